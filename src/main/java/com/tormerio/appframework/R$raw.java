/*
 * Holds the one raw resource ID packaged with this framework.
 */
package com.tormerio.appframework;

public final class R$raw {

    public static final int acb_dincond_medium = 2131820544;

    private R$raw() {
    }
}
