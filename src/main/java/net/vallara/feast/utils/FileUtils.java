/*
 * Small File helpers: building a File from a path string, an existence check that accepts null,
 * the cache directory path, and single or recursive deletion.
 */
package net.vallara.feast.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件操作类
 *
 */
public class FileUtils {

    /**
     * Returns null for a path StringUtils.isEmpty treats as empty, which fileExists then reports
     * as false.
     */
    public static File fileFromPath(String path) {
        return StringUtils.isEmpty(path) ? null : new File(path);
    }

    public static String getCacheDirPath(Context context) {
        File file = context.getCacheDir();
        return file.getPath();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes depth-first: a plain file at once, a directory only after its children; the
     * children's results are ignored, so a leftover child makes the final delete return false, and
     * a path that does not exist returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isFile()) {
            return file.delete();
        }

        File[] innerFiles = file.exists() ? file.listFiles() : null;
        if (innerFiles == null) {
            return false;
        }
        for (File innerFile : innerFiles) {
            deleteRecursively(innerFile);
        }
        return file.delete();
    }

    public static boolean deleteFileAtPath(String path) {
        File file = FileUtils.fileFromPath(path);
        // True only if the path existed and File.delete succeeded; a non-empty directory is not
        // removed here.
        return FileUtils.fileExists(file) && file.delete();
    }
}
