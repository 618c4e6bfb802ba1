/*
 * RecyclerView scroll listener that keeps the latest state and deltas in one reused EventParams
 * and logs it on every scroll callback. It logs a second event whenever the list cannot scroll
 * further up.
 */
package app.flash;

import android.support.v7.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.params.EventParams;

public class ContentListScrollTracker extends RecyclerView.OnScrollListener {
    public EventParams scrollParams = new EventParams();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State is only stored here; it goes out with the next onScrolled event.
        scrollParams.putInt("state", newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollParams.putInt("dx", dx);
        scrollParams.putInt("dy", dy);

        Analytics.logEvent("content_list_scrolled", scrollParams);
        if (!recyclerView.canScrollVertically(-1)) { // top
            Analytics.logEventWithArgs("content_list_scrolled_TOP");
        }
    }
}
