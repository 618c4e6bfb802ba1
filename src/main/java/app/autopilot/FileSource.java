/*
 * Value type for a file location, pairing a path with a type code that says whether the file lives
 * on the file system or in assets.
 */
package app.autopilot;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileSource {
    // 文件地址的类型。
    public static final int FILE_PATH_TYPE_FILESYSTEM = 1;
    public static final int FILE_PATH_TYPE_ASSETS = 2;

    public String filePath;
    public int filePathType;

    public FileSource(String filePath, int filePathType) {
        this.filePath = filePath;
        this.filePathType = filePathType;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFilePathType() {
        return filePathType;
    }

    @Override
    public String toString() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("filePath", filePath);
        // Any type other than FILE_PATH_TYPE_FILESYSTEM prints as Assets, so type 5 also shows
        // Assets. LinkedHashMap keeps filePath first in the output.
        data.put("filePathType", (filePathType == FILE_PATH_TYPE_FILESYSTEM) ? "FileSystem" : "Assets");
        return data.toString();
    }
}
