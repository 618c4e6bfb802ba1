package com.jalmezo.smooth.dialer.cn.feedback;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import common.app.base.ui.core.text.IconSpan;
import common.util.display.DensityUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateGuideDialogsTest {

    private static List<View> windows(Application app) {
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** The Huawei guide shows its message with the star icon in an overlay; a touch in it dismisses it and the queued anchor guide follows. */
    @Test
    public void huaweiGuideShowsIconAndGoesOnTouchThenQueuedGuideShows() {
        Application app = RuntimeEnvironment.getApplication();
        HuaweiRateGuideDialog.show(app);
        AnchoredRateGuideDialog.showWithAnchor(app, new Rect(0, 1000, 100, 1100));
        assertEquals(1, windows(app).size());
        HuaweiRateGuideDialog guide = (HuaweiRateGuideDialog) windows(app).get(0);
        Spanned text = (Spanned) ((TextView) guide.findViewById(R.id.message)).getText();
        IconSpan[] icons = text.getSpans(0, text.length(), IconSpan.class);
        assertEquals(1, icons.length);
        assertEquals(app.getString(R.string.highlighted_text).length(), text.getSpanEnd(icons[0]) - text.getSpanStart(icons[0]));

        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(windows(app).get(0) instanceof AnchoredRateGuideDialog);
        ((AnchoredRateGuideDialog) windows(app).get(0)).dismissGuide();
    }

    /** The anchor guide sits just above the anchor, lets touches through, and goes after 4 s. */
    @Test
    public void anchorGuideSitsAboveAnchorAndGoesAfterFourSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        AnchoredRateGuideDialog.showWithAnchor(app, new Rect(0, 300, 100, 400));
        shadowOf(Looper.getMainLooper()).idle();
        AnchoredRateGuideDialog guide = (AnchoredRateGuideDialog) windows(app).get(0);
        assertTrue((guide.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) guide.findViewById(R.id.rate_guide_content).getLayoutParams();
        assertEquals(DensityUtil.getScreenHeight(app) - DensityUtil.getStatusBarHeight(app) - 300, content.bottomMargin);
        assertEquals(app.getString(R.string.rate_guide_content_3), ((TextView) guide.findViewById(R.id.rate_guide_content)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(windows(app).isEmpty());
    }

    /** A touch inside the scrollable descendant stays with it; the scroll view takes one outside. */
    @Test
    public void scrollViewLeavesTouchesInsideItsScrollableDescendant() {
        Application app = RuntimeEnvironment.getApplication();
        InsideScrollableScrollView scroll = new InsideScrollableScrollView(app, null);
        FrameLayout content = new FrameLayout(app);
        View inner = new View(app);
        content.addView(inner);
        scroll.addView(content);
        content.layout(0, 0, 100, 2000);
        inner.layout(0, 500, 100, 700);
        scroll.setScrollableDescendant(inner);
        scroll.setScrollY(200);
        long now = SystemClock.uptimeMillis();
        org.junit.Assert.assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 350, 0)));
        assertTrue(scroll.scrolledRect.contains(50, 300) && !scroll.scrolledRect.contains(50, 100));
    }
}
