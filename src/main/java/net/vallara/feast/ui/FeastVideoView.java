/*
 * VideoView that measures itself to keep the aspect ratio given by setVideoSize, fitted within the
 * parent's measure specs. Before a positive size is set it falls back to getDefaultSize: 0 under
 * UNSPECIFIED, otherwise the spec size.
 */
package net.vallara.feast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class FeastVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public FeastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeastVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 按视频尺寸的宽高比计算显示大小
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // Without both video dimensions the default sizes above are used unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // When both sides are fixed, the longer side relative to the video is shrunk. E.g.
                // a 1920x1080 video in 1000x1000 gives 1920*1000 > 1000*1080, so height =
                // 1000*1080/1920 = 562 and width stays 1000.
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                int heightSpecSize = height;
                // The width is fixed and the height follows the ratio, capped by an AT_MOST limit;
                // the cap can break the ratio.
                height = width * mVideoHeight / mVideoWidth;

                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int widthSpecSize = width;
                width = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }

            } else {

                // Neither side is fixed, so the video's own size is used, reduced first by the
                // height limit and then by the width limit, each keeping the ratio. E.g. 1920x1080
                // under AT_MOST 800x1000 becomes 1777x1000 and then 800x450.
                int widthTemp = mVideoWidth;
                int heightTemp = mVideoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && heightTemp > height) {
                    heightTemp = height;
                    widthTemp = heightTemp * mVideoWidth / mVideoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && widthTemp > width) {
                    widthTemp = width;
                    heightTemp = widthTemp * mVideoHeight / mVideoWidth;
                }
                width = widthTemp;
                height = heightTemp;
            }
        }

        setMeasuredDimension(width, height);

    }

    /**
     * Only stores the size; it takes effect at the next measure pass, which this method does not
     * request.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

}
