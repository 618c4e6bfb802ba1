/*
 * Draws per-page lists of AnimItem over a ViewPager. While the pager is idle, only the current
 * page's items draw; during a swipe, the pages on either side cross-fade by the swipe offset. The
 * current page changes when scrolling goes idle: that starts the new page's items and stops those
 * of every other page. A separate alpha scale, set by setVerticalAlpha, multiplies the alpha of
 * alpha-scaled items on the current page until the next idle state resets it.
 */
package jalmezo.acb.com.libweather;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import app.weather.effect.AnimItem;

import java.util.List;

public class WeatherAnimView extends View  implements ViewPager.OnPageChangeListener{

    public ViewPager viewPager;
    public SparseArray<List<AnimItem>> animsByPage;

    public int leftPage;
    public int rightPage;
    public int currentPage;
    public float pageOffset;
    public float alphaScale = 1f;
    public int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public WeatherAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animsByPage = new SparseArray<>(12);
    }

    /**
     * Must be called before syncCurrentPage or any pager callback, because they read viewPager. It
     * starts the items of the pager's current page.
     */
    public void attachToViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        syncCurrentPage();
    }

    public void clearAll() {
        resetAll();
        animsByPage.clear();
    }

    public final void drawCurrentPage(Canvas canvas) {
        if (currentPage < animsByPage.size()) {
            List<AnimItem> animItem = animsByPage.get(currentPage);
            if (animItem != null) {
                int animCount = animItem.size();
                for (int i = 0; i < animCount; i++) {
                    AnimItem anim = animItem.get(i);
                    if (anim.isAlphaScaled()) {
                        anim.setAlphaScale(alphaScale);
                    }
                    anim.draw(canvas);
                }
            }
        }
    }

    /**
     * The right page's alpha equals the offset and the left page gets the rest. At position 2 and
     * offset 0.3, page 2 draws at 0.7 and page 3 at 0.3, with alphaScale applied on top only to
     * alpha-scaled items of the current page.
     */
    public final void drawTransition(Canvas canvas) {
        List<AnimItem> rightAnim = null;
        if (rightPage < animsByPage.size()) {
            rightAnim = animsByPage.get(rightPage);
        }

        List<AnimItem> leftAnim = null;
        if (leftPage < animsByPage.size()) {
            leftAnim = animsByPage.get(leftPage);
        }

        if (rightAnim != null) {
            for (AnimItem anim : rightAnim) {
                if (rightPage == currentPage && anim.isAlphaScaled()) {
                    anim.setAlphaScale(pageOffset * alphaScale);
                } else {
                    anim.setAlphaScale(pageOffset);
                }
                anim.draw(canvas);
            }
        }

        if (leftAnim != null) {
            for (AnimItem anim : leftAnim) {
                if (leftPage == currentPage && anim.isAlphaScaled()) {
                    anim.setAlphaScale((1 - pageOffset) * alphaScale);
                } else {
                    anim.setAlphaScale(1 - pageOffset);
                }
                anim.draw(canvas);
            }
        }
    }

    public void syncCurrentPage() {
        onPageChanged(viewPager.getCurrentItem());
    }

    public void resetAll() {
        int size = animsByPage.size();
        for (int i = 0; i < size; ++i) {
            List<AnimItem> items = animsByPage.valueAt(i);
            if (items != null) {
                for (AnimItem item : items) {
                    item.stop();
                }
            }
        }
    }

    /**
     * Replaces any list already stored for that page. The items are not started until
     * onPageChanged runs for that page.
     */
    public void putPage(int page, List<AnimItem> anims) {
        animsByPage.put(page, anims);
    }

    /**
     * A page number equal to the stored page count only triggers a redraw, a larger one is
     * ignored, and a smaller one starts its page's items. In the first and last cases, the items
     * of every other stored page are then stopped.
     */
    public final void onPageChanged(int page) {
        if (animsByPage.size() == 0) {
            return;
        }

        if (page > animsByPage.size()) {
            return;
        }

        if (page == animsByPage.size()) {
            invalidate();
        }

        if (page < animsByPage.size()) {
            List<AnimItem> items = animsByPage.get(page);
            if (items != null) {
                for (AnimItem item : items) {
                    item.start();
                }
            }
        }

        int size = animsByPage.size();
        for (int i = 0; i < size; ++i) {
            int key = animsByPage.keyAt(i);
            if (key != page) {
                List<AnimItem> items = animsByPage.get(key);
                for (AnimItem item : items) {
                    item.stop();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animsByPage.size() == 0) {
            return;
        }

        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            drawCurrentPage(canvas);
        } else {
            drawTransition(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is below 1, so leftPage is position and rightPage is the page after it.
        this.rightPage = (int) (position + positionOffset + 1);
        this.leftPage = (int) (position + positionOffset);
        this.pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        // When scrolling settles, the vertical alpha scale returns to 1, and items are switched
        // only if the pager ended on a different page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            alphaScale = 1f;
            if (currentPage != viewPager.getCurrentItem()) {
                currentPage = viewPager.getCurrentItem();
                onPageChanged(currentPage);
            }
        }
    }

    /**
     * Only stores the value; it takes effect on the next draw, scaling alpha-scaled items of the
     * current page.
     */
    public void setVerticalAlpha(float alphaScale) {
        this.alphaScale = alphaScale;
    }
}
