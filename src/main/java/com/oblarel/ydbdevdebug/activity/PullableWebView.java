package com.oblarel.ydbdevdebug.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The page's WebView; tells the pull-to-refresh layout whether it is at its top or bottom. */
public class PullableWebView extends WebView {

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	public boolean canPullUp() {
		return getScrollY() >= getContentHeight() * getResources().getDisplayMetrics().density - getMeasuredHeight();
	}
}
