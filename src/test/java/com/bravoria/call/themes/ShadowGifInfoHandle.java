package com.bravoria.call.themes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The gif library's native decoder, which a JVM cannot load: a file opens as its size from the
 * gif header (the handle holds width << 16 | height), and a frame renders as the last one.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        byte[] header = new byte[10];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(header) < header.length) {
                throw new IOException("not a gif: " + path);
            }
        }
        return ((header[6] & 0xff) | (header[7] & 0xff) << 8) << 16 | (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return (int) (handle >> 16);
    }

    @Implementation
    protected static int getHeight(long handle) {
        return (int) (handle & 0xffff);
    }

    @Implementation
    protected static long renderFrame(long handle, android.graphics.Bitmap frame) {
        return -1;
    }
}
