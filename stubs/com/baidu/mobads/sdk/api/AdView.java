// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.TextView;

/** A banner view for an ad place id: plain text. */
public class AdView extends TextView {
    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("Baidu " + adPlaceId);
    }
}
