/*
 * Shows one promotional item as either a video or an image inside a full-size frame, then turns a
 * tap on it into a tracked click. The constructors inflate the child layout, and onFinishInflate
 * finds the image and video children and hides both. A show overload then stores the cpid,
 * placements and item data. showAd picks the video or image path by the URL's file extension. A
 * tap on either child goes through feastAdClick, which records state, logs remotely, notifies the
 * listener and opens FeastActivity. release stops any video playback when the host goes away.
 */
package net.vallara.feast.ui.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import net.vallara.feast.R;
import net.vallara.feast.call.FeastAdLoader;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.ui.FeastActivity;
import net.vallara.feast.ui.FeastVideoView;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;
import net.vallara.feast.utils.state.FeastStateStore;

public class FeastAdView extends FrameLayout {
    public Context mContext;
    private ImageView mImageView;
    private FeastVideoView mVideoView;
    private FeastListResponse.DataBean.FeastBean mFeastBean;
    /**
     * Zero means no id has been set yet; feastAdClick does nothing while it stays zero.
     */
    private int mCpid;
    private FeastAdClickListener mFeastAdClickListener;
    private HashMap<AdType, String> placements;

    public FeastAdView(Context context) {
        this(context, null);
    }

    public FeastAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeastAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs only with a context and a non-zero cpid. It stores state 1 for this cpid before logging
     * the click. The listener is notified before FeastActivity starts, so a host such as the
     * interstitial can report the click first.
     */
    private void feastAdClick() {
        if (mContext != null && mCpid != 0) {
            FeastStateStore.setState(mContext, mCpid, 1);
            RemoteLoggerUtils.getInstanceFromCPID(mCpid)
                    .remoteLog("feast_ad_material_click", String.valueOf(mFeastBean.getMaterial_id()), null);
            if (mFeastAdClickListener != null) {
                mFeastAdClickListener.onClick();
            }
            FeastActivity.start(mContext, mCpid, 1, placements);
        }
    }

    private void init(Context pContext) {
        this.mContext = pContext;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_background));
        LayoutInflater.from(mContext).inflate(R.layout.view_feast_ad, this);
    }

    /**
     * Both children start hidden; showPicAd or showMp4Ad makes only the chosen one visible.
     */
    private void initPicView() {
        mImageView = (ImageView) findViewById(R.id.view_feast_ad_pic);
        mImageView.setVisibility(GONE);
    }

    private void initVideoView() {
        mVideoView = (FeastVideoView) findViewById(R.id.view_feast_ad_video);
        mVideoView.setVisibility(GONE);
        MediaController mediaController = new MediaController(mContext);
        // The controller is attached but kept invisible, so no playback controls appear over the
        // ad.
        mediaController.setVisibility(GONE);
        mVideoView.setMediaController(mediaController);
    }

    private void setFeastPicAdClick() {
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off before handling, so a second tap cannot open
                // FeastActivity again.
                mImageView.setClickable(false);
                feastAdClick();
            }
        });
    }

    private void setFeastVideoAdClick() {
        LogUtils.logDebug("FeastAdView", "setFeastVideoAdClick");
        mVideoView.setClickable(true);
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts as a click, and only while the view is still
                // clickable, so a whole touch sequence triggers at most one click.
                if (event.getAction() == MotionEvent.ACTION_UP && mVideoView.isClickable()) {
                    LogUtils.logDebug("FeastAdView", "click");
                    mVideoView.setClickable(false);
                    feastAdClick();
                }
                // Every touch event is consumed, so the video view never handles taps itself.
                return true;
            }
        });
    }

    private void showAd() {
        RemoteLoggerUtils.getInstanceFromCPID(mCpid)
                .remoteLog("feast_material_show", String.valueOf(mFeastBean.getMaterial_id()), null);

        if (mFeastBean == null || mFeastBean.getMaterial_url() == null) {
            return;
        }
        String material_url = mFeastBean.getMaterial_url();
        // The extension is taken from the last dot. For example, "…/promo.mp4" gives ".mp4" and
        // plays as video, while ".MP4" or ".jpg" falls to the image path, because the comparison
        // is case-sensitive.
        String end_str = material_url.substring(material_url.lastIndexOf("."));
        if (TextUtils.equals(end_str, ".mp4")) {
            //只有MP4 才 显示Video
            showMp4Ad(material_url);
        } else {
            //图片格式
            showPicAd();
        }
    }

    private void showMp4Ad(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Until the first frame renders, the view keeps its dark background; once rendering
            // starts, this listener makes the background transparent so the video shows through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_background));
                        }
                        return false;
                    }
                });
            }
            // The size comes from the stored item for mCpid, not from mFeastBean, even when the
            // loader overload supplied the item.
            FeastListResponse.DataBean.FeastBean feastBean = FeastInfoAccessor.getFeastBean(mContext, mCpid);
            if (feastBean != null && !TextUtils.isEmpty(feastBean.getSize_px())) {
                LogUtils.logDebug("FeastAdView", "size_px :" + feastBean.getSize_px());
                // "640x360" splits into two parts and sets a 640 by 360 video size; a value
                // without exactly one "x" leaves the size unchanged.
                String[] str = feastBean.getSize_px().split("x");
                if (2 == str.length) {
                    mVideoView.setVideoSize(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                }
            }
            mVideoView.setBackgroundColor(mContext.getResources().getColor(R.color.black_80_transparent));
            mVideoView.getHolder().setFormat(-3);
            mVideoView.setZOrderMediaOverlay(true);
            mVideoView.setVisibility(VISIBLE);
            mVideoView.setVideoURI(uri);
            mVideoView.start();
            setFeastVideoAdClick();
        }
    }

    private void showPicAd() {
        setFeastPicAdClick();
        if (mImageView != null && mFeastBean != null) {
            mImageView.setVisibility(VISIBLE);
            LogUtils.logDebug("FeastAdView", "material url=" + mFeastBean.getMaterial_url());
            // The image is loaded through the application-wide context from HSFeast rather than
            // this view's context.
            Glide.with(HSFeast.getInstance().getContext())
                    .load(mFeastBean.getMaterial_url())
                    .into(mImageView);
        }
    }

    /**
     * The child references are resolved here, after the layout's children exist. Code that uses
     * mImageView or mVideoView relies on this having run.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initPicView();
        initVideoView();
    }

    /**
     * Stops playback so the player does not keep running after the host is destroyed.
     */
    public void release() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    public void setFeastAdClickListener(FeastAdClickListener pFeastAdClickListener) {
        this.mFeastAdClickListener = pFeastAdClickListener;
    }

    public interface FeastAdClickListener {
        void onClick();
    }


    /**
     * Reads the item for the given cpid from FeastInfoAccessor. Nothing is shown when there is no
     * item or its material URL is empty.
     */
    public void show(int cpid, HashMap<AdType, String> pPlacements) {
        this.mCpid = cpid;
        this.placements = pPlacements;
        mFeastBean = FeastInfoAccessor.getFeastBean(mContext, mCpid);
        if (mFeastBean != null && !TextUtils.isEmpty(mFeastBean.getMaterial_url())) {
            LogUtils.logDebug("FeastAdView", "show; cpid:cid =" + mCpid
                    + ':' + mFeastBean.getCid() + "; 状态机，状态码为=" + (FeastStateStore.getState(mContext, mCpid)) + ";");
            showAd();
        }
    }

    /**
     * Takes the item and cpid from the loader instead of looking them up, with the same empty-URL
     * guard as the cpid overload.
     */
    public void show(FeastAdLoader feastAdLoader, HashMap<AdType, String> pPlacements) {
        this.placements = pPlacements;
        this.mFeastBean = feastAdLoader.getFeastBean();
        this.mCpid = feastAdLoader.getCpid();
        if (mFeastBean != null && !TextUtils.isEmpty(mFeastBean.getMaterial_url())) {
            LogUtils.logDebug("FeastAdView", "show; cpid:cid =" + mCpid
                    + ':' + mFeastBean.getCid() + "; 状态机，状态码为=" + (FeastStateStore.getState(mContext, mCpid)) + ";");
            showAd();
        }
    }
}
