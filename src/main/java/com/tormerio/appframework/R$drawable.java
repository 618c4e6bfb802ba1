/*
 * Resource IDs for the consent alert's agree-button drawables in normal, pressed and selector
 * form.
 */
package com.tormerio.appframework;

public final class R$drawable {

    public static final int gdpr_agree_button_normal = 2131231140;
    public static final int gdpr_agree_button_pressed = 2131231141;
    public static final int gdpr_agree_button_selector = 2131231142;

    private R$drawable() {
    }
}
