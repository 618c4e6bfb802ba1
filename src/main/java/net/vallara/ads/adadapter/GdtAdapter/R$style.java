/*
 * Holds three int style resource ids as compile-time constants in a class that cannot be
 * instantiated.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$style {

    private R$style() {}

    public static final int DialogAnimationRight = 0x7f1300eb;
    public static final int DialogAnimationUp = 0x7f1300ec;
    public static final int DialogFullScreen = 0x7f1300ef;
}
