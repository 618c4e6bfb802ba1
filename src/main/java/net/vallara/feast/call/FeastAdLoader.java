/*
 * Loads one feast ad for a cpid on a background thread and reports progress to a load listener on
 * the thread that called load; it can then open an interstitial activity to show the ad. The
 * worker reads the stored feast bean and a per-cpid state from FeastStateStore. Depending on that
 * state, it either reports success at once or requests ad info from FeastRequestManager and stores
 * the result with FeastInfoAccessor. Results travel as Message objects to MyHandler, which maps
 * them to onLoaded, onLoadSuccess or onLoadFailure. isLoaded gates showInterstitalAd, and the show
 * listener receives display and click events through public forwarders.
 */
package net.vallara.feast.call;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.vallara.feast.model.ads.AdSize;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastAdInfoResponse;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.requset.Callback.HttpCallBack;
import net.vallara.feast.requset.FeastRequestManager;
import net.vallara.feast.ui.ad.FeastInterstitialActivity;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.state.FeastStateStore;

public class FeastAdLoader {
    /**
     * Message codes for MyHandler. HTTP failures send the request's error code as the message code
     * instead of one of these.
     */
    private static final int ON_SUCCESS = 0x01;
    private static final int ON_FAILURE = 0x02;
    private static final int ON_LOADED = 0x03;
    private FeastAdLoadListener mFeastAdLoadListener;
    private int mCpid;
    /**
     * Created on each load with Handler's no-argument constructor, so it is bound to the Looper of
     * the thread that called load and all listener callbacks run on that thread.
     */
    private Handler sHandler;
    private FeastListResponse.DataBean.FeastBean mFeastBean;
    /**
     * Boxed flag that stays null until a load sets it; showInterstitalAd treats null as not
     * loaded.
     */
    private Boolean isLoaded;
    private FeastAdShowListener mFeastAdShowListener;

    /**
     * onLoaded fires first on every load, followed by onLoadSuccess or onLoadFailure. A cancelled
     * HTTP request sends neither of the last two.
     */
    public interface FeastAdLoadListener {
        void onLoadSuccess();

        void onLoaded();

        void onLoadFailure(int errorType, String errorMsg);
    }

    public interface FeastAdShowListener {
        void onAdClicked();

        void onAdClosed();

        void onAdDisplayed();

        void onAdDisplayFailed(String reason);
    }

    public int getCpid() {
        return mCpid;
    }

    public Boolean getLoaded() {
        return isLoaded;
    }

    /**
     * Must be called on a thread with a Looper, such as the main thread, because the handler is
     * created here. The cpid and listener replace any from an earlier load, and the worker keeps
     * only the application context.
     */
    public void load(final Context context, final AdSize adSize, final int cpid, final FeastAdLoadListener
            mFeastAdLoadListener) {

        mCpid = cpid;
        final Context mContext = context.getApplicationContext();
        this.mFeastAdLoadListener = mFeastAdLoadListener;
        sHandler = new MyHandler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ON_LOADED is posted before any check, so the listener hears onLoaded even when
                // adSize is null.
                if (sHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = ON_LOADED;
                    sHandler.sendMessage(msg);
                }
                // A null adSize fails with the message adSize is null before the stored state is
                // read or changed.
                if (adSize == null) {
                    isLoaded = false;
                    if (sHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = ON_FAILURE;
                        msg.obj = "adSize is null";
                        sHandler.sendMessage(msg);
                    }
                    return;
                }

                // Cleared before the state switch so that a show attempted during the request sees
                // the ad as not loaded.
                isLoaded = false;
                mFeastBean = FeastInfoAccessor.getFeastBean(mContext, cpid);
                if (mFeastBean != null) {
                    LogUtils.logDebug("FeastAdLoader", " 状态机，状态码为=" + FeastStateStore.getState(mContext, cpid) + ";");
                } else {
                    LogUtils.logDebug("FeastAdLoader", "feastBean =false ; 状态机，状态码为=" + FeastStateStore.getState(mContext,
                            cpid) + ";");
                }
                // state stored per cpid: 0 requests the current material, 1 uses the stored ad, 2 requests a new one
                switch (FeastStateStore.getState(mContext, cpid)) {
                    // Requests with the bean's cid and material id and leaves the state unchanged,
                    // so repeated loads in this state keep requesting the same material.
                    case 0:
                        if (mFeastBean != null) {
                            FeastRequestManager.getInstance().requestFeastAdInfo(mFeastBean.getCid(), mFeastBean
                                    .getMaterial_id(), adSize,
                                    new HttpCallBack<FeastAdInfoResponse>() {
                                        @Override
                                        public void onError(int errorType, int errorCode, String errorMsg) {
                                            isLoaded = false;
                                            LogUtils.logDebug("FeastAdLoader",
                                                    "errorType=" + errorType + "errorCode=" + errorCode +
                                                            "; errorMsg="
                                                            + errorMsg);
                                            if (sHandler != null) {
                                                Message msg = Message.obtain();
                                                msg.what = errorCode;
                                                msg.obj = errorMsg;
                                                sHandler.sendMessage(msg);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(int code, FeastAdInfoResponse result) {
                                            LogUtils.logDebug("FeastAdLoader", "result1=" + result.getData()
                                                    .getAd_list().getMaterial().getMaterial_url());
                                            // The response is saved before isLoaded and the
                                            // success message are set, so the data is stored by
                                            // the time onLoadSuccess runs.
                                            FeastInfoAccessor.refreshFeastInfo(mContext, cpid, result);
                                            isLoaded = true;
                                            if (sHandler != null) {
                                                sHandler.sendEmptyMessage(ON_SUCCESS);
                                            }
                                        }

                                        // A cancelled request posts nothing, so the listener gets
                                        // onLoaded but no final result.
                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else {
                            isLoaded = false;
                            if (sHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = ON_FAILURE;
                                msg.obj = "feastBean is null";
                                sHandler.sendMessage(msg);
                            }
                        }
                        break;
                    // Reports success from stored data without a request and moves the state to 2.
                    // For example, state 1 succeeds at once; the next load then requests a new ad
                    // with material id -1, and on success that load sets the state to 0.
                    case 1:
                        FeastStateStore.setState(mContext, cpid, 2);
                        isLoaded = true;
                        if (sHandler != null) {
                            sHandler.sendEmptyMessage(ON_SUCCESS);
                        }
                        break;

                    case 2:
                        if (mFeastBean != null) {
                            FeastRequestManager.getInstance().requestFeastAdInfo(mFeastBean.getCid(), -1, adSize,
                                    new
                                            HttpCallBack<FeastAdInfoResponse>() {
                                                @Override
                                                public void onError(int errorType, int errorCode, String errorMsg) {
                                                    isLoaded = false;
                                                    if (sHandler != null) {
                                                        Message msg = Message.obtain();
                                                        msg.what = errorCode;
                                                        msg.obj = errorMsg;
                                                        sHandler.sendMessage(msg);
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(int code, FeastAdInfoResponse result) {
                                                    FeastInfoAccessor.refreshFeastInfo(mContext, cpid, result);
                                                    // The state returns to 0 only on success; a failed
                                                    // request leaves it at 2, so the next load requests
                                                    // again.
                                                    FeastStateStore.setState(mContext, cpid, 0);
                                                    isLoaded = true;
                                                    if (sHandler != null) {
                                                        sHandler.sendEmptyMessage(ON_SUCCESS);
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                        } else {
                            isLoaded = false;
                            if (sHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = ON_FAILURE;
                                msg.obj = "feastBean is null";
                                sHandler.sendMessage(msg);
                            }
                        }
                        break;

                    // Any other stored state fails with default error without changing it, so
                    // later loads fail the same way until the state changes.
                    default:
                        isLoaded = false;
                        if (sHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = ON_FAILURE;
                            msg.obj = "default error";
                            sHandler.sendMessage(msg);
                        }
                        break;
                }
            }
        }).start();
    }

    /**
     * Removes only messages already queued on the handler. The worker thread and any HTTP request
     * keep running and may post results afterwards. Before the first load this does nothing.
     */
    public void cancle() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }

    public FeastListResponse.DataBean.FeastBean getFeastBean() {
        return mFeastBean;
    }

    public void setFeastAdShowListener(FeastAdShowListener mFeastAdShowListener) {
        this.mFeastAdShowListener = mFeastAdShowListener;
        LogUtils.logDebug("FeastAdLoader ", "setFeastAdShowListener is null =" + (mFeastAdShowListener == null));
    }

    /**
     * Starts FeastInterstitialActivity with this loader and immediately reports onAdDisplayed, so
     * the display event fires when the activity is started rather than when it appears. Without a
     * successful load it reports ad not loaded instead.
     */
    public void showInterstitalAd(Context context, final HashMap<AdType, String> map) {
        if (Boolean.TRUE.equals(isLoaded)) {
            FeastInterstitialActivity.start(context, mCpid, map, this);
            onAdDisPlayed();
        } else {
            onAdDisplayFailed("ad not loaded");
        }
    }

    /**
     * Dispatches worker results on the handler's thread and drops them if no load listener is set.
     * ON_FAILURE and any unknown code both go to onLoadFailure with msg.what as the error type and
     * msg.obj cast to String. For example, a server errorCode of 404 arrives as onLoadFailure(404,
     * errorMsg).
     */
    public class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFeastAdLoadListener == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case ON_LOADED:
                    mFeastAdLoadListener.onLoaded();
                    break;
                case ON_SUCCESS:
                    mFeastAdLoadListener.onLoadSuccess();
                    break;
                case ON_FAILURE:
                default:
                    mFeastAdLoadListener.onLoadFailure(msg.what, (String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Public forwarders to the listener set through setFeastAdShowListener; each does nothing when
     * no listener is set.
     */
    public void onAdClicked() {
        if (mFeastAdShowListener != null) {
            mFeastAdShowListener.onAdClicked();
        }

    }

    public void onAdClosed() {
        if (mFeastAdShowListener != null) {
            mFeastAdShowListener.onAdClosed();
        }
    }

    public void onAdDisplayFailed(String errorMsg) {
        if (mFeastAdShowListener != null) {
            mFeastAdShowListener.onAdDisplayFailed(errorMsg);
        }
    }

    public void onAdDisPlayed() {
        if (mFeastAdShowListener != null) {
            mFeastAdShowListener.onAdDisplayed();
        }
    }
}
