/*
 * Reads a whole file into a String and writes a byte array to a path, overwriting any existing
 * file.
 */
package net.vallara.feast.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStreamUtils {

    /**
     * Sizes the buffer from file.length() and fills it with one read call; the bytes are decoded
     * with the platform default charset.
     */
    public static String readFileToString(File file) throws IOException {
        int filesize;
        BufferedInputStream bufferedInputStream;
        filesize = (int) file.length();
        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[filesize];
        bufferedInputStream.read(bytes, 0, bytes.length);
        bufferedInputStream.close();
        return new String(bytes);
    }

    /**
     * Creates any missing parent directories and opens without append, so earlier contents are
     * replaced; returns true only when write, flush and close all succeed.
     */
    public static boolean writeBytesToFile(String filePath, byte[] data) {
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        try {
            file.getParentFile().mkdirs();
            outputStream = new FileOutputStream(file, false);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // On any IOException the partly written file is deleted, so no truncated file is left
            // behind and the caller sees false.
            file.delete();
            return false;
        }
        return true;
    }

    private static Boolean cachedFlag;

}
