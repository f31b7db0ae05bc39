package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's android.support.v4.widget.DrawerLayout, which support-v4 r7
 * does not hold. Only the members the app calls: the first child is the content; a child laid out
 * with layout_gravity left/start (or right/end) is a drawer, hidden until it is opened.
 */
public class DrawerLayout extends FrameLayout {

	/** Told when a drawer opens. */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (isDrawer(getChildAt(i))) {
				getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() != View.VISIBLE) {
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() == View.VISIBLE) {
			drawer.setVisibility(View.GONE);
		}
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child) && childSide(child) == side) {
				return child;
			}
		}
		return null;
	}

	private boolean isDrawer(View child) {
		int side = childSide(child);
		return side == Gravity.LEFT || side == Gravity.RIGHT;
	}

	private int childSide(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		return gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}
}
