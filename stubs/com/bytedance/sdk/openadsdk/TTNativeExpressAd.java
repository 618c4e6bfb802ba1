// Stand-in for the Pangle (Toutiao / ByteDance) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An express ad (banner, feed or interaction) as a plain view: render puts its title up; shown
 * when attached, clicked when tapped, closed or disliked from its "×". */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final String codeId;
    private final float width;
    private final float height;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.codeId = slot.getCodeId();
        this.width = slot.getExpressViewAcceptedWidth();
        this.height = slot.getExpressViewAcceptedHeight();
        this.view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown && listener != null && getChildCount() > 0) {
                    shown = true;
                    listener.onAdShow(this, 1);
                }
            }
        };
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo();
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (codeId == null || codeId.isEmpty()) {
            listener.onRenderFail(view, "no code id", 40000);
            return;
        }
        view.removeAllViews();
        TextView title = new TextView(view.getContext());
        title.setText("Pangle " + codeId);
        view.addView(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(view, 1);
            }
        });
        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                } else if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, getDislikeInfo().getFilterWords().get(0).getName(), false);
                } else if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        listener.onRenderSuccess(view, width, height);
    }

    /** Shows an interaction (interstitial) express ad in a plain dialog; its dismissal closes it. */
    public void showInteractionExpressAd(final Activity activity) {
        // The SDK shows on the main thread whichever thread asks.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showInteractionExpressAd(activity);
                }
            });
            return;
        }
        if (activity == null || view.getChildCount() == 0) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        view.removeAllViews();
        listener = null;
    }
}
