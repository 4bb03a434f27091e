package com.oblarel.ydbdevdebug.ansyimageutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays a GIF resource with android.graphics.Movie (or shows it as a still drawable). */
public class GifView extends View {
	private Movie movie;
	private long start;
	private int showWidth, showHeight;
	private boolean animating;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Size in pixels the GIF is drawn at. */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	public void setGifImage(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		if (movie == null) {
			setBackgroundResource(resId);
		}
		requestLayout();
	}

	public void showAnimation() {
		animating = true;
		start = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : 0;
		int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : 0;
		if (w == 0 || h == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(w + getPaddingLeft() + getPaddingRight(), h + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime(animating ? (int) ((now - start) % duration) : 0);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		if (showWidth > 0 && showHeight > 0 && movie.width() > 0 && movie.height() > 0) {
			canvas.scale((float) showWidth / movie.width(), (float) showHeight / movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (animating) {
			postInvalidateDelayed(40);
		}
	}
}
