/*
 * Draws one page marker as two stacked images, one active and one inactive. It switches between
 * them by cross-fading their alpha, while the active image also scales between half and full size.
 * Both ImageViews are looked up in onFinishInflate, so the marker must come from a layout holding
 * the active and inactive ids before setImages or either state call is used.
 */
package jalmezo.acb.com.libweather.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jalmezo.acb.com.libweather.R;

public class PageIndicatorMarker extends FrameLayout {
	public ImageView activeView;
	public ImageView inactiveView;

	public PageIndicatorMarker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setActive(boolean directSet) {
		// directSet cancels any running animation and applies the end values at once; otherwise
		// the change animates over 175 ms, the same duration PageIndicator gives its layout
		// transitions.
		if (directSet) {
			activeView.animate().cancel();
			activeView.setAlpha(1f);
			activeView.setScaleX(1.f);
			activeView.setScaleY(1.f);
			inactiveView.animate().cancel();
			inactiveView.setAlpha(0f);
		}
		else {
			activeView.animate().alpha(1f).scaleX(1.f).scaleY(1.f).setDuration(175).start();
			inactiveView.animate().alpha(0f).setDuration(175).start();
		}
	}

	public void setInactive(boolean directSet) {
		if (directSet) {
			inactiveView.animate().cancel();
			inactiveView.setAlpha(1f);
			activeView.animate().cancel();
			activeView.setAlpha(0f);
			activeView.setScaleX(0.5f);
			activeView.setScaleY(0.5f);
		}
		else {
			inactiveView.animate().alpha(1f).setDuration(175).start();
			activeView.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(175).start();
		}
	}

	public void setImages(int active, int inactive) {
		activeView.setImageDrawable(ContextCompat.getDrawable(getContext(), active));
		inactiveView.setImageDrawable(ContextCompat.getDrawable(getContext(), inactive));
	}

	@Override
	public void onFinishInflate() {
		activeView = (ImageView) findViewById(R.id.active);
		inactiveView = (ImageView) findViewById(R.id.inactive);
	}
}
