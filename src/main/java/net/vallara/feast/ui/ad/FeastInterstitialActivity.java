/*
 * Runs a full-screen interstitial that hosts a FeastAdView and reports the ad's lifecycle back to
 * a FeastAdLoader. start keeps the loader in a static field and passes the cpid and placements
 * through the Intent. onCreate reads those extras, wires the close button and click listener, and
 * asks the view to show the ad. onDestroy reports the close to the loader, clears the static field
 * and stops video playback.
 */
package net.vallara.feast.ui.ad;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;

import net.vallara.feast.R;
import net.vallara.feast.call.FeastAdLoader;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.ui.FeastBaseActivity;
import net.vallara.feast.utils.LogUtils;

public class FeastInterstitialActivity extends FeastBaseActivity {

    private static final String CPID = "cpid";
    private static final String PLACEMNETS = "placemnets";
    private static final String AD_SIZE = "adSize";
    private FeastAdView mFeastAdView;
    private FrameLayout mBtnClose;

    private int mCpid;
    private HashMap<AdType, String> mPlacements;
    /**
     * Static, so it is shared by every instance and survives from start until onDestroy clears it.
     * A second start before the first screen is destroyed replaces it.
     */
    private static FeastAdLoader feastAdLoader;

    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * The order matters: the intent supplies mCpid and mPlacements, and the views must exist
     * before listeners are set and show is called.
     */
    private void init() {
        initIntent();
        initView();
        initListener();
        mFeastAdView.show(mCpid, mPlacements);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra gives 0, and with that cpid the view ignores clicks.
        mCpid = intent.getIntExtra(CPID, 0);
        // This stays null when start received no placements.
        mPlacements = (HashMap<AdType, String>) intent.getSerializableExtra(PLACEMNETS);
        LogUtils.logDebug("FeastInterstitialActivity", "cpid =" + mCpid + "mPlacements=" + mPlacements);
    }

    private void initListener() {

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFeastAdView.setFeastAdClickListener(new FeastAdView.FeastAdClickListener() {
            @Override
            public void onClick() {
                if (feastAdLoader != null) {
                    feastAdLoader.onAdClicked();
                }
            }
        });
    }

    private void initView() {
        mFeastAdView = (FeastAdView) findViewById(R.id.view_feast_ad_view_interstitial_activity);
        mBtnClose = (FrameLayout) findViewById(R.id.iv_close_feast_interstital_activity);
    }

    /**
     * Stores the loader before launching, because only the cpid and placements travel in the
     * Intent.
     */
    public static void start(Context pContext, int cpid, HashMap<AdType, String> pPlacements, FeastAdLoader pFeastAdLoader) {
        FeastInterstitialActivity.feastAdLoader = pFeastAdLoader;
        LogUtils.logDebug("FeastInterstitialActivity", "FeastInterstitialActivity.feastAdLoader  is null =" + (null == feastAdLoader));
        LogUtils.logDebug("FeastInterstitialActivity", "init");
        Intent intent = new Intent(pContext, FeastInterstitialActivity.class);
        intent.putExtra(CPID, cpid);
        // A context that is not an Activity (such as an application context) cannot start an
        // activity without a new task.
        if (!(pContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (null != pPlacements) {
            intent.putExtra(PLACEMNETS, pPlacements);
        }
        pContext.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Audio service lookups are sent to the application context instead of this activity's
        // context; every other service resolves normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feast_interstitial);
        hideStatusBar();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("FeastInterstitialActivity", "onDestroy ");
        LogUtils.logDebug("FeastInterstitialActivity", "feastAdLoader = null is" + (null == feastAdLoader));
        // The loader hears onAdClosed once, and is then cleared so a later instance does not
        // report to it again.
        if (feastAdLoader != null) {
            feastAdLoader.onAdClosed();
            feastAdLoader = null;
        }

        if (mFeastAdView != null) {
            mFeastAdView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.logDebug("FeastInterstitialActivity", "onRestart ");
        finish();

    }

}
