/*
 * PagerAdapter base that keeps destroyed page objects in a priority queue so that subclasses can
 * reuse them.
 */
package ui.inset;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.PriorityQueue;
import java.util.Queue;

public abstract class RecyclingPagerAdapter<T extends Comparable>
        extends PagerAdapter {

    /**
     * Ordered by T's natural ordering; 4 is only the initial capacity, not a limit.
     */
    public Queue<T> recycledViews = new PriorityQueue<T>(4);

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Only Comparable pages are queued, but every page is removed from the container.
        if (view instanceof Comparable) {
            recycledViews.offer((T) view);
        }
        collection.removeView((View) view);
    }

}
