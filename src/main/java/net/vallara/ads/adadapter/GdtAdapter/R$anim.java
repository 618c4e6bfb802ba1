/*
 * Holds two int animation resource ids as compile-time constants in a class that cannot be
 * instantiated.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$anim {

    private R$anim() {}

    public static final int slide_right_in = 0x7f01002a;
    public static final int slide_up = 0x7f01002b;
}
