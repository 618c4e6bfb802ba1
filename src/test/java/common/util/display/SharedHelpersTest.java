package common.util.display;

import android.content.Context;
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

    @Test
    public void swipeRowOpensTowardsTheRightInARightToLeftLocale() {
        Locale.setDefault(new Locale("ar"));
        Context context = RuntimeEnvironment.getApplication();
        SwipeRevealLayout row = new SwipeRevealLayout(context, null);
        row.addView(new View(context), new FrameLayout.LayoutParams(100, 60));
        row.addView(new View(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        row.onFinishInflate();
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 60);

        row.openView(false);

        assertEquals(100, row.frontView.getLeft());
        assertEquals(SwipeRevealLayout.Status.OPEN, row.computeStatus());
    }
}
