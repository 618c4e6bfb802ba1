/*
 * Full-screen activity that shows a FeastView for one cpid. start packs the cpid, an optional
 * placement map and a source type into the intent. onCreate then reads them, looks up the feast
 * data, sets up buttons according to the close-button type, and loads the view; it shows the view
 * on success and finishes on failure. The back key steps back inside the view when allowed.
 * Otherwise it quits, and for game content it needs two presses within 2 s. Exits through quitNow
 * mark the back flag in FeastBaseActivity, so its onStop reports them as back presses.
 */
package net.vallara.feast.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.HashMap;

import net.vallara.feast.R;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;

public class FeastActivity extends FeastBaseActivity implements View.OnClickListener {
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String NONE = "no";
    /**
     * Intent extra keys written by start and read by initIntent; both sides must use these same
     * constants.
     */
    private static final String CPID = "cpid";
    private static final String PLACEMNETS = "placemnets";
    private static final String SOURCE_TYPE = "source_type";
    private static final String TAG = "FeastActivity";
    private FeastView mFeastView;
    private FrameLayout mIvBack;
    private FrameLayout mIvClose;
    private int cpid;
    private HashMap<AdType, String> mPlacements;
    /**
     * Time of the last first back press; starting at 0 makes the first press always show the toast
     * instead of quitting.
     */
    private long firstTime = 0;
    private FeastListResponse.DataBean.FeastBean mFeastBean;
    // 标示哪个入口过来的
    private int mSourceType;


    /**
     * Order matters: initView reads the close-button type from mFeastBean, and initListener and
     * initFeastView use the views that initView looks up.
     */
    private void init() {
        LogUtils.logDebug(TAG, "init");
        initIntent();
        initFeastBean();
        initView();
        initListener();
        initFeastView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. mPlacements is null when start was given no map,
        // and mSourceType is 0 when the three-argument start was used.
        cpid = intent.getIntExtra(CPID, 0);
        mPlacements = (HashMap<AdType, String>) intent.getSerializableExtra(PLACEMNETS);
        mSourceType = intent.getIntExtra(SOURCE_TYPE, 0);
        LogUtils.logDebug(TAG, "cpid =" + cpid + "; placments=" + mPlacements);
    }

    private void initFeastBean() {
        mFeastBean = FeastInfoAccessor.getFeastBean(this, cpid);
        if (mFeastBean == null) {
            // finish() does not return from init, so the later steps still run with a null bean;
            // initView, dealGoBack and dealQuit each check for that case.
            finish();
        }
    }

    private void initFeastView() {
        // Load failure finishes the activity; success shows the view attached to this activity.
        mFeastView.load(cpid, mPlacements, mSourceType, new LoadListener() {
            @Override
            public void onFailure(int errorCode, String errMsg) {
                LogUtils.logDebug(TAG, "initFeast onFailure=" + errMsg + ";errorCode" + errorCode);
                finish();
            }

            @Override
            public void onSuccess() {
                LogUtils.logDebug(TAG, "initFeast onSuccess");
               mFeastView.show(FeastActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVasSonic();
        setContentView(R.layout.activity_feast);
        hideStatusBar();
        init();
    }


    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void initVasSonic() {
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mFeastView.setIFestViewBackListener(new FeastView.IFestViewBackListener() {
            @Override
            public void goBack() {
                LogUtils.logDebug(TAG, "goBack");
                // The view's own back request goes back in its history or quits at once, with none
                // of the game checks or double-press that the hardware key applies.
                if(mFeastView.canGoBack()){
                    mFeastView.goBack();
                }else {
                    quitNow();
                }

            }

            @Override
            public void quit() {
                LogUtils.logDebug(TAG, "quit");
                quitNow();
            }
        });
    }

    private void initView() {
        mFeastView = (FeastView) findViewById(R.id.feast_view_feast_activity);
        mIvBack = (FrameLayout) findViewById(R.id.iv_back_feast_activity);
        mIvClose = (FrameLayout) findViewById(R.id.iv_close_feast_activity);
        if (mFeastBean != null && mFeastBean.getClose_btn_type() != null) {
            LogUtils.logDebug(TAG,"mFeastBean.getClose_btn_type()="+mFeastBean.getClose_btn_type());
            // "no" hides both buttons, "right" shows only close, and "left" or any other value
            // shows only back.
            switch (mFeastBean.getClose_btn_type()) {
                case NONE:
                    mIvBack.setVisibility(View.GONE);
                    break;
                case RIGHT:
                    mIvBack.setVisibility(View.GONE);
                    mIvClose.setVisibility(View.VISIBLE);
                    // Returning here skips the line below that hides the close button.
                    return;
                case LEFT:
                default:
                    mIvBack.setVisibility(View.VISIBLE);
                    break;
            }
            mIvClose.setVisibility(View.GONE);
        } else {
            // Without a bean or a close-button type, only the back button is shown.
            mIvBack.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.GONE);
            LogUtils.logDebug(TAG,"mFeastBean.getClose_btn_type()  onFailure");
        }
    }

    private void dealGoBack() {
        // In-view back is blocked only for tech type "game" with list type "single-item"; a null
        // bean allows it. E.g. game plus single-item gives false, so dealQuit runs even if the
        // view could go back.
        boolean isCanBack = mFeastBean == null || !TextUtils.equals("game", mFeastBean.getTech_type()) || !TextUtils.equals("single-item", mFeastBean.getContent_list_type());
        if (isCanBack && mFeastView.canGoBack()) {
            mFeastView.goBack();
        } else {
            dealQuit();
        }
    }

    private void dealQuit() {

        if (mFeastBean != null) {
            // String.valueOf turns a null tech type into "null", which takes the default branch
            // instead of throwing in the switch.
            switch (String.valueOf(mFeastBean.getTech_type())) {
                case "game":
                    doubleClickBack();
                    break;
                default:
                    quitNow();
                    break;
            }

        } else {
            // With no bean this finishes directly, so neither the view's quit nor the back flag is
            // applied.
            finish();
        }
    }

    private void doubleClickBack() {
        // Presses at t=5000 and t=6500 are 1500 ms apart, so the second one quits. Presses at 5000
        // and 7500 are 2500 ms apart, so the toast shows again and the timer restarts.
        if (System.currentTimeMillis() - firstTime < 2000) {
            quitNow();
        } else {
            Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();
            firstTime = System.currentTimeMillis();
        }
    }

    private void quitNow() {
        // The flag is set before finish so the base onStop reports this exit as a back press, and
        // the view is told to quit before the activity goes.
        setBackPressed(true);
        mFeastView.quit(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super keeps the base onKeyDown from setting the back
        // flag, which only quitNow sets here. It also stops the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dealGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFeastView != null) {
            mFeastView.onResume();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFeastView != null) {
            mFeastView.onPause();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both header buttons quit immediately, bypassing in-view back and the double-press rule.
        if (id == R.id.iv_back_feast_activity || id == R.id.iv_close_feast_activity) {
            quitNow();
        }
    }


    /**
     * This variant stores no source type, which initIntent then reads as 0, and does not add
     * SINGLE_TOP. NEW_TASK is required when starting from a context that is not an Activity.
     */
    public static void start(Context context, int cpid, HashMap<AdType, String> hashMap) {
        LogUtils.logDebug(TAG, "init");
        Intent intent = new Intent(context, FeastActivity.class);
        intent.putExtra(CPID, cpid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (hashMap != null) {
            intent.putExtra(PLACEMNETS, hashMap);
        }
        context.startActivity(intent);
    }


    public static void start(Context context, int cpid, int sourceType, HashMap<AdType, String> hashMap) {
        LogUtils.logDebug(TAG, "init");
        Intent intent = new Intent(context, FeastActivity.class);
        intent.putExtra(CPID, cpid);
        intent.putExtra(SOURCE_TYPE, sourceType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With SINGLE_TOP, an existing FeastActivity at the top of the task is reused rather than
        // a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (hashMap != null) {
            intent.putExtra(PLACEMNETS, hashMap);
        }
        context.startActivity(intent);
    }

}
