/*
 * Integer view IDs used inside the framework's layouts, including the consent alert buttons,
 * message text and web view.
 */
package com.tormerio.appframework;

public final class R$id {

    public static final int button_continue = 2131362025;
    public static final int button_no = 2131362028;
    public static final int circle = 2131362149;
    public static final int round_rect = 2131363283;
    public static final int tv_message = 2131363627;
    public static final int webView = 2131363749;

    private R$id() {
    }
}
