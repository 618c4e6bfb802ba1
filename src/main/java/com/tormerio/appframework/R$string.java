package com.tormerio.appframework;

/**
 * String resource IDs for the consent alert's title, its agree and continue body texts, and its
 * agree, continue, no and read buttons.
 */
public final class R$string {

    public static final int gdpr_alert_button_agree = 2131886530;
    public static final int gdpr_alert_button_continue = 2131886531;
    public static final int gdpr_alert_button_no = 2131886532;
    public static final int gdpr_alert_button_read = 2131886533;
    public static final int gdpr_alert_content_agree = 2131886534;
    public static final int gdpr_alert_content_continue = 2131886535;
    public static final int gdpr_alert_title = 2131886536;

    private R$string() {
    }
}
