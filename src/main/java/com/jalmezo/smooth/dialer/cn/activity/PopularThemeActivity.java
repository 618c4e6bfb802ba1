/*
 * Shows a vertical list of the available themes, sorted by their order value, with the adapter's
 * targeted item playing a preview while the activity is in the foreground. loadThemes fills the
 * shared themes list before the adapter is built, so the adapter sees the filled list. A scroll
 * listener logs one analytics event per drag gesture that scrolls with positive dy. onPause and
 * onResume find the holder at the adapter's target position and pause or resume its preview.
 */
package com.jalmezo.smooth.dialer.cn.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import base.colorcall.dialer.main.core.adapter.ThemeAdapter;
import app.screenflash.ThemeItem;
import app.screenflash.theme.ThemeManager;
import app.callscreen.util.UmengEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PopularThemeActivity extends HSAppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so loadThemes refills it in place rather than
     * replacing it.
     */
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public ThemeAdapter adapter;
    /**
     * True only while the scroll state is dragging; any other state clears it.
     */
    public boolean userScrolling = false;
    /**
     * Re-armed each time the scroll state leaves dragging, so at most one slide event is logged
     * per drag. Drag then scroll down logs and clears it; a fling (settling) re-arms it; the next
     * drag can log again.
     */
    public boolean slidePending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popular_theme);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setItemAnimator(null);

        // Must run before the adapter is created so the adapter starts with the filtered, sorted
        // items.
        loadThemes();

        ThemeAdapter curAdapter = new ThemeAdapter(this, themes, 0);
        // The adapter supplies its own layout manager, so layout and item views stay matched.
        RecyclerView.LayoutManager layoutManager = curAdapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = curAdapter;
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else {
                    userScrolling = false;
                    slidePending = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // dy > 0 is only counted while the user is dragging; programmatic or fling scrolls
                // do not log.
                if (slidePending && userScrolling && dy > 0) {
                    slidePending = false;
                    UmengEvents.logEvent("JalmeZo_BanboList_Slide");
                }
            }
        });

        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Holders of view type 8 are capped at two in the recycled pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(8, 2);
    }

    @Override
    public void onPause() {
        super.onPause();

        int currentPosition = adapter.getTargetPosition();

        // Returns null when the target item is not laid out, in which case the instanceof check
        // fails and no preview is paused.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);

        if (viewHolder instanceof ThemeAdapter.ThemeViewHolder) {
            ((ThemeAdapter.ThemeViewHolder) viewHolder).pausePreview();
        }

        // Drops cached holders so they are not reused from the pool after the pause.
        recyclerView.getRecycledViewPool().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        int currentPosition = adapter.getTargetPosition();
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder instanceof ThemeAdapter.ThemeViewHolder) {
            ((ThemeAdapter.ThemeViewHolder) viewHolder).resumePreview();
        }
    }

    public final void loadThemes() {
        themes.clear();
        for (ThemeItem theme : ThemeManager.getCachedThemeList()) {
            // Unavailable themes are left out of the list entirely.
            if (theme.isAvailable()) {
                themes.add(theme);
            }
        }
        Collections.sort(themes, new Comparator<ThemeItem>() {
            @Override
            public int compare(ThemeItem o1, ThemeItem o2) {
                // Ascending by order value; for example orders 3 and 5 give -2, so the theme with
                // order 3 comes first.
                return o1.getOrder() - o2.getOrder();
            }
        });
    }
}
