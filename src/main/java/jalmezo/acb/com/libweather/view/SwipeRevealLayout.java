/*
 * Lets the user slide a front child horizontally to reveal a back child beneath it, with a
 * ViewDragHelper handling the touch. The front moves left by up to the back's width, or right in
 * right-to-left layouts. The helper's callback clamps each drag and, on release, settles the front
 * fully open or closed, and computeScroll steps that settle frame by frame. Status is derived from
 * the front's left edge after each move and reported through SwipeListener. The widths used for
 * clamping come from onSizeChanged, so they are zero until the first size change.
 */
package jalmezo.acb.com.libweather.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import common.util.display.DensityUtil;

public class SwipeRevealLayout extends FrameLayout {

    /**
     * Starts false, and while false the clamp pins the front at left 0, so dragging does nothing
     * until setDragEnabled(true).
     */
    public boolean dragEnabled;
    public View frontView;
    public View backView;

    public Status status = Status.CLOSE;
    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front child can be captured; the back never moves by drag.
            return child == frontView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!dragEnabled) {
                return 0;
            }
            // With backWidth 200 in left-to-right, a drag to -250 is clamped to -200 and a drag to
            // 30 is clamped to 0.
            if (child == frontView) {
                if (rtl) {
                    return Math.max(0, Math.min(left, backWidth));
                } else {
                    return Math.max(-backWidth, Math.min(left, 0));
                }
            } else if (child == backView) {
                return 0;
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat horizontal movement over the front as a drag;
            // it is zero until onSizeChanged sets backWidth.
            return backWidth;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // A nonzero velocity decides on its own: toward opening opens, any other closes. With
            // zero velocity the front must be past half the back's width; for example, backWidth
            // 200 and left -120 opens, since -120 < -100.
            boolean hasMinOffset = rtl ? (frontView.getLeft() > backWidth * 0.5f) : (frontView.getLeft() < -backWidth * 0.5f);
            boolean hasMinVelocity = rtl ? xvel > 0 : xvel < 0;
            if ((xvel != 0 && hasMinVelocity) || (xvel == 0 && hasMinOffset)) {
                open();
            } else {
                close();
            }
        }
    };
    public int backWidth;
    public int frontWidth;
    public int height;
    public ViewDragHelper dragHelper;
    public SwipeListener swipeListener;

    public boolean rtl;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dragHelper = ViewDragHelper.create(this, dragCallback);

        rtl = DensityUtil.isRtl();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // continueSettling moves the front one step of a smoothSlideViewTo slide; another frame is
        // posted while it is still running, otherwise the slide would stop after one step.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        closeView(true);
    }

    public void closeView(boolean animation) {
        if (animation) {
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Places the views directly without a slide, so no drag callback runs.
            layoutViews(false);
        }
    }

    public final Rect getBackRect(Rect frontRect) {
        if (rtl) {
            // Example for left-to-right: frontWidth 1080 and backWidth 200 with the front closed
            // at 0..1080 put the back at 880..1080, under the front's right edge; in right-to-left
            // it lines up with the front's left edge.
            return new Rect(frontRect.left, 0, backWidth + frontRect.left, height);
        } else {
            return new Rect(frontRect.right - backWidth, 0, frontRect.right, height);
        }
    }

    public final Rect getFrontRect(boolean open) {
        int offset = 0;
        if (open) {
            // Open shifts the front by the full back width, for example -200 with backWidth 200 in
            // left-to-right.
            offset = rtl ? backWidth : -backWidth;
        }
        return new Rect(offset, 0, frontWidth + offset, height);
    }

    public SwipeListener getOnSwipeChangeListener() {
        return swipeListener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * onSwipeChanged fires on every position update. The other callbacks fire only when status
     * changes, and leaving CLOSE or OPEN for DRAGGING reports onStartOpening or onStartClosing
     * respectively.
     */
    public void updateStatus() {
        Status pre = status;
        // The status is updated even when no listener is set, so getStatus stays current.
        status = computeStatus();
        if (swipeListener == null) {
            return;
        }

        swipeListener.onSwipeChanged(this);
        if (pre == status) {
            return;
        }

        if (status == Status.CLOSE) {
            swipeListener.onClosed(this);
        } else if (status == Status.OPEN) {
            swipeListener.onOpened(this);
        } else if (status == Status.DRAGGING) {
            if (pre == Status.CLOSE) {
                swipeListener.onStartOpening(this);
            } else if (pre == Status.OPEN) {
                swipeListener.onStartClosing(this);
            }
        }
    }

    /**
     * The flag selects the open position for the front; the back is placed from the front's
     * rectangle, and the front is then raised above it.
     */
    public final void layoutViews(boolean draging) {
        //确定前景的位置：
        Rect rect = getFrontRect(draging);
        frontView.layout(rect.left, rect.top, rect.right, rect.bottom);
        //确定背景的位置
        Rect backRect = getBackRect(rect);
        backView.layout(backRect.left, backRect.top, backRect.right, backRect.bottom);
        //确定前景位于上层
        bringChildToFront(frontView);
    }

    public void open() {
        openView(true);
    }

    public void openView(boolean animation) {
        if (animation) {
            int offset = rtl ? backWidth : -backWidth;
            if (dragHelper.smoothSlideViewTo(frontView, offset, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutViews(true);
        }
    }


    //判断status:借助frontView的位置
    public final Status computeStatus() {
        int offset = frontView.getLeft();
        // Only exactly 0 or the full open offset counts as closed or open; any other offset,
        // including partway through a settle, is DRAGGING.
        if (offset == 0) {
            return Status.CLOSE;
        } else if (offset == (rtl ? backWidth : -backWidth)) {
            return Status.OPEN;
        }
        return Status.DRAGGING;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires the back as the first child and the front as the second in the inflated layout.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //首先判断是否截获接触事件
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After FrameLayout's own placement, each layout pass puts the front at the closed
        // position.
        layoutViews(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //确定前后景的实际值
        height = frontView.getMeasuredHeight();
        frontWidth = frontView.getMeasuredWidth();
        backWidth = backView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the rest of the gesture coming to this view; exceptions thrown by
        // the helper are printed and dropped.
        return true;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setOnSwipeChangeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setStatus(Status status) {
        // Only the field changes; the views do not move, and the next position update recomputes
        // it.
        this.status = status;
    }

    public enum Status {
        CLOSE, OPEN, DRAGGING
    }

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout v);

        void onOpened(SwipeRevealLayout v);

        void onSwipeChanged(SwipeRevealLayout v);

        void onStartClosing(SwipeRevealLayout v);

        void onStartOpening(SwipeRevealLayout v);
    }
}
