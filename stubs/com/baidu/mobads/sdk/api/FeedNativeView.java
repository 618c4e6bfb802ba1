// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Baidu's own view of a native ad: its title in plain text. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(response.getTitle());
        addView(title);
    }
}
