package common.util.display;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalmezo.smooth.dialer.cn.feedback.InsideScrollableScrollView;

import jalmezo.acb.com.libweather.view.SwipeRevealLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The shared view helpers, through the first-commit views that use them: where a descendant sits
 * in a scroll view (StatsGate.locateInParent) and the locale's layout direction
 * (DensityUtil.isRtl).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void scrollableDescendantIsPlacedInTheScrollViewsContent() {
        Context context = RuntimeEnvironment.getApplication();
        InsideScrollableScrollView scrollView = new InsideScrollableScrollView(context, null);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        FrameLayout box = new FrameLayout(context);
        box.setPadding(30, 40, 0, 0);
        View list = new View(context);
        box.addView(list, new FrameLayout.LayoutParams(200, 300));
        column.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        scrollView.addView(column);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 480, 800);
        // The scroll view's own scroll is left out (the rect is in its content); a scrolled
        // parent in between moves the descendant, and a translated descendant is drawn moved.
        scrollView.scrollTo(0, 200);
        box.scrollTo(0, 10);
        list.setTranslationX(5);

        scrollView.setScrollableDescendant(list);

        assertEquals(30 + 5, scrollView.descendantRect.left);
        assertEquals(500 + 40 - 10, scrollView.descendantRect.top);
        assertEquals(30 + 5 + 200, scrollView.descendantRect.right);
        assertEquals(500 + 40 - 10 + 300, scrollView.descendantRect.bottom);
    }

    /** A 480 x 60 px row with a 100 px back view, laid out closed. */
    private static SwipeRevealLayout row() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeRevealLayout row = new SwipeRevealLayout(context, null);
        row.addView(new View(context), new FrameLayout.LayoutParams(100, 60));
        row.addView(new View(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        row.onFinishInflate();
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 60);
        return row;
    }

    @Test
    public void swipeRowOpensTowardsTheRightInARightToLeftLocale() {
        Locale.setDefault(new Locale("ar"));
        SwipeRevealLayout row = row();

        row.openView(false);

        assertEquals(100, row.frontView.getLeft());
        assertEquals(SwipeRevealLayout.Status.OPEN, row.computeStatus());
    }

    /** A finger drags a closed row open, then back towards closed: the listener hears each start. */
    @Test
    public void draggingASwipeRowReportsItsStartsInTheirDirection() {
        Locale.setDefault(Locale.US);
        SwipeRevealLayout row = row();
        row.setDragEnabled(true);
        final List<String> heard = new ArrayList<>();
        row.setOnSwipeChangeListener(new SwipeRevealLayout.SwipeListener() {
            public void onClosed(SwipeRevealLayout v) { heard.add("closed"); }
            public void onOpened(SwipeRevealLayout v) { heard.add("opened"); }
            public void onSwipeChanged(SwipeRevealLayout v) { }
            public void onStartClosing(SwipeRevealLayout v) { heard.add("start closing"); }
            public void onStartOpening(SwipeRevealLayout v) { heard.add("start opening"); }
        });
        long down = SystemClock.uptimeMillis();
        int[] xs = {400, 370, 250, 300};
        for (int i = 0; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 30, 0));
        }

        assertEquals("[start opening, opened, start closing]", heard.toString());
    }
}
