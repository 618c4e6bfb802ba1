/*
 * RecyclerView that creates its own BatteryAppsAdapter and uses that adapter's layout manager once
 * XML inflation finishes, so a layout only needs to declare the view.
 */
package com.jalmezo.smooth.dialer.cn.battery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import vendor.feature.battery.apps.list.ui.BatteryAppsAdapter;

public class BatteryAppsRecyclerView extends RecyclerView {

    public BatteryAppsAdapter adapter;

    public BatteryAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryAppsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Created here rather than in a constructor, so the adapter field stays null until
        // inflation completes.
        adapter = new BatteryAppsAdapter(getContext());
        setAdapter(adapter);
        LayoutManager layoutManager = adapter.createLayoutManager();
        setLayoutManager(layoutManager);
    }
}
