/*
 * Default refresh handler that loads nothing. It only posts refreshFinish(SUCCEED) to the layout
 * 5000 ms later, so the header stays shown that long.
 */
package com.oblarel.ydbdevdebug.utility;

/** Pull-to-refresh listener; by default it ends the refresh after 5 seconds. */
public class NewMyListener {

	public void onRefresh(final NewPullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.postDelayed(new Runnable() {
			public void run() {
				pullToRefreshLayout.refreshFinish(NewPullToRefreshLayout.SUCCEED);
			}
		}, 5000);
	}
}
