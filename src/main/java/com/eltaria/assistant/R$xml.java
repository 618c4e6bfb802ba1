/*
 * Holds the integer ids of compiled XML resources, which code hands to Android APIs such as
 * Resources.getXml to read the parsed file; like the string ids, these compile-time constants are
 * copied into each caller.
 */
package com.eltaria.assistant;

public final class R$xml {
    public static final int adcaffe_update_file_provider = 2132082689;
    public static final int bd_file_paths = 2132082691;
    public static final int framework_provider_paths = 2132082693;
    public static final int gamingkeyboard_input_method = 2132082694;
    public static final int gdt_file_path = 2132082695;
    public static final int install_file_provider_paths = 2132082696;
    public static final int ksad_file_paths = 2132082697;
    public static final int ksad_wallpaper = 2132082698;
    public static final int toutiao_adapter_file_paths = 2132082700;

    /**
     * The only constructor is private, so the class stays a pure holder of static ids.
     */
    private R$xml() {
    }
}
