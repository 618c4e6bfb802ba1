package com.bravoria.cashcenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Puts a loading spinner or a tap-to-retry error view over a container of the cash-center pages. */
public class ContentStateHelper {
    private final RetryListener retryListener;
    private View stateView;

    public ContentStateHelper(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /** Shows the spinner in the container; false while a state view is already up. */
    public boolean showLoading(ViewGroup container) {
        if (isShowing() || container == null) {
            return false;
        }
        ProgressBar progressBar = new ProgressBar(container.getContext());
        show(container, progressBar);
        return true;
    }

    public boolean startLoading(ViewGroup container) {
        return showLoading(container);
    }

    public void showError(ViewGroup container) {
        hide();
        if (container == null) {
            return;
        }
        TextView errorView = new TextView(container.getContext());
        errorView.setText(R.string.cash_center_network_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                retryListener.onRetry();
            }
        });
        show(container, errorView);
    }

    private void show(ViewGroup container, View view) {
        view.setClickable(true);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        stateView = view;
    }

    public boolean isShowing() {
        return stateView != null;
    }

    public void hide() {
        if (stateView != null && stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        stateView = null;
    }

    public void dismiss() {
        hide();
    }

    public void hideLoading() {
        hide();
    }
}
