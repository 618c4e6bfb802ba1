/*
 * Holds int drawable resource ids as compile-time constants. The private constructor leaves the
 * class as a namespace for these fields only.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$drawable {

    /**
     * Private and never called, so no instance of this class can exist.
     */
    private R$drawable() {}

    /**
     * Each field is a static final int set from a literal, so its value is inlined into any class
     * that reads it when that class is compiled. Changing a value here therefore does not reach
     * callers that were compiled earlier.
     */
    public static final int gdt_choice_ic = 0x7f0801a7;
    public static final int gdt_ic_back = 0x7f0801a8;
    public static final int gdt_ic_browse = 0x7f0801a9;
    public static final int gdt_ic_download = 0x7f0801aa;
    public static final int gdt_ic_enter_fullscreen = 0x7f0801ab;
    public static final int gdt_ic_exit_fullscreen = 0x7f0801ac;
    public static final int gdt_ic_express_back_to_port = 0x7f0801ad;
    public static final int gdt_ic_express_close = 0x7f0801ae;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0801af;
    public static final int gdt_ic_express_pause = 0x7f0801b0;
    public static final int gdt_ic_express_play = 0x7f0801b1;
    public static final int gdt_ic_express_volume_off = 0x7f0801b2;
    public static final int gdt_ic_express_volume_on = 0x7f0801b3;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0801b4;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0801b5;
    public static final int gdt_ic_gesture_hand = 0x7f0801b6;
    public static final int gdt_ic_native_back = 0x7f0801b7;
    public static final int gdt_ic_native_download = 0x7f0801b8;
    public static final int gdt_ic_native_volume_off = 0x7f0801b9;
    public static final int gdt_ic_native_volume_on = 0x7f0801ba;
    public static final int gdt_ic_pause = 0x7f0801bb;
    public static final int gdt_ic_play = 0x7f0801bc;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0801bd;
    public static final int gdt_ic_replay = 0x7f0801be;
    public static final int gdt_ic_seekbar_background = 0x7f0801bf;
    public static final int gdt_ic_seekbar_progress = 0x7f0801c0;
    public static final int gdt_ic_video_detail_close = 0x7f0801c1;
    public static final int gdt_ic_volume_off = 0x7f0801c2;
    public static final int gdt_ic_volume_on = 0x7f0801c3;
}
