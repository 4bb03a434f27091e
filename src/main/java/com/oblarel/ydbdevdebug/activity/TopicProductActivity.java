/*
 * Shows a swipeable series of full-screen images in a ViewPager, with one indicator dot per page.
 * The last page has a button that closes the screen. initPagerChild builds the pages and dots
 * together, and the page-change listener calls setposition so that refreshShow highlights the dot
 * of the current page. Pressing Back twice within two seconds exits the whole app through
 * SysApplication and kills the process; onDestroy cancels the timer.
 */
package com.oblarel.ydbdevdebug.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarel.ydbdevdebug.appbywta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicProductActivity extends BaseActivity {
	ViewPager viewPager;
	ViewGroup indicator;
	List<ImageView> logos;
	ImageView imageview, releativebutton;
	int nums;
	static String apps_id;

	/**
	 * Page i shows drawables[i], so the configured page count must not exceed these seven entries.
	 */
	int[] drawables = new int[] { R.drawable.firststartimg01,
			R.drawable.firststartimg02, R.drawable.firststartimg03,
			R.drawable.firststartimg04, R.drawable.firststartimg05,
			R.drawable.firststartimg06, R.drawable.firststartimg07 };

	private ArrayList<View> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		SysApplication.getInstance().addActivity(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (ViewGroup) findViewById(R.id.indicator);
		initPagerChild();
	}

	public void setposition(int position) {
		nums = position;
		refreshShow();
	}

	/**
	 * The selected dot gets xto and every other dot gets xtt.
	 */
	private void refreshShow() {
		for (int pos = 0; pos < logos.size(); pos++) {
			ImageView image = logos.get(pos);
			if (nums == pos) {
				image.setImageResource(R.drawable.xto);
			} else {
				image.setImageResource(R.drawable.xtt);
			}
		}
	}

	public void initPagerChild() {
		logos = new ArrayList<ImageView>();
		arrayList = new ArrayList<View>();

		String shouye = getResources().getString(R.string.FrontSliderImageCount);
		// The count is parsed from a string resource, so it must be numeric; zero is raised to one
		// so at least one page and its close button exist.
		int num = Integer.parseInt(shouye);
		if (num == 0) {
			num = 1;
		}

		for (int i = 0; i < num; i++) {
			View view = getLayoutInflater().inflate(R.layout.page_view, null);
			imageview = (ImageView) view.findViewById(R.id.iv);
			releativebutton = (ImageView) view
					.findViewById(R.id.releativebutton);
			// Only the last page shows the close button.
			if (i == num - 1) {
				releativebutton.setVisibility(View.VISIBLE);
			} else {
				releativebutton.setVisibility(View.GONE);
			}
			releativebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			imageview.setImageDrawable(getResources().getDrawable(
					drawables[i]));

			arrayList.add(view);
			ImageView image = new ImageView(this);
			image.setPadding(10, 10, 10, 10);
			indicator.addView(image);

			logos.add(image);
			// The adapter, the first selection and the listener are set again on every iteration
			// over the growing list; after the loop the adapter holds all pages and dot 0 is
			// selected.
			viewPager.setAdapter(new ViewPagerAdapter(arrayList));
			setposition(0);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrollStateChanged(int arg0) {

				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageSelected(int arg0) {
					setposition(arg0);
				}
			});
		}
	}

	/**
	 * Static, so the first-press state is shared by every instance until the timer resets it.
	 */
	public static Boolean isExit = false;
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only arms the flag and shows a hint; a second press before the 2000
			// ms reset exits.
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this,
						"再按一次返回键退出程序！", Toast.LENGTH_SHORT).show();
				// A Timer runs a TimerTask instance once, so each press schedules a fresh one.
				tExit.schedule(new TimerTask() {
					public void run() {
						task.run();
					}
				}, 2000);
			} else {
				SysApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}

		}
		// Returns false for every key without calling super.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling ends the timer thread and drops a pending reset.
		tExit.cancel();
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// The page view itself is returned as the key, which is why isViewFromObject can
			// compare by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState receives nothing to apply.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}
}
