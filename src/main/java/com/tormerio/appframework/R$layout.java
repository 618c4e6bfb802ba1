/*
 * Layout resource IDs for the consent alert and the consent reading activity.
 */
package com.tormerio.appframework;

public final class R$layout {

    public static final int gdpr_consent_alert = 2131558608;
    public static final int gdpr_consent_read_activity = 2131558609;

    private R$layout() {
    }
}
