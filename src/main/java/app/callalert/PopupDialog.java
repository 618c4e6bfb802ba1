package app.callalert;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small menu shown next to an anchor view; a touch outside it goes to the background click
 * listener.
 */
public class PopupDialog {

    private final PopupWindow window;
    private View.OnClickListener backgroundClickListener;

    public PopupDialog(Activity activity) {
        window = new PopupWindow(activity);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && backgroundClickListener != null) {
                    backgroundClickListener.onClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAnimationStyle(int animationStyle) {
        window.setAnimationStyle(animationStyle);
    }

    public void setContentView(View contentView) {
        window.setContentView(contentView);
    }

    public void setOnBackgroundClickListener(View.OnClickListener listener) {
        backgroundClickListener = listener;
    }

    /** Shows the menu below the anchor, moved by x and y pixels. */
    public void showAt(View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
