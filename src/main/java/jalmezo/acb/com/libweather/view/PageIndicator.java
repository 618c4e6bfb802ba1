/*
 * Shows a row of page markers, but only a sliding window of at most windowSize of them is attached
 * as child views, centred on the active marker where the ends allow. The markers list holds every
 * marker in page order, while the layout's children are the visible subset. After each add, remove
 * or selection change, updateMarkers brings the two into line: it detaches children outside the
 * window, attaches newly visible markers at their slot and sets each marker's active or inactive
 * look. visibleRange keeps the previous window so that a shift of the window can be detected.
 */
package jalmezo.acb.com.libweather.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jalmezo.acb.com.libweather.R;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout {
	/**
	 * Every marker in page order, attached or not; a marker's list index is its page number, and
	 * the window bounds refer to these indices.
	 */
	public ArrayList<PageIndicatorMarker> markers;
	public int windowSize;
	/**
	 * Half-open window [start, end) from the last updateMarkers call, compared on the next call to
	 * tell whether the window moved.
	 */
	public int[] visibleRange = new int[2];
	public int activeIndex;

	public LayoutInflater inflater;

	public PageIndicator(Context c, AttributeSet attrs) {
		this(c, attrs, 0);
	}

	public PageIndicator(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		markers = new ArrayList<PageIndicatorMarker>();
		// The window size comes from the windowSize styled attribute, 15 when absent, and the
		// TypedArray is recycled once read.
		TypedArray attributes = c.obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyle, 0);
		windowSize = attributes.getInteger(R.styleable.PageIndicator_windowSize, 15);
		visibleRange[0] = 0;
		visibleRange[1] = 0;
		inflater = LayoutInflater.from(c);
		attributes.recycle();

		// Set the duration of the layout transitions
		LayoutTransition transition = getLayoutTransition();
		// getLayoutTransition returns a transition only when the layout has one set, for example
		// through animateLayoutChanges, hence the null check.
		if (transition != null) {
			transition.setDuration(175);
		}
	}

	public void addMarker(int location, MarkerSpec specs, boolean animate) {
		// Clamps into [0, size], so Integer.MAX_VALUE appends and a negative location inserts at
		// the front.
		location = Math.max(0, Math.min(location, markers.size()));

		PageIndicatorMarker marker = (PageIndicatorMarker) inflater.inflate(R.layout.page_indicator_marker, this, false);

		marker.setImages(specs.activeRes, specs.inactiveRes);

		// The marker only joins the list here; updateMarkers decides whether it becomes a visible
		// child.
		markers.add(location, marker);

		updateMarkers(activeIndex, animate);
	}

	public void addMarkers(ArrayList<MarkerSpec> specs, boolean animate) {
		for (int i = 0; i < specs.size(); i++) {
			addMarker(Integer.MAX_VALUE, specs.get(i), animate);
		}
	}

	/**
	 * Called by updateMarkers around a non-animated update, so children it adds or removes appear
	 * and vanish at once instead of fading.
	 */
	public final void disableTransitions() {
		LayoutTransition transition = getLayoutTransition();
		// Disable the transitions for non-animated updates
		transition.disableTransitionType(LayoutTransition.APPEARING);
		transition.disableTransitionType(LayoutTransition.DISAPPEARING);
		transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
		transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
	}

	public final void enableTransitions() {
		LayoutTransition transition = getLayoutTransition();
		// Re-enable the transitions after a non-animated update
		transition.enableTransitionType(LayoutTransition.APPEARING);
		transition.enableTransitionType(LayoutTransition.DISAPPEARING);
		transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
		transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
	}

	public void updateMarkers(int selectedMarkerIndex, boolean animate) {
		if (selectedMarkerIndex < 0) {
			// A negative selection is only logged with a stack trace; the update still runs and no
			// marker shows as active.
			new Throwable().printStackTrace();
		}

		// Example: 20 markers, window 15, selection 18 gives n = 15, start = max(0, 11) = 11, end
		// = min(20, 26) = 20, then start is pulled back to 20 - 15 = 5 so the window stays full at
		// the tail; selection 2 gives [0, 15).
		int numberOfMarkers = Math.min(markers.size(), windowSize);
		int newStart = Math.max(0, selectedMarkerIndex - numberOfMarkers / 2);
		int newEnd = Math.min(markers.size(), newStart + windowSize);
		newStart = newEnd - Math.min(markers.size(), numberOfMarkers);

		int spaceIncrement = (newEnd - newStart) / 2;

		// calculate positions
		int start = 0;
		int end = markers.size();

		// When the window moved since the last call, markers switch state directly instead of
		// fading.
		boolean center = (visibleRange[0] != newStart || visibleRange[1] != newEnd);

		if (!animate) {
			disableTransitions();
		}
		// Remove markers that are out of the visible range
		for (int i = getChildCount() - 1; i >= 0; i--) {
			PageIndicatorMarker marker = (PageIndicatorMarker) getChildAt(i);
			int markerIndex = markers.indexOf(marker);

			if (markerIndex < newStart || markerIndex >= newEnd) {
				// That view is no longer visible, remove from parent
				removeView(marker);
			}
		}

		// Loop through the markers from left to right
		for (int i = start; i < end; i++) {
			PageIndicatorMarker marker = markers.get(i);
			// if the marker is out of visible range we keep it out
			if (i >= newStart && i < newEnd) {
				// Only insert if not already attached
				if (indexOfChild(marker) < 0) {
					// Markers are visited in list order and earlier in-window ones are already
					// attached, so i - newStart is this marker's slot among the children.
					addView(marker, i - newStart);
				}

				// If it's the selected marker, make sure it is showing the selected icon
				if (i == selectedMarkerIndex) {
					marker.setActive(center);
				}
				else {
					marker.setInactive(center);
				}
			}
			else {
				// Hidden markers are reset at once, so they come back inactive when the window
				// slides over them again.
				marker.setInactive(true);
			}
		}
		if (!animate) {
			enableTransitions();
		}
		visibleRange[0] = newStart;
		visibleRange[1] = newEnd;
	}

	public void removeAllMarkers(boolean animate) {
		while (markers.size() > 0) {
			removeMarker(Integer.MAX_VALUE, animate);
		}
	}

	public void removeMarker(int location, boolean animate) {
		if (markers.size() > 0) {
			// Clamps into [0, size - 1], so Integer.MAX_VALUE removes the last marker; its view is
			// detached by updateMarkers because it is no longer in the list.
			location = Math.max(0, Math.min(markers.size() - 1, location));

			markers.remove(location);

			updateMarkers(activeIndex, animate);
		}
	}

	/**
	 * The index is stored without clamping, and this update always animates.
	 */
	public void setActiveMarker(int location) {
		activeIndex = location;
		updateMarkers(activeIndex, true);
	}

	/**
	 * A pair of drawable resource ids for a marker's active and inactive images, passed to
	 * PageIndicatorMarker.setImages.
	 */
	public static class MarkerSpec {
		public int activeRes;
		public int inactiveRes;

		public MarkerSpec() {
			activeRes = R.drawable.page_indicator_mark_default_active;
			inactiveRes = R.drawable.page_indicator_mark_default_inactive;
		}

		public MarkerSpec(int activeRes, int inactiveRes) {
			this.activeRes = activeRes;
			this.inactiveRes = inactiveRes;
		}
	}
}
