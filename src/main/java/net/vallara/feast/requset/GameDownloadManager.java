package net.vallara.feast.requset;

import java.io.File;

public class GameDownloadManager {

    public interface GameDownLoadListener {

        void onProgress(long currentLength, long totalLength);

        void onSuccess(File file);

        void onFailure(int errorCode, String msg);
    }

}
