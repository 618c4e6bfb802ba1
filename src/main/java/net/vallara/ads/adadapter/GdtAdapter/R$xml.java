/*
 * Holds a single int xml resource id as a compile-time constant.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$xml {

    private R$xml() {}

    public static final int gdt_file_path = 0x7f150007;
}
