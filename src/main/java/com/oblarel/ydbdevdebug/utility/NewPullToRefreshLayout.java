/*
 * Every touch passes through dispatchTouchEvent before the children see it. A mostly vertical
 * downward drag that begins while the web view can pull down becomes a pull. The children get a
 * cancel, and every child except a lazily added ProgressBar header slides down by half the finger
 * distance. Releasing at or past refreshDist holds the content there and calls the listener, which
 * must later call refreshFinish; a shorter release springs back. A right swipe that starts near
 * the left edge calls the finish listener on release.
 */
package com.oblarel.ydbdevdebug.utility;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.activity.PullableWebView;
import com.oblarel.ydbdevdebug.appbywta.R;

/**
 * Root of the page: pulling the web view down from its top refreshes it; a swipe to the right
 * from the left edge of the touch view finishes the page.
 */
public class NewPullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private NewMyListener refreshListener;
	private OnSildingFinishListener sildingFinishListener;
	private View touchView;
	private ProgressBar header;
	/**
	 * 60 dp in pixels, e.g. 180 px at density 3. Because content moves half the finger distance, a
	 * refresh needs a 120 dp drag.
	 */
	private final float refreshDist;
	private final int touchSlop;
	private float downX, downY, pullDist;
	private boolean pulling, refreshing;

	public NewPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDist = 60 * getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(NewMyListener listener) {
		refreshListener = listener;
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		sildingFinishListener = listener;
	}

	public void setTouchView(View view) {
		touchView = view;
	}

	/** Ends a refresh: the content moves back up. */
	public void refreshFinish(int refreshResult) {
		refreshing = false;
		move(0);
	}

	/**
	 * Records pullDist for the release check. The header is created on first use at index 0, so it
	 * is drawn beneath the translated children.
	 */
	private void move(float dist) {
		pullDist = dist;
		if (header == null) {
			header = new ProgressBar(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(CENTER_HORIZONTAL);
			addView(header, 0, lp);
		}
		header.setVisibility(dist > 0 ? VISIBLE : GONE);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header) {
				getChildAt(i).setTranslationY(dist);
			}
		}
	}

	/**
	 * Only a PullableWebView carrying that id can start a pull; any other view, or none, blocks
	 * it.
	 */
	private boolean canPullDown() {
		View view = findViewById(R.id.pull_refresh_webview);
		return view instanceof PullableWebView && ((PullableWebView) view).canPullDown();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A pull starts at most once per gesture. It needs no refresh running, the page's
			// isrefresh flag off, a listener set, and a drag beyond touch slop that is more
			// vertical than horizontal.
			if (!pulling && !refreshing && !NewAboutActivity.isrefresh && refreshListener != null
					&& dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canPullDown()) {
				pulling = true;
				// A copy of the event, sent as ACTION_CANCEL, ends the children's own handling of
				// the gesture before the layout takes it over.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (pulling) {
				// Returning true keeps later moves from the children. Dragging back above the
				// start point clamps the offset at 0.
				move(Math.max(0, dy / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				if (pullDist >= refreshDist) {
					refreshing = true;
					move(refreshDist);
					refreshListener.onRefresh(this);
				} else {
					move(0);
				}
				return true;
			}
			// For a 1080 px wide view: the touch must start left of x 108 and move right more than
			// 360 px, with vertical drift under half that distance. An activity embedded in a
			// parent never finishes this way. The up event still reaches the children afterwards.
			float dx = ev.getX() - downX;
			if (touchView != null && sildingFinishListener != null && downX < getWidth() / 10f
					&& dx > getWidth() / 3f && Math.abs(ev.getY() - downY) < dx / 2
					&& !((Activity) getContext()).isChild()) {
				sildingFinishListener.onSildingFinish();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
