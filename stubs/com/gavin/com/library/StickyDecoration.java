// Stand-in for the sticky-header library com.gavin.com.library (not served by a registry): StickyDecoration.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

/** Draws a header above the first item of each group and keeps the current group's header at the top. */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener listener;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private int height = 60;

    private StickyDecoration(GroupListener listener) {
        this.listener = listener;
        text.setTextSize(40);
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !String.valueOf(listener.getGroupName(position)).equals(String.valueOf(listener.getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position != RecyclerView.NO_POSITION && isFirstInGroup(position) ? height : 1;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0 || isFirstInGroup(position)) {
                int bottom = i == 0 ? Math.max(height, child.getTop()) : child.getTop();
                canvas.drawRect(parent.getLeft(), bottom - height, parent.getRight(), bottom, background);
                canvas.drawText(listener.getGroupName(position), parent.getPaddingLeft() + 30, bottom - height / 3f, text);
            } else {
                canvas.drawRect(parent.getLeft(), child.getTop() - 1, parent.getRight(), child.getTop(), divider);
            }
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        /** Group background colour. */
        public Builder setGroupBackground(int color) {
            decoration.background.setColor(color);
            return this;
        }

        /** Group text colour. */
        public Builder setGroupTextColor(int color) {
            decoration.text.setColor(color);
            return this;
        }

        /** Group height in px. */
        public Builder setGroupHeight(int height) {
            decoration.height = height;
            return this;
        }

        /** Divider colour. */
        public Builder setDivideColor(int color) {
            decoration.divider.setColor(color);
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
