/*
 * Draws the whole bar in onDraw: a blue line up to the reached fraction, the percentage text just
 * after it, then a gray line to the end. onMeasure sets the height to the text height plus
 * padding, and dp scales the text, stroke and gaps with screen density.
 */
package com.oblarel.ydbdevdebug.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal page-load bar with the percentage drawn at the end of the reached part. */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		// Passing the horizontal style as the default attribute makes progress and max behave as
		// they do in a standard horizontal bar.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		dp = getResources().getDisplayMetrics().density;
		paint.setTextSize(10 * dp);
		paint.setStrokeWidth(2 * dp);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
		// The width is whatever the parent offers; the height is the text's unless the measure
		// spec forces another.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Integer percent, rounded down: progress 37 of max 200 gives 18%.
		String text = getProgress() * 100 / getMax() + "%";
		float textWidth = paint.measureText(text);
		float y = getHeight() / 2f;
		// Room for the text and two 2 dp gaps is kept aside, so the blue part never passes that
		// space. Width 300 px, text 20 px, dp 2 and progress 50 of 100 give (300-20-8)*0.5 = 136
		// px.
		float reached = (width - textWidth - 4 * dp) * getProgress() / getMax();
		canvas.save();
		canvas.translate(getPaddingLeft(), 0);
		paint.setColor(Color.rgb(0x3A, 0x9B, 0xDC));
		canvas.drawLine(0, y, reached, y, paint);
		// The baseline offset centers the text vertically on the line.
		canvas.drawText(text, reached + 2 * dp, y - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(reached + textWidth + 4 * dp, y, width, y, paint);
		canvas.restore();
	}
}
