/*
 * Wraps one of three Kuaishou SDK ad kinds, a full-screen video, a draw ad or an interstitial, as
 * an interstitial. Each constructor stores its SDK object and copies its raw JSON into rawData by
 * reflection. The full-screen and interstitial constructors also attach listeners that map SDK
 * events to the base class's displayed, clicked and closed callbacks. showOnActivity shows
 * whichever ad is set with sound taken from startMuted, or hands a draw ad to
 * KuaishouInterstitialActivity through its static currentAd field.
 */
package app.ads.kuaishou.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.model.AdConfig;
import ad.model.InterstitialAdBase;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.lang.reflect.Field;

import net.vallara.ads.adadapter.KuaishouInterstitialAdapter.KuaishouInterstitialActivity;

import org.json.JSONObject;

public class KuaishouInterstitialAd extends InterstitialAdBase
{

	public KsInterstitialAd interstitialAd;
	public KsFullScreenVideoAd fullScreenAd;
	public KsDrawAd drawAd;
	/**
	 * Only the full-screen constructor reads videoStartMuted. With the other constructors this
	 * keeps its default false, so the interstitial path plays with sound.
	 */
	public boolean startMuted;

	public KuaishouInterstitialAd(AdConfig adConfig, KsDrawAd ksDrawAd)
	{
		super(adConfig);
		this.drawAd = ksDrawAd;
		// No listener is attached here, unlike the other two constructors.
		initDrawAd();
	}

	public KuaishouInterstitialAd(AdConfig adConfig, KsFullScreenVideoAd fullScreenVideoAd)
	{
		super(adConfig);
		// The setting is read before reflection and listener setup, and a missing key falls back
		// to true, which means muted.
		startMuted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
		this.fullScreenAd = fullScreenVideoAd;
		initFullScreenAd();
		fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener()
		{
			@Override
			public void onAdClicked()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdClicked");

				KuaishouInterstitialAd.this.onAdClicked();
			}

			@Override
			public void onPageDismiss()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdDismiss");
				// Closing is reported on page dismissal, not on a skip or the end of the video.
				onAdClosed();
			}

			@Override
			public void onSkippedVideo()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onSkippedVideo");
			}

			@Override
			public void onVideoPlayEnd()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onVideoPlayEnd");
			}

			@Override
			public void onVideoPlayError(int i, int i1)
			{
				Logger.info("AcbKuaishouInterstitialAd", "onRenderFail");
			}

			@Override
			public void onVideoPlayStart()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdShow");
				// Display is reported when video playback starts.
				onAdDisplayed();
			}
		});
	}

	public KuaishouInterstitialAd(AdConfig adConfig, final KsInterstitialAd interstitialAd)
	{

		super(adConfig);
		this.interstitialAd = interstitialAd;
		initInterstitialAd();
		interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener()
		{
			@Override
			public void onAdClicked()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdClicked");
				KuaishouInterstitialAd.this.onAdClicked();
			}

			@Override
			public void onAdClosed()
			{
				// The SDK's onAdClosed only logs; the close is reported from onPageDismiss
				// instead.
				Logger.info("AcbKuaishouInterstitialAd", "onAdClosed");
			}

			@Override
			public void onAdShow()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdShow");
				// Both onAdShow and onVideoPlayStart call onAdDisplayed.
				onAdDisplayed();
			}

			@Override
			public void onPageDismiss()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onPageDismiss");

				KuaishouInterstitialAd.this.onAdClosed();
			}

			@Override
			public void onSkippedAd()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onSkippedAd");

			}


			@Override
			public void onVideoPlayEnd()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onVideoPlayEnd");

			}

			@Override
			public void onVideoPlayError(int i, int i1)
			{
				Logger.info("AcbKuaishouInterstitialAd", "onVideoPlayError");

			}

			@Override
			public void onVideoPlayStart()
			{
				Logger.info("AcbKuaishouInterstitialAd", "onAdShow");

				onAdDisplayed();
			}
		});
	}


	@Override
	public void showOnActivity(Activity activity)
	{
		// The ads are checked in this order, though each constructor sets just one of the three.
		if (fullScreenAd != null)
		{
			KsVideoPlayConfig videoPlayConfig ;
			// When startMuted is true, video sound is off; when it is false, sound is on.
			if (startMuted){
				videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
			}else {
				videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
			}

			fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
		} else if (drawAd != null)
		{
			// The activity picks this ad up from the static field, so the field must be set before
			// startActivity.
			KuaishouInterstitialActivity.currentAd = this;
			Intent iv = new Intent(activity, KuaishouInterstitialActivity.class);
			iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(iv);
		}else if (interstitialAd != null){

			KsVideoPlayConfig videoPlayConfig ;
			if (startMuted){
				videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
			}else {
				videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
			}
			interstitialAd.showInterstitialAd(activity, videoPlayConfig);
		}
	}

	/**
	 * Returns null for the full-screen and interstitial kinds, and also after doRelease.
	 */
	public KsDrawAd getDrawAd()
	{
		if (drawAd != null)
		{
			return drawAd;
		}
		return null;
	}

	/**
	 * These public forwarders let code outside this class trigger the base click, close and
	 * display callbacks.
	 */
	public void notifyAdClicked()
	{
		onAdClicked();
	}

	public void notifyAdClosed()
	{
		onAdClosed();
	}

	public void notifyAdDisplayed()
	{
		onAdDisplayed();
	}

	// Reads the ad's original JSON from the SDK's internal fields via reflection.
	public final void initDrawAd()
	{
		try
		{
			// The draw and full-screen ads keep the object with mOriginJString in field "a". Any
			// failure is caught, and rawData keeps whatever value it had.
			Field adBase = drawAd.getClass().getDeclaredField("a");
			adBase.setAccessible(true);
			Object adBaseObj = adBase.get(drawAd);
			Field originJString = adBaseObj.getClass().getDeclaredField("mOriginJString");
			originJString.setAccessible(true);
			String origin = (String) originJString.get(adBaseObj);
			rawData = new JSONObject(origin);
		}
		catch (Exception e)
		{
			Logger.error("Ks SDK升级导致物料信息获取失败");
			e.printStackTrace();
		}
	}

	public final void initFullScreenAd() {
		try {
			Field adBase = fullScreenAd.getClass().getDeclaredField("a");

			adBase.setAccessible(true);
			Object adBaseObj = adBase.get(fullScreenAd);
			Field originJString = adBaseObj.getClass().getDeclaredField("mOriginJString");
			originJString.setAccessible(true);
			String origin = (String) originJString.get(adBaseObj);
			rawData = new JSONObject(origin);
		} catch (Exception e) {
			Logger.error("Ks SDK升级导致物料信息获取失败");
			e.printStackTrace();
		}
	}

	public final void initInterstitialAd() {
		try {
			// Interstitial ads keep that object in field "b" instead of "a".
			Field adBase = interstitialAd.getClass().getDeclaredField("b");
			adBase.setAccessible(true);
			Object adBaseObj = adBase.get(interstitialAd);
			Field originJString = adBaseObj.getClass().getDeclaredField("mOriginJString");
			originJString.setAccessible(true);
			String origin = (String) originJString.get(adBaseObj);
			rawData = new JSONObject(origin);

		} catch (Exception e) {
			Logger.error("Ks SDK升级导致物料信息获取失败");
			e.printStackTrace();
		}
	}

	@Override
	public void doRelease()
	{
		super.doRelease();
		// Unlike the banner's release, this clears the listeners and references at once on the
		// calling thread.
		if (fullScreenAd != null)
		{
			fullScreenAd.setFullScreenVideoAdInteractionListener(null);
			fullScreenAd = null;
		}
		if (drawAd != null)
		{
			drawAd.setAdInteractionListener(null);
			drawAd = null;
		}
		if (interstitialAd != null)
		{
			interstitialAd.setAdInteractionListener(null);
			interstitialAd = null;
		}
	}
}
