package android.support.v4.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Stand-in for the support library's android.support.v4.widget.ScrollerCompat, which support-v4 r7
 * does not hold. Only the members the app calls; each delegates to android.widget.OverScroller.
 */
public class ScrollerCompat {

	/**
	 * The support library's ScrollerCompat also has getCurrY, fling, springBack and more. This
	 * stub offers only create and these five calls.
	 */
	private final OverScroller scroller;

	ScrollerCompat(Context context, Interpolator interpolator) {
		scroller = new OverScroller(context, interpolator);
	}

	public static ScrollerCompat create(Context context, Interpolator interpolator) {
		return new ScrollerCompat(context, interpolator);
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public int getCurrX() {
		return scroller.getCurrX();
	}

	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		scroller.startScroll(startX, startY, dx, dy, duration);
	}

	public void abortAnimation() {
		scroller.abortAnimation();
	}
}
