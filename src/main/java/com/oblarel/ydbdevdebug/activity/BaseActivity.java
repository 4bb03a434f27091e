/*
 * Base activity group for the app's screens: it loads menu and style configuration from XML,
 * builds a bottom menu bar of up to ten entries plus a "more" slot, and embeds child pages inside
 * its own layout. initeViews must run first. It prefers files under external storage in
 * <package>/<apps_id>/xml and falls back to bundled resources, filling the menu lists and the
 * string/colour cache. getMenu then looks up the menu views, calls getview to label and hide
 * buttons, and styles them from the cached colours. jumpToPage starts a page as an embedded
 * activity and places its window in layout_news_main. Much of the state is static, so every
 * subclass instance shares the menu lists, title-bar views and configuration.
 */
package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.StringName;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 各界面的基类，提供底部菜单的构建、XML 配置的读取、页面跳转等公用的方法和成员变量
 * 
 */
public class BaseActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Title-bar views held statically so every screen in the group can show or hide them.
	 * jumpToPage dereferences back_image, closetextview, releativeivset, iv_title and maintitle,
	 * so they must be assigned before it runs.
	 */
	public static RelativeLayout back_image;
	public static RelativeLayout releativeivset;
	public static RelativeLayout closetextview;
	public static RelativeLayout releativetitle;
	public static TextView maintitle;
	public static ImageView iv_title;
	public static ImageView iv_set;

	static RelativeLayout layout_middle_top;
	public static String News_Blocks_id;
	static String Slide_Blocks_id;
	static int pos;
	/**
	 * Menu entries read from the myxml configuration. The list is static, so a reload in any
	 * subclass instance replaces it for all of them; getview trims it to at most ten.
	 */
	static List<InfoSort> infosorts = new ArrayList<InfoSort>();
	/**
	 * Holds the URL-decoded form of the last URL passed to jumpToPage.
	 */
	static String Weburl;
	public static String positions = "0";

	/**
	 * Static flag that task resets to false; it is shared by all instances.
	 */
	public static Boolean isExit = false;
	/**
	 * Path segment of the external configuration directory <storage>/<package>/<apps_id>/xml. It
	 * must be set before initeViews so the right directory is read.
	 */
	static String apps_id = "";

	/**
	 * Top-menu entries from the topmenu configuration, excluding rows whose second attribute is
	 * "2".
	 */
	List<InfoSort> mData = new ArrayList<InfoSort>();
	InfoSort infoSort;
	/**
	 * Second copy of the myxml entries. getview uses its size to work out how many trailing
	 * entries to drop from infosorts, so both lists must be loaded from the same source.
	 */
	List<InfoSort> newinfosorts = new ArrayList<InfoSort>();
	Intent intent1 = new Intent();

	RelativeLayout share_app;
	public RadioGroup radiogroup;
	public RadioGroup radiogroups;
	public RadioButton radio_produce, radio_news, radio_about, radio_more,
			radio_first, radio_five, radio_six, radio_seven;
	public RadioButton radio_eight, radio_nine, radio_ten;
	/**
	 * Built by getMenu in a fixed slot order and indexed together by getview: index i in
	 * radiobuttons, releatives and textviews is the same menu slot, and index 4 is the "more"
	 * slot.
	 */
	List<RadioButton> radiobuttons;
	public View viewfirst, viewtwo, viewthree, viewfour, viewfive, viewmenubarline;
	/**
	 * Holds the five separator views in reverse order (viewfive first), which the hiding
	 * arithmetic in getview relies on.
	 */
	List<View> views;

	public RadioButton qipaofirst, qipaotwo, qipaothree, qipaofour, qipaofive,
			qipaosix;
	List<RadioButton> qipaoradiobuttons;

	RelativeLayout releative, releativefirst, releativetwo, releativethree,
			releativefour, releativefive, releativemores, releativemore,
			releativesix, releativeseven, releativeeight, releativenine,
			releativeten;
	TextView textviewfirst, textviewtwo, textviewthree, textviewfour,
			textviewfive, textviewsix, textviewseven, textvieweight,
			textviewnine, textviewten, textviewmore;
	/**
	 * Static, so getMenu on any instance replaces these lists for every screen.
	 */
	public static List<RelativeLayout> releatives;
	public static List<TextView> textviews;
	int arg = 1;
	// 新闻页面布局引用类型成员
	public RelativeLayout rlNewsMain = null;

	public LinearLayout.LayoutParams params = null;
	public Intent intent = null;
	// 新闻内嵌View
	public View vNewsMain = null;
	public String url;
	String SentCost, SentTime;

	Intent getintent;

	String userid, telephone;

	public ArrayList<Activity> allActivity = new ArrayList<Activity>();
	public Boolean myflag = true;
	String notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancelled in onDestroy; after that no task can be scheduled on it.
	 */
	Timer tExit = new Timer();
	/**
	 * When scheduled, clears isExit after the delay. It runs on the timer's own thread, not the UI
	 * thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	boolean loadflag = false;
	int num = 0;
	int poses = 0;

	/**
	 * Style key/value maps taken from the Detail cache in initeViews; getMenu reads the bar
	 * colours from its first map.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();

	// 优先读取外部存储中的配置，读取失败时使用内置资源
	public void initeViews() {
		// getXmlInfo returns null when the external directory or files are missing or any parse
		// fails, and the empty-or-null checks below then switch to the bundled resources.
		infosorts = getXmlInfo(R.xml.myxml, true, "myxml.xml");
		newinfosorts = getXmlInfo(R.xml.myxml, true, "myxml.xml");
		mData = getXmlInfo(R.xml.topmenu, true, "topmenu.xml");
		mNames = getMntXmlInfo(true);
		if (infosorts == null || infosorts.size() == 0) {
			infosorts = getXmlInfo(R.xml.myxml, false, "myxml.xml");
			newinfosorts = getXmlInfo(R.xml.myxml, false, "myxml.xml");
		}
		if (mData == null || mData.size() == 0) {
			// With flag false the name argument is not used; only the resource id is read.
			mData = getXmlInfo(R.xml.topmenu, false, "myxml.xml");
		}
		if (mNames == null || mNames.size() == 0) {
			mNames = getMntXmlInfo(false);
		}
		// Flattens the name/value pairs into a map, so a repeated name keeps the last value read.
		HashMap<String, String> cacheMap = new HashMap<String, String>();
		for (int i = 0; i < mNames.size(); i++) {
			cacheMap.put(mNames.get(i).getName(), mNames.get(i).getValue());
		}
		Detail.setCache(cacheMap);
		receiveDate = Detail.getCache(null);
	}

	int R3 = R.anim.from_right_left_in;
	int R4 = R.anim.from_right_left_out;

	// 根据菜单配置设置底部菜单按钮的文字、图标和可见性
	public void getview() {
		// getMenu must have created these lists and found the views first. The fixed order puts
		// the "more" slot at index 4, so entries from index 4 on are shown one slot later.
		releatives.add(releativefirst);
		releatives.add(releativetwo);
		releatives.add(releativethree);
		releatives.add(releativefour);
		releatives.add(releativemores);
		releatives.add(releativefive);
		releatives.add(releativesix);
		releatives.add(releativeseven);
		releatives.add(releativeeight);
		releatives.add(releativenine);
		releatives.add(releativeten);
		radiobuttons.add(radio_first);
		radiobuttons.add(radio_news);
		radiobuttons.add(radio_produce);
		radiobuttons.add(radio_about);
		radiobuttons.add(radio_more);
		radiobuttons.add(radio_five);
		radiobuttons.add(radio_six);
		radiobuttons.add(radio_seven);
		radiobuttons.add(radio_eight);
		radiobuttons.add(radio_nine);
		radiobuttons.add(radio_ten);
		textviews.add(textviewfirst);
		textviews.add(textviewtwo);
		textviews.add(textviewthree);
		textviews.add(textviewfour);
		textviews.add(textviewmore);
		textviews.add(textviewfive);
		textviews.add(textviewsix);
		textviews.add(textviewseven);
		textviews.add(textvieweight);
		textviews.add(textviewnine);
		textviews.add(textviewten);
		// Only six bubble buttons exist, so the loop below guards with i < size.
		qipaoradiobuttons.add(qipaofirst);
		qipaoradiobuttons.add(qipaotwo);
		qipaoradiobuttons.add(qipaothree);
		qipaoradiobuttons.add(qipaofour);
		qipaoradiobuttons.add(qipaofive);
		qipaoradiobuttons.add(qipaosix);
		// Added in reverse order so that index 0 is viewfive.
		views.add(viewfive);
		views.add(viewfour);
		views.add(viewthree);
		views.add(viewtwo);
		views.add(viewfirst);
		// 最多保留 10 个菜单项
		if (infosorts.size() > 10) {
			// Drops entries from the end: with 12 entries the loop removes index 11 and then index
			// 10, leaving 10. The bound uses newinfosorts because infosorts shrinks as it goes.
			// Ten entries plus the "more" slot fill all eleven buttons.
			for (int i = 0; i < newinfosorts.size() - 10; i++) {
				infosorts.remove(newinfosorts.size() - 1 - i);
			}
		}
		for (int i = 0; i < infosorts.size(); i++) {
			// Only the first entry's image URL is checked. If it is empty, every button loses its
			// drawables and uses 16sp text.
			if (infosorts.get(0).getImgurl().length() == 0) {
				radiobuttons.get(i).setCompoundDrawables(null, null, null, null);
				radiobuttons.get(i).setTextSize(16.0F);
				if (i < qipaoradiobuttons.size()) {
					qipaoradiobuttons.get(i).setCompoundDrawables(null, null,
							null, null);
				}
			}
			// More than five entries: entries 0-3 fill slots 0-3, slot 4 becomes "more", and later
			// entries shift to slot i+1. With 7 entries, entries 4, 5 and 6 land in buttons 5, 6
			// and 7.
			if (infosorts.size() > 5) {
				if (infosorts.get(0).getImgurl().length() == 0) {
					radiobuttons.get(i + 1).setCompoundDrawables(null, null,
							null, null);
					radiobuttons.get(i + 1).setTextSize(16.0F);
				}
				// 第 5 个位置为“更多”按钮，其后的菜单项顺延一位
				if (i > 3) {
					// An empty name on the first entry hides every label by setting the text size
					// to 0 rather than clearing the text.
					if (infosorts.get(0).getName().length() == 0) {
						radiobuttons.get(i + 1).setTextSize(0.0F);
					} else {
						radiobuttons.get(i + 1).setText(
								infosorts.get(i).getName());
					}
					radiobuttons.get(i + 1).setVisibility(View.VISIBLE);
				} else {
					if (infosorts.get(0).getName().length() == 0) {
						radiobuttons.get(i).setTextSize(0.0F);
					} else {
						radiobuttons.get(i).setText(infosorts.get(i).getName());
					}
					radiobuttons.get(i).setVisibility(View.VISIBLE);
				}
				if (infosorts.get(0).getName().length() == 0) {
					radiobuttons.get(4).setTextSize(0.0F);
				} else {
					radiobuttons.get(4).setText("更多");
				}
				radiobuttons.get(4).setVisibility(View.VISIBLE);
			} else {
				// Five or fewer entries: each entry keeps its own slot with no "more" button, and
				// both the slot's layout and releative are hidden.
				releatives.get(i).setVisibility(View.GONE);
				if (infosorts.get(0).getName().length() == 0) {
					radiobuttons.get(i).setTextSize(0.0F);
				} else {
					radiobuttons.get(i).setText(infosorts.get(i).getName());
				}
				radiobuttons.get(i).setVisibility(View.VISIBLE);
				releative.setVisibility(View.GONE);
			}
		}
		// Hides the unused slots above the last filled one. With 7 entries the loop makes 11 - 7 -
		// 1 = 3 passes, hiding buttons and layouts 10, 9 and 8 and views at index 2, 1 and 0
		// (viewthree, viewfour, viewfive). With 10 entries nothing is hidden.
		if (infosorts.size() > 5) {
			for (int i = 0; i < radiobuttons.size() - infosorts.size() - 1; i++) {
				radiobuttons.get(radiobuttons.size() - 1 - i).setVisibility(
						View.GONE);
				views.get(radiobuttons.size() - infosorts.size() - i - 2)
						.setVisibility(View.GONE);
				releatives.get(radiobuttons.size() - 1 - i).setVisibility(
						View.GONE);
			}
			return;
		}
	}

	/**
	 * Must run after the content view holding these ids is set and after initeViews, because
	 * getview reads infosorts and the colours come from receiveDate. Each call creates fresh lists
	 * before getview fills them, so slots are never appended twice.
	 */
	public void getMenu() {
		radiobuttons = new ArrayList<RadioButton>();
		views = new ArrayList<View>();
		qipaoradiobuttons = new ArrayList<RadioButton>();
		releatives = new ArrayList<RelativeLayout>();
		textviews = new ArrayList<TextView>();
		viewmenubarline = findViewById(R.id.viewmenubarline);
		textviewfirst = (TextView) findViewById(R.id.textviewfirst);
		textviewtwo = (TextView) findViewById(R.id.textviewtwo);
		textviewthree = (TextView) findViewById(R.id.textviewthree);
		textviewfour = (TextView) findViewById(R.id.textviewfour);
		textviewmore = (TextView) findViewById(R.id.textviewmore);
		textviewfive = (TextView) findViewById(R.id.textviewfive);
		textviewsix = (TextView) findViewById(R.id.textviewsix);
		textviewseven = (TextView) findViewById(R.id.textviewseven);
		textvieweight = (TextView) findViewById(R.id.textvieweight);
		textviewnine = (TextView) findViewById(R.id.textviewnine);
		textviewten = (TextView) findViewById(R.id.textviewten);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio_first = (RadioButton) findViewById(R.id.radio_first);
		radio_news = (RadioButton) findViewById(R.id.radio_news);
		radio_produce = (RadioButton) findViewById(R.id.radio_produce);
		radio_about = (RadioButton) findViewById(R.id.radio_about);
		radio_more = (RadioButton) findViewById(R.id.radio_more);
		radio_five = (RadioButton) findViewById(R.id.radio_five);
		radio_six = (RadioButton) findViewById(R.id.radio_six);
		radio_seven = (RadioButton) findViewById(R.id.radio_seven);
		radio_eight = (RadioButton) findViewById(R.id.radio_eight);
		radio_nine = (RadioButton) findViewById(R.id.radio_nine);
		radio_ten = (RadioButton) findViewById(R.id.radio_ten);
		qipaofirst = (RadioButton) findViewById(R.id.qipaofirst);
		qipaotwo = (RadioButton) findViewById(R.id.qipaotwo);
		qipaothree = (RadioButton) findViewById(R.id.qipaothree);
		qipaofour = (RadioButton) findViewById(R.id.qipaofour);
		qipaofive = (RadioButton) findViewById(R.id.qipaofive);
		qipaosix = (RadioButton) findViewById(R.id.qipaosix);
		releativefirst = (RelativeLayout) findViewById(R.id.releativefirst);
		releativetwo = (RelativeLayout) findViewById(R.id.releativetwo);
		releativethree = (RelativeLayout) findViewById(R.id.releativethree);
		releativefour = (RelativeLayout) findViewById(R.id.releativefour);
		releativemores = (RelativeLayout) findViewById(R.id.releativemores);
		releativefive = (RelativeLayout) findViewById(R.id.releativefive);
		releativesix = (RelativeLayout) findViewById(R.id.releativesix);
		releativeseven = (RelativeLayout) findViewById(R.id.releativeseven);
		releativeeight = (RelativeLayout) findViewById(R.id.releativeeight);
		releativenine = (RelativeLayout) findViewById(R.id.releativenine);
		releativeten = (RelativeLayout) findViewById(R.id.releativeten);
		viewfirst = findViewById(R.id.viewfirst);
		viewtwo = findViewById(R.id.viewtwo);
		viewthree = findViewById(R.id.viewthree);
		viewfour = findViewById(R.id.viewfour);
		viewfive = findViewById(R.id.viewfive);
		releativemore = (RelativeLayout) findViewById(R.id.releativemore);
		releative = (RelativeLayout) findViewById(R.id.releative);
		getview();
		// Styling is skipped when no cache was loaded. Otherwise the first map must hold
		// BottomMenuBarBackColor, MenuBarLineColor and the two text colours in a form
		// Color.parseColor accepts, or the call throws.
		if (receiveDate != null && receiveDate.size() != 0) {
			radiogroup.setBackgroundColor(Color.parseColor(receiveDate.get(0)
					.get("BottomMenuBarBackColor")));
			viewmenubarline.setBackgroundColor(Color.parseColor(receiveDate
					.get(0).get("MenuBarLineColor")));
			String nomalcolr = receiveDate.get(0).get("BMenubarTextcolorNomal");
			String activecolor = receiveDate.get(0).get(
					"BMenubarTextcolorActive");
			// The normal and active colours are passed twice, so a checked, enabled button shows
			// the active colour and an enabled, unchecked one shows the normal colour.
			ColorStateList colorList = createColorStateList(
					Color.parseColor(nomalcolr), Color.parseColor(activecolor),
					Color.parseColor(nomalcolr), Color.parseColor(activecolor));
			radio_first.setTextColor(colorList);
			radio_news.setTextColor(colorList);
			radio_produce.setTextColor(colorList);
			radio_about.setTextColor(colorList);
			radio_more.setTextColor(colorList);
			radio_five.setTextColor(colorList);
			radio_six.setTextColor(colorList);
			radio_seven.setTextColor(colorList);
			radio_eight.setTextColor(colorList);
			radio_nine.setTextColor(colorList);
			radio_ten.setTextColor(colorList);
		}
		// All buttons and releative report to this class's onClick, which subclasses override to
		// act on the tapped slot.
		radio_first.setOnClickListener(this);
		radio_news.setOnClickListener(this);
		radio_produce.setOnClickListener(this);
		radio_about.setOnClickListener(this);
		radio_more.setOnClickListener(this);
		radio_five.setOnClickListener(this);
		radio_six.setOnClickListener(this);
		radio_seven.setOnClickListener(this);
		radio_eight.setOnClickListener(this);
		radio_nine.setOnClickListener(this);
		radio_ten.setOnClickListener(this);
		releative.setOnClickListener(this);
	}

	/**
	 * Turns fullscreen on or off. Turning it off clears FLAG_FULLSCREEN through the window
	 * attributes and lets the window lay out across the whole screen beyond its normal limits.
	 */
	public void full(boolean enable) {
		if (enable) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * The first state set that matches a view's state picks the colour, so order matters. Checked
	 * and enabled gives pressed, enabled gives normal, checked alone gives focused, window focus
	 * gives unable, and the empty set is the default normal.
	 */
	private ColorStateList createColorStateList(int normal, int pressed,
			int focused, int unable) {
		int[] colors = new int[] { pressed, focused, normal, focused, unable,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_checked,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_checked };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_checked };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * Returns false without calling the superclass, so no key is consumed or handled here;
	 * subclasses override it for their own key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any pending reset of isExit from running after the screen is gone.
		tExit.cancel();
	}

	/**
	 * Width in pixels of the default display; getScreenHeight gives the height the same way.
	 */
	public int getScreenWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	public int getScreenHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Empty here; subclasses override it to handle the menu clicks wired up in getMenu.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Loads a page as an embedded child activity inside layout_news_main, with page_name as the id
	 * under which the LocalActivityManager tracks it. The weburl extra carries the raw string,
	 * while the decoded copy goes to the static Weburl.
	 */
	public void jumpToPage(String num_first, String page_name, String weburl) {
		ZitianNewsActivity.flag = true;
		try {
			// If decoding fails, Weburl keeps the raw string.
			Weburl = URLDecoder.decode(weburl, "utf-8");
		} catch (Exception e) {
			Weburl = weburl;
		}
		Intent intent = new Intent();
		rlNewsMain = (RelativeLayout) this.findViewById(R.id.layout_news_main);
		// Switches the title bar to the settings icon and title image, hiding the back button, the
		// close button and the text title.
		back_image.setVisibility(View.GONE);
		closetextview.setVisibility(View.GONE);
		releativeivset.setVisibility(View.VISIBLE);
		iv_title.setVisibility(View.VISIBLE);
		maintitle.setVisibility(View.GONE);
		intent.putExtra("weburl", weburl);
		// zipname is forwarded only when this activity was itself started with a zipname extra.
		// The value sent is this class's field, not that extra.
		if (this.getIntent().hasExtra("zipname")) {
			Log.i("abouttag", "zipname");
			intent.putExtra("zipname", zipname);
		}
		intent.putExtra("appid", apps_id);
		intent.setClass(BaseActivity.this, AboutActivity.class);
		// The decor view of the started child's window is taken so it can be placed in this
		// screen's layout.
		vNewsMain = this.getLocalActivityManager()
				.startActivity(page_name, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
				.getDecorView();
		// Clears the container first so only one page view is shown at a time.
		rlNewsMain.removeAllViews();

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rlNewsMain = (RelativeLayout) this.findViewById(R.id.layout_news_main);
		rlNewsMain.addView(vNewsMain, params);
	}

	/**
	 * Reads "row" elements into InfoSort entries, taking attributes by position rather than by
	 * name. For R.xml.myxml, 0 is the name, 1 the image URL and 2 the web URL. For any other id, 0
	 * is the name, 1 the type and 2 the web URL, and rows whose type is "2" in any case are
	 * skipped. The xml id picks this layout even when an external file is read.
	 */
	public List<InfoSort> getXmlInfo(int xml, boolean flag, String xmlname) {
		List<InfoSort> infosortes = new ArrayList<InfoSort>();
		// External read: returns null if the directory is missing, holds no files, or any matching
		// file fails to open or parse, so callers can fall back to resources.
		if (flag) {
			String pack = GetpackageName();
			String filePath = Environment.getExternalStorageDirectory()
					+ "/" + pack + "/" + apps_id + "/xml";
			File file_dir = new File(filePath);
			if (!file_dir.exists()) {
				return null;
			}
			String mypath = Environment.getExternalStorageDirectory()
					+ "/" + pack + "/" + apps_id + "/xml";
			File file1 = new File(mypath);

			File[] files = file1.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					// Every file whose full path contains xmlname is parsed and its rows appended.
					// Non-matching files open no stream, since try-with-resources accepts a null
					// resource.
					boolean flag_boolean = files[i].getAbsolutePath()
							.contains(xmlname);
					try (InputStream input = flag_boolean ? new FileInputStream(files[i]) : null) {
						if (flag_boolean) {
							XmlPullParserFactory factory = XmlPullParserFactory
									.newInstance();
							factory.setNamespaceAware(true);
							XmlPullParser parser = factory.newPullParser();
							parser.setInput(input, "UTF-8");
							while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
								if (parser.getEventType() == XmlPullParser.START_TAG) {
									String tag = parser.getName();
									if (tag.equals("row")) {
										// infoSort is a shared field reused for the current row.
										// Each row gets a new object, so earlier entries are not
										// overwritten.
										infoSort = new InfoSort();
										if (xml == R.xml.myxml) {
											infoSort.setImgurl(parser
													.getAttributeValue(1));
											infoSort.setName(parser
													.getAttributeValue(0));
											infoSort.setWeburl(parser
													.getAttributeValue(2));
											infosortes.add(infoSort);
										} else {
											if (!parser.getAttributeValue(1)
													.equalsIgnoreCase("2")) {
												infoSort.setName(parser
														.getAttributeValue(0));
												infoSort.setType(parser
														.getAttributeValue(1));
												infoSort.setWeburl(parser
														.getAttributeValue(2));
												infosortes.add(infoSort);
											}
										}
									}
								} else if (parser.getEventType() == XmlPullParser.END_TAG) {
								} else {
								}
								// Advances one event per pass; the loop stops at END_DOCUMENT.
								parser.next();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			} else {
				return null;
			}
		} else {
			// Resource read: a parse error is printed and the rows read so far are returned, so
			// this branch never returns null.
			Resources resources = this.getResources();
			XmlPullParser parser = resources.getXml(xml);
			try {
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if (tag.equals("row")) {
							infoSort = new InfoSort();
							if (xml == R.xml.myxml) {
								infoSort.setImgurl(parser.getAttributeValue(1));
								infoSort.setName(parser.getAttributeValue(0));
								infoSort.setWeburl(parser.getAttributeValue(2));
								infosortes.add(infoSort);
							} else {
								if (!parser.getAttributeValue(1).equalsIgnoreCase("2")) {
									infoSort.setName(parser
											.getAttributeValue(0));
									infoSort.setType(parser
											.getAttributeValue(1));
									infoSort.setWeburl(parser
											.getAttributeValue(2));
									infosortes.add(infoSort);
								}
							}
						}
					} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					} else {
					}
					parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infosortes;
	}

	/**
	 * Returns this app's package name from PackageManager, or null if the lookup throws.
	 */
	public String GetpackageName() {
		String path = null;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			path = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * String and colour name/value pairs from newstring.xml, which initeViews turns into the
	 * Detail cache.
	 */
	List<StringName> mNames = new ArrayList<StringName>();
	StringName stringname;
	String zipname = "";

	/**
	 * Follows the same external-then-resource scheme as getXmlInfo, but for files whose path
	 * contains "newstring.xml". Each "string" or "color" element gives a pair, with the first
	 * attribute as the name and the element text as the value. The external branch returns null on
	 * a missing directory, no files or any error; the resource branch always returns a list.
	 */
	public List<StringName> getMntXmlInfo(boolean flag) {
		List<StringName> stringnames = new ArrayList<StringName>();
		if (flag) {
			String pack = GetpackageName();
			String filePath = Environment.getExternalStorageDirectory() + "/"
					+ pack + "/" + apps_id + "/xml";
			File file_dir = new File(filePath);
			if (!file_dir.exists()) {
				return null;
			}
			String mypath = Environment.getExternalStorageDirectory() + "/"
					+ pack + "/" + apps_id + "/xml";
			File file1 = new File(mypath);
			File[] files = file1.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					boolean flag_boolean = files[i].getAbsolutePath().contains(
							"newstring.xml");
					if (flag_boolean) {
						String resPath = files[i].getAbsolutePath();
						try (InputStream input = new FileInputStream(resPath)) {
							XmlPullParserFactory factory = XmlPullParserFactory
									.newInstance();
							factory.setNamespaceAware(true);
							XmlPullParser parser = factory.newPullParser();
							parser.setInput(input, "UTF-8");
							while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
								if (parser.getEventType() == XmlPullParser.START_TAG) {
									String name = parser.getName();
									if (name.equals("string")
											|| name.equals("color")) {
										stringname = new StringName();
										stringname.setName(parser
												.getAttributeValue(0));
										// nextText reads the text and leaves the parser on the
										// element's end tag, which the parser.next() below then
										// steps past.
										stringname.setValue(parser.nextText());
										stringnames.add(stringname);
									}
								} else if (parser.getEventType() == XmlPullParser.END_TAG) {

								} else {

								}
								parser.next();
							}
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				}
			} else {
				return null;
			}

		} else {
			Resources resources = this.getResources();
			XmlPullParser parser = resources.getXml(R.xml.newstring);
			try {
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("string") || name.equals("color")) {
							stringname = new StringName();
							stringname.setName(parser.getAttributeValue(0));
							stringname.setValue(parser.nextText());
							stringnames.add(stringname);
						}
					} else if (parser.getEventType() == XmlPullParser.END_TAG) {

					} else {

					}
					parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stringnames;
	}
}
