/*
 * Wraps one Kuaishou SDK ad, either a draw ad or a feed ad, as a banner. Each constructor stores
 * the SDK object and copies its raw JSON into rawData by reflection. It then attaches a listener
 * that turns SDK click and show events into the base class's click and display notifications.
 * createBannerView asks whichever ad is set for its view, and for a feed ad it sets video sound
 * from the videoStartMuted setting.
 */
package app.ads.kuaishou.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;

import ad.model.AdConfig;
import ad.model.BannerAd;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class KuaishouBannerAd extends BannerAd
{
	/**
	 * Each constructor sets exactly one of drawAd and feedAd and leaves the other null, so
	 * createBannerView and doRelease test both.
	 */
	public KsDrawAd drawAd;
	public KsFeedAd feedAd;

	public KuaishouBannerAd(AdConfig adConfig, KsDrawAd drawAd)
	{
		super(adConfig);
		this.drawAd = drawAd;
		// initDrawAd reads this.drawAd, so the field must be assigned before the call.
		initDrawAd();
		drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener()
		{
			@Override
			public void onAdClicked()
			{
				Logger.log("AcbKuaishouBannerAd:onAdClicked");
				// Clicks go through notifyAdClicked and SDK show callbacks go through onAdDisplayed.
				// The video callbacks below only log.
				notifyAdClicked();
			}

			@Override
			public void onAdShow()
			{
				Logger.log("AcbKuaishouBannerAd:onAdShow");
				onAdDisplayed();
			}

			@Override
			public void onVideoPlayEnd()
			{
				Logger.log("AcbKuaishouBannerAd:onVideoPlayEnd");
			}

			@Override
			public void onVideoPlayError()
			{
				Logger.log("AcbKuaishouBannerAdonVideoPlayError");
			}

			@Override
			public void onVideoPlayPause()
			{
				Logger.log("AcbKuaishouBannerAd:onVideoPlayPause");
			}

			@Override
			public void onVideoPlayResume()
			{
				Logger.log("AcbKuaishouBannerAd:onVideoPlayResume");
			}

			@Override
			public void onVideoPlayStart()
			{
				Logger.log("AcbKuaishouBannerAd:onVideoPlayStart");
			}
		});
	}
	public KuaishouBannerAd(AdConfig adConfig,KsFeedAd feedAd){
		super(adConfig);
		this.feedAd=feedAd;
		// initFeedAd reads this.feedAd, so the assignment above must come first.
		initFeedAd();
		feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
			@Override
			public void onAdClicked() {
				Logger.log("AcbKuaishouBannerAd:onAdClicked");
				notifyAdClicked();
			}

			@Override
			public void onAdShow() {
				Logger.log("AcbKuaishouBannerAd:onAdShow");
				onAdDisplayed();
			}

			@Override
			public void onDislikeClicked() {

				// Dislike and download-tip dialog events are only logged and reach no base-class
				// callback.
				Logger.log("AcbKuaishouBannerAd:onDislikeClicked");
			}

			@Override
			public void onDownloadTipsDialogDismiss() {
				Logger.log("AcbKuaishouBannerAd:onDownloadTipsDialogDismiss");
			}

			@Override
			public void onDownloadTipsDialogShow() {
				Logger.log("AcbKuaishouBannerAd:onDownloadTipsDialogShow");
			}
		});
	}

	// Reads the ad's original JSON from the SDK's internal fields via reflection.
	public final void initDrawAd()
	{
		try
		{
            // For a draw ad the object holding mOriginJString sits in field "a". A missing field,
            // a null value or malformed JSON throws into the catch, and rawData then keeps
            // whatever value it had.
            Field adBase = drawAd.getClass().getDeclaredField("a");
            adBase.setAccessible(true);
            Object adBaseObj =adBase.get(drawAd);
            Field originJString = adBaseObj.getClass().getDeclaredField("mOriginJString");
            originJString.setAccessible(true);
            Object origin= originJString.get(adBaseObj);
            Logger.debug("AcbKuaishouBannerAd","rawData :"+origin.toString());
            rawData = new JSONObject((String) origin);
            Logger.debug("AcbKuaishouBannerAd","rawData 是否为空："+(rawData == null));
		}
		catch (Exception e)
		{
			// The error is logged and swallowed, so the constructor still finishes and the
			// listener is still attached.
			Logger.error("Ks SDK升级导致物料信息获取失败");
			e.printStackTrace();
		}
	}
	// Reads the ad's original JSON from the SDK's internal fields via reflection.
	public final void initFeedAd(){
		try {
            // This follows the same path as initDrawAd but goes through field "f". A null
            // mOriginJString throws at origin.toString() and is caught below.
            Field adBase = feedAd.getClass().getDeclaredField("f");
            adBase.setAccessible(true);
            Object adBaseObj =adBase.get(feedAd);
            Field originJString = adBaseObj.getClass().getDeclaredField("mOriginJString");
            originJString.setAccessible(true);
            Object origin= originJString.get(adBaseObj);
            Logger.debug("AcbKuaishouBannerAd","rawData :"+origin.toString());
            rawData = new JSONObject((String) origin);
            Logger.debug("AcbKuaishouBannerAd","rawData 是否为空："+(rawData == null));

		} catch (Exception e) {
			Logger.error("Ks SDK升级导致物料信息获取失败");
			e.printStackTrace();
		}
	}

	@Override
	public void doRelease()
	{
		super.doRelease();
		// Clearing is posted to the main thread, so drawAd and feedAd stay set until that runnable
		// runs. The listeners of both the draw ad and the feed ad are detached there.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (drawAd != null)
				{
					drawAd.setAdInteractionListener(null);
					drawAd = null;
				}
				if (feedAd != null)
				{
					feedAd.setAdInteractionListener(null);
					feedAd = null;
				}
			}
		});

	}

	@Override
	public View createBannerView(Context context)
	{
		// A draw ad takes precedence and gets its view without any play config.
		if (drawAd != null)
		{
			return drawAd.getDrawView(context);
		}
		if (feedAd != null) {
			// This config turns off auto-start on data networks and leaves caching on. Its setters
			// are empty, so only these getters decide the values.
			KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig() {
				@Override
				public boolean isDataFlowAutoStart() {
					return false;
				}

				@Override
				public boolean isNoCache() {
					return false;
				}

				@Override
				public boolean isVideoSoundEnable() {
					// The setting is read from the config on each call, with true as the fallback.
					// If videoStartMuted is absent, startMuted is true and sound is off.
					boolean startMuted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
					Logger.debug("AcbKuaishouBannerAd", "videoStartMuted：" + startMuted);

					return !startMuted;
				}

				@Override
				public void setDataFlowAutoStart(boolean b) {
				}

				@Override
				public void setNoCache() {
				}

				@Override
				public void setVideoSoundEnable(boolean b) {
				}
			};
			boolean startMuted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
			Logger.debug("AcbKuaishouBannerAd", "videoStartMuted：" + startMuted);
			videoPlayConfig.setVideoSoundEnable(!startMuted);
			feedAd.setVideoPlayConfig(videoPlayConfig);
			return feedAd.getFeedView(context);
		}
		// This is reached only when neither ad is set, for example after doRelease's runnable has
		// cleared both.
		return null;
	}
}
