package com.bravoria.call.themes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravoria.call.R;
import com.bravoria.call.utils.MediaDirectory;

import java.io.File;
import java.io.IOException;

import app.screenflash.FlashPrefs;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The view that shows a theme: video and gif themes by their media (a gif is downloaded into the
 * media directory the first time), the others by their id.
 */
public class ThemeViews {

    public static View create(Context context, Type theme) {
        if (theme.isVideo()) {
            return new VideoAnimationView(context, theme.getMp4Url());
        }
        if (theme.isGif()) {
            final GifAnimationView gifView = new GifAnimationView(context, null);
            final File file = new File(MediaDirectory.getDirectory(), theme.getFileName());
            if (file.exists()) {
                showGif(gifView, file);
            } else {
                MediaDirectory.download(theme.getGifUrl(), file, new Runnable() {
                    @Override
                    public void run() {
                        showGif(gifView, file);
                    }
                });
            }
            return gifView;
        }
        switch (theme.getId()) {
            case Type.LED:
                return new LEDAnimationView(context, null);
            case Type.TECH:
                return LayoutInflater.from(context).inflate(R.layout.acb_phone_theme_tech, null);
            case Type.STATIC:
                StaticImageView imageView = (StaticImageView) LayoutInflater.from(context).inflate(R.layout.acb_phone_theme_static, null);
                imageView.setImageDrawablePath(FlashPrefs.getThemeImagePath());
                return imageView;
            default:
                return new NoneAnimationView(context, null);
        }
    }

    private static void showGif(GifAnimationView gifView, File file) {
        try {
            gifView.setImageDrawable(new GifDrawable(file));
        } catch (IOException ignored) {
            // An unreadable file leaves the view empty.
        }
    }
}
