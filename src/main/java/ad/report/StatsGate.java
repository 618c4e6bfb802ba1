package ad.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ad SDK's storage helpers: reads and writes its cache files, reads its raw resources and the
 * values that the app's manifest gives it.
 *
 * <p>Reads take the callers' "encoded" flag; the bytes are returned as they are stored, no decoding
 * is done here. A read that fails returns null.
 */
public class StatsGate {

    public static byte[] readBytes(File file, boolean encoded) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Same as {@link #readBytes(File, boolean)}. */
    public static byte[] readFile(File file, boolean encoded) {
        return readBytes(file, encoded);
    }

    /** Reads a raw resource of the app, null when it cannot be read. */
    public static byte[] readRawResource(Context context, int rawRes, boolean encoded) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            return readAll(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The meta-data value that the application's manifest gives under the key, as text; null when
     * there is none.
     */
    public static String readValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, replacing the file; the parent directory is created if missing. */
    public static void writeString(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Same as {@link #writeString(File, String)}. */
    public static void writeText(File file, String text) throws IOException {
        writeString(file, text);
    }

    /** Same as {@link #writeString(File, String)}. */
    public static void writeFile(File file, String text) throws IOException {
        writeString(file, text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
