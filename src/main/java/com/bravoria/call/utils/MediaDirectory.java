package com.bravoria.call.utils;

import com.tormerio.app.framework.HSApplication;

import java.io.File;

/**
 * Where the themes' downloaded gif and video files live.
 */
public class MediaDirectory {

    public static File getDirectory() {
        File dir = new File(HSApplication.getContext().getFilesDir(), "flash_media");
        dir.mkdirs();
        return dir;
    }
}
