/*
 * Hosts the app's main screen. It reads the first row of the cached configuration from
 * Detail.getCache, sizes and shows the title and bottom bars from it, and opens the first page
 * through jumpToPage. A right-hand menu slides in by shifting the content layout's left margin in
 * AsynMove and AsynMove1 steps, started by the menu button, by an edge swipe seen in
 * dispatchTouchEvent, or by gettopmenu; its items share a page, open the about or scanner screens,
 * clear cache or switch pages. Static helpers let other screens change bar visibility, titles and
 * badge counts by posting codes to mHandler, which applies them to the shared static views. The
 * back key closes the menu, then the more popup, then steps back in the web view, and on the home
 * page exits only on a second press within 2 s.
 */
package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.exception.CrashApplication;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZitianNewsActivity extends BaseActivity {
	/**
	 * Overwritten by GetVersionTask with the server's package_id; "3" is only the value before
	 * that reply arrives.
	 */
	public static String package_id = "3";
	public static String app_update_url;
	public static float app_version;
	public static float low_version;
	/**
	 * Cleared by message 4 and set by message 5; dispatchTouchEvent opens the menu by edge swipe
	 * only while it is true, so hiding the more button also disables the swipe.
	 */
	public static boolean ismorebutton = true; 
	public static String upgraderemindinfos;
	public static RelativeLayout layout_top;
	public static RelativeLayout layout_bottom;
	private static RelativeLayout layout_middle;
	public static LinearLayout layout_right;
	/**
	 * Pixels moved per animation step; a negative value slides the content left to uncover the
	 * right menu, a positive one slides it back.
	 */
	private static final int SPEED = 30;
	/**
	 * Width in pixels the content slides to uncover the menu. It stays 0 until the first pre-draw
	 * pass in getMAX_WIDTH measures the window, and AsynMove divides by SPEED, not by this, so 0
	 * gives zero steps rather than an error.
	 */
	private static int MAX_WIDTH = 0;
	/**
	 * Milliseconds slept between animation steps, so a 21-step slide takes about 105 ms plus frame
	 * time.
	 */
	private static final int sleep_time = 5;
	/**
	 * Every static setter below only posts a message code here, so it can be called from other
	 * screens or threads while handleMessage touches the views on the handler's looper. The views
	 * are static fields filled in getSet, so a message that arrives before getSet has run has no
	 * view to change.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 20 hides the view pager container; getreleativeviewpager sends it only when
			// passed true.
			case 20:
				releativeviewpager.setVisibility(View.GONE);
				break;
			case 18:
				layout_right.setVisibility(View.VISIBLE);
				break;
			case 19:
				layout_right.setVisibility(View.GONE);
				break;
			case 17:
				textcolse.setText(closetexttitle);
				break;
			case 16:
				maintitle.setText(maintitletext);
				break;
			case 15:
				iv_title.setVisibility(View.GONE);
				maintitle.setVisibility(View.VISIBLE);
				break;
			case 14:
				iv_title.setVisibility(View.VISIBLE);
				maintitle.setVisibility(View.GONE);
				break;
			case 13:
				closetextview.setVisibility(View.VISIBLE);
				break;
			case 12:
				closetextview.setVisibility(View.GONE);
				break;
			case 11:
				back_image.setVisibility(View.VISIBLE);
				break;
			case 10:
				back_image.setVisibility(View.INVISIBLE);
				break;
			case 9:
				// Index and count come with the message (see getqipao).
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num).setText(counts+"");
				if(counts.length() > 0 && !counts.equalsIgnoreCase("0")){
					releatives.get(num).setVisibility(View.VISIBLE);					
				}else{
					releatives.get(num).setVisibility(View.GONE);
				}
				break;
			// Same as case 9 but one slot further along: getqipao sends 8 for indices above 3 when
			// there are more than five entries, and a zero count leaves the slot INVISIBLE rather
			// than GONE so later badges keep their place.
			case 8:
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num+1).setText(counts+"");
				if(counts.length() > 0 && !counts.equalsIgnoreCase("0")){
					releatives.get(num+1).setVisibility(View.VISIBLE);
				}else{
					releatives.get(num+1).setVisibility(View.INVISIBLE);
				}
				break;
			// Code 7 hides the title bar and, on either branch, the bottom bar too.
			case 7:
				layout_top.setVisibility(View.GONE);
				if(infosorts.size()>1){
			    	layout_bottom.setVisibility(View.GONE);
			    }else{
			    	layout_bottom.setVisibility(View.GONE);
			    }
				break;
			case 6:
				layout_top.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				break;	
			// Codes 5 and 4 also set ismorebutton, which gates the edge swipe in
			// dispatchTouchEvent.
			case 5:
				ismorebutton = true;
				releativeivset.setVisibility(View.VISIBLE);
				break;
			case 4:
				ismorebutton = false;
				releativeivset.setVisibility(View.INVISIBLE);
				break;
			case 3:
				if(infosorts.size()>1){
			    	layout_bottom.setVisibility(View.GONE);
			    }else{
			    	layout_bottom.setVisibility(View.GONE);
			    }
				
				break;
			case 2:
				layout_bottom.setVisibility(View.GONE);
				break;
			case 1:
				layout_top.setVisibility(View.VISIBLE);
				break;
			case 0:
				layout_top.setVisibility(View.GONE);
				break;
			default:
				break;			
			}
		}
	};
	/**
	 * Shared between getqipao and the handler; the message also carries the index in arg1 and the
	 * count in obj, so the handler does not depend on these fields still holding the values of the
	 * call that sent it.
	 */
	static int num = 0;
	static String counts;
	/**
	 * Set by getcache: true when the cache lifetime has passed since the stored "time" stamp or no
	 * stamp exists yet.
	 */
	public static boolean isgetcache = false;
	static float local_version;
	static String local_version_name;
	static boolean flag = false;
	static TextView textcolse;
	static String closetexttitle;
	/**
	 * While true the back key is passed over entirely by onKeyDown.
	 */
	public static boolean isonkeydown = false;
	/**
	 * Set when the close button, a resume refresh or the alternative back mode has run; while true
	 * the back key no longer steps back inside AboutActivity.webView.
	 */
	public static boolean isgoback = false;
	/**
	 * Set by the list's touch listener in gettopmenu; on the next ACTION_UP, dispatchTouchEvent
	 * uses it to restore the item click listener.
	 */
	static boolean isrightlist = false;
	/**
	 * True in landscape; the menu panel and the slide distance are then half of MAX_WIDTH.
	 */
	static boolean islanfscape = false;
	static ListView right_listview;
	public static RelativeLayout releativeviewpager;
	public static boolean isviewpager = false;
	/**
	 * Copy of the config's IsClosePhoneState value, taken in onCreate.
	 */
	public static String getheights = "";
	/**
	 * Filled by getCurrentVersion; queryPacakgeSize and clearsize need it, and queryPacakgeSize
	 * returns at once while it is null.
	 */
	public static String packageName;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent
	 * to tell swipes from taps.
	 */
	private float xDown;  
	private float ydown;
    private float xUp;
    /**
     * Window width in pixels measured in the pre-draw pass; until then it is 0.
     */
    private int window_width; 
    /**
     * Reset on each orientation change so the pre-draw listener measures again with the new width.
     */
    private boolean hasMeasured = false;
    /**
     * Guards getMAX_WIDTH so only one pre-draw listener is ever added.
     */
    private boolean hasPreDraw = false;
    List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	Map<String,Object> data = new HashMap<String, Object>();
	/**
	 * False only between an ACTION_UP that lands outside an open menu and the close that follows
	 * in the same dispatchTouchEvent call.
	 */
	boolean isMenuVisible = true;
	SimpleAdapter adapter;
	SimpleAdapter simpleadapter;
	private SharedPreferences sharedPrefrence;
	private SharedPreferences sharedPrefrences;
	/**
	 * One timer serves every double-back check; onDestroy cancels it so its thread does not
	 * outlive the activity.
	 */
	Timer tExit = new Timer();
	/**
	 * A Timer accepts a given TimerTask instance only once and throws IllegalStateException on a
	 * second schedule. That is why onKeyDown schedules a fresh task that runs this one.
	 */
	TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false;
        }
    };
    /**
     * Config rows from Detail.getCache; only index 0 is read, and its keys drive bar heights,
     * colour, orientation and which buttons show.
     */
    List<Map<String, String>> receiveDate = new ArrayList<Map<String,String>>();
    TimerTask myTimerTask;
    public boolean isResume = false;
    String isTimeOut = "0";
    String userHeadImg;
	String nickName;
	GestureDetector gesture;
	int nums;
	String img_sd_path;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig bigPicDisplayConfig;
	boolean isConntentvisible;
	RelativeLayout relativelayout;
	RelativeLayout releativeguanyu;
	RelativeLayout releativezxing;
	RelativeLayout releativedelte;
	RelativeLayout releativeupdate;
	TextView titledelte;
	public boolean issliding;
	boolean isFirst;
	ProgressBar ivprogresscloud;
	TextView nick;
	/**
	 * Event time of the last single-finger touch on the title bar, used to spot a double tap.
	 */
	long lastClickTime = 0; 
	ImageView image;
	AlertDialog builds;
	File []files;
	/**
	 * Cache size in bytes from the last PkgSizeObserver callback; 0 means not yet known or just
	 * cleared, and both menu-opening paths query again in that case.
	 */
	private long cachesize;
	List<Map<String,String>> receiveDates = new ArrayList<Map<String,String>>();
	/**
	 * Cache lifetime and its unit ("d", "h", anything else counts as minutes); getcache replaces
	 * both with stored values and falls back to 15 minutes when none are stored.
	 */
	String CashTimes = "15";
	String CashTimeUnits = "m";
	String times = "";
	
	public boolean isontouch = false;
	public String appState = "";
	String id = "";
	String titleversion = null;
	boolean isversion = false;
	int delaytime = 4000;
	List<Map<String, Object>> infosource;
	String filePath;
	Thread imageThread;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initeViews must run before Detail.getCache and the full-screen request, and all of them
		// before setContentView, since a window feature can only be requested before content is
		// set.
		super.onCreate(savedInstanceState);
	
		//得到intent信息
		intent = new Intent();
		// Both extras are optional; without them zipname and apps_id keep whatever values they
		// held before.
		if(getIntent().hasExtra("zipname")){
			zipname = getIntent().getStringExtra("zipname");
		}
		if(getIntent().hasExtra("appid")){
			apps_id = getIntent().getStringExtra("appid");
		}
		
		initeViews();
        // Precondition: the cache returns at least one row, or the get(0) calls here and later
        // throw.
        receiveDate = Detail.getCache(null);
		getheights = receiveDate.get(0).get("IsClosePhoneState");
	    //全屏效果
		if(receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
			// A value of "0" for IsClosePhoneState hides the status bar and title by going full
			// screen.
			ZitianNewsActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			ZitianNewsActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN   ,   
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 	
		}
		
		setContentView(R.layout.main);
		// Registering here lets SysApplication.exit finish this activity together with the others
		// on the exit path of onKeyDown.
		SysApplication.getInstance().addActivity(this);	
		ShareSDK.initSDK(this);		
		
	    // getSet must follow setContentView because it looks up its views with findViewById.
	    getMenu();
	    getSet();
	    
	   	// Resets the isweinxin flag to false on every launch.
	   	SharedPreferences.Editor editor1 = this.getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
	   	editor1.putBoolean("isweinxin",false);
	   	editor1.commit();
		
		//更新提示
	   	upgraderemindinfos = this.getResources().getString(R.string.upgraderemindinfo);
		
		//初始化
	    sharedPrefrences = getSharedPreferences("headbar", MODE_PRIVATE);
	    // 首次启动先显示引导图
	    isFirst = sharedPrefrences.getBoolean("isFirst", true);
	    // The flag is written false before the guide starts, so the guide shows once even if the
	    // user leaves it early.
	    if(isFirst){
	    	sharedPrefrences.edit().putBoolean("isFirst", false).commit();
	    	startActivity(new Intent(this, TopicProductActivity.class));
	    }
	    // getMap applies the stored badge counts, and getcache then decides from the stored stamp
	    // whether isgetcache is true.
	    getMap();
	   	getcache();
			    
		//获取当前版本
		getCurrentVersion();
				
		// A launch that carries "notice" opens the given weburl in a web view page; any other
		// launch opens the "newdev" home page.
		if(getIntent().hasExtra("notice")){
			 //启动子Activity
			jumpToPage("0","webview",getIntent().getStringExtra("weburl"));
		 }else{
            jumpToPage("0","newdev","null");
		}
		
        // The overlay shown over the shifted content takes the tap that closes the menu, so a tap
        // on uncovered content closes the menu rather than reaching the page.
        layout_middle_top.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isrightlist = false;
		    	isMenuVisible = true;
		    	layout_middle_top.setVisibility(View.GONE); 
		    	new AsynMove1().execute(-SPEED);
			    layout_right.setVisibility(View.GONE);
		}});

	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// AboutActivity raises either flag to ask for a refresh; both are cleared first so the
		// refresh runs once per request.
		if (AboutActivity.isonresume || AboutActivity.isrefreshsvn) {
			AboutActivity.isonresume = false;
		    AboutActivity.isrefreshsvn = false;

		    // getSet runs again to reapply the config, and isgoback blocks in-page back steps
		    // until something clears it.
		    isgoback = true;
		    getSet();
		}
	}
	
	
	//子Activity用的方法	
	
	//隐藏viewpager布局
	public static void getreleativeviewpager(boolean flag){
		// Only true sends a message; false leaves the pager as it is.
		if (flag) {
			mHandler.sendEmptyMessage(20);
		}
	}
	
	//获取左根键图标
	public static void getbackimage(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(11);
		}else{
			mHandler.sendEmptyMessage(10);
		}
	}
	//获取关闭按钮
	public static void getclosetextview(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(13);
		}else{
			mHandler.sendEmptyMessage(12);
		}
	}
	//设置顶部标题
	static String maintitletext;
	/**
	 * The text goes through a static field because an empty message carries no payload; a second
	 * call before the message is handled makes both messages show the newer text.
	 */
	public static void setmaintitle(String maintitletexts){
		maintitletext = maintitletexts;
		mHandler.sendEmptyMessage(16);
	}
	//设置关闭按钮文字
	public static void closetext(String closetexttitles){
		closetexttitle = closetexttitles;
		mHandler.sendEmptyMessage(17);	
	}
	
	//获取頂部图标
	public static void getmaintitle(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(14);
		}else{
			mHandler.sendEmptyMessage(15);
		}
	}
	//显示或隐藏右侧菜单
	public static void getlayoutright(boolean flag){
		if (flag) {
			mHandler.sendEmptyMessage(18);
		}else{
			mHandler.sendEmptyMessage(19);
		}
}
	/**
	 * 屏幕发生变化
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The menu is closed first because its width was measured for the old orientation.
		super.onConfigurationChanged(newConfig);
		if(layout_right.isShown()){
			isrightlist = false;
		    isMenuVisible = true;
		    layout_middle_top.setVisibility(View.GONE); 
		    new AsynMove1().execute(-SPEED);
		    layout_right.setVisibility(View.GONE);
		}
		if (this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE) {  
			islanfscape = true;
			// In landscape, isontouch copies AboutActivity.island; while true it blocks the
			// edge-swipe menu.
			if(AboutActivity.island){
				isontouch = true;
			}else{
				isontouch = false;
			}
			// Forces the pre-draw listener to measure MAX_WIDTH and the panel width again for the
			// new screen size.
			hasMeasured = false;
	       } else if (this.getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){ 
	    	islanfscape = false;
	    	isontouch = false;
	    	hasMeasured = false;
	       } 
	}

	
	/**
	 * Compares now against the stored "time" stamp. When the lifetime has passed, it sets
	 * isgetcache and writes a new stamp, so the next expiry counts from now. Example with the
	 * default 15 minutes: stamp 10:00:00 and now 10:20:30 give 1,230,000 ms, days 0, hours 0, 20
	 * minutes, and 20 > 15 makes isgetcache true. Any parse failure lands in the catch and leaves
	 * isgetcache at its previous value.
	 */
	public void getcache(){
		try {
			// Both times go through the same pattern, so a stored stamp in another format fails to
			// parse.
			Date   curDate  =   new   Date(System.currentTimeMillis());//获取当前时间    
			SimpleDateFormat dfs  =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			String time  =   dfs.format(curDate); 
			CashTimes = sharedPrefrences.getString("CashTimes", "");
			CashTimeUnits = sharedPrefrences.getString("CashTimeUnits", "");
			times = sharedPrefrences.getString("time", "");
			if(!times.equalsIgnoreCase("")){
			   // An empty lifetime also forces the unit to minutes, but a stored lifetime with an
			   // empty unit still falls through to the minute branch.
			   if(CashTimes.equalsIgnoreCase("")){
					CashTimes = "15";
					CashTimeUnits = "m";
				}
				Date   begin=dfs.parse(times);
				Date   end = dfs.parse(time);  
				long between = (end.getTime() - begin.getTime());
				// A non-numeric lifetime throws here and is swallowed by the catch below.
				float crashtime = Float.parseFloat(CashTimes);
				// Whole days, and the hours left over after them.
				long days = between / (24 * 60 * 60 * 1000);  
				long hours = (between / (60 * 60 * 1000) - days * 24); 
				// The comparison is strict: with "d" and "1", a day and a half gives days 1, which
				// is not above 1, so the cache is still treated as fresh.
				if(CashTimeUnits.equalsIgnoreCase("d")){
					if(days > crashtime){
						isgetcache = true;
						SharedPreferences.Editor editor = getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
					}else{
						isgetcache = false;
					}
				}else if(CashTimeUnits.equalsIgnoreCase("h")){
					// With "h" and "2", 3 h 10 min gives hours 3, days 0, and 3 > 2 expires the
					// cache.
					if(hours+24*days > crashtime){
						isgetcache = true;
						SharedPreferences.Editor editor = getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
					}else{
						isgetcache = false;
					}
				}else {
					// The bracketed terms cancel: mins is the total whole minutes elapsed.
					long mins = ((between / (60 * 1000) - days * 24 * 60 - hours * 60) + (hours * 60)
							+ (24 * 60 * days));
					if(mins > crashtime){
						isgetcache = true;
						SharedPreferences.Editor editor = getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
						editor.putString("time", time);
						editor.commit();
					}else{
						isgetcache = false;
					}
				}
			 
			}else{ 
				   // With no stamp yet, the first run always counts as expired and writes the
				   // first stamp.
				   isgetcache = true;
				   SharedPreferences.Editor editor = getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
				   editor.putString("time", time);
				   editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Replays stored badge counts: "index" and "countes" are parallel comma lists, paired by
	 * position, and each pair is stored again through Detail.setCache and then shown.
	 * Precondition: countes has at least as many parts as index; String.split drops trailing empty
	 * parts, so "2,0," against "1,2,3" gives two parts and the third pair throws.
	 */
	public void getMap(){
		sharedPrefrences = getSharedPreferences("headbar", MODE_PRIVATE);
		String index = sharedPrefrences.getString("index", "");
		String count = sharedPrefrences.getString("countes", "");
		// An empty index string means no badges were stored and nothing is shown.
		if(index.length()>0){
		String[] indexes = index.split(",");
		String[] countes = count.split(",");
	    for (int i = 0; i < indexes.length; i++) {
	     // Re-stores the pair before applying it, so the cache holds every stored pair even when
	     // its index is now beyond the tab count.
	     getMap(indexes[i],countes[i]);
	     int num = Integer.parseInt(indexes[i]);
	     counts = countes[i];
	     // Indices at or beyond the tab count are stored but not shown.
	     if(num < infosorts.size()){
	    	 if(infosorts.size()>5){
	        	 // The same slot rule as getqipao: with 7 tabs, index 5 goes to slot 6 and index 3
	        	 // to slot 3.
	        	 if(num > 3){
	        		 textviews.get(num+1).setText(counts+"");
	     			if(counts.length() > 0 && !counts.equalsIgnoreCase("0")){
	     				releatives.get(num+1).setVisibility(View.VISIBLE);
	     			}else{
	     				releatives.get(num+1).setVisibility(View.INVISIBLE);
	     			} 
	        	 }else{
	        		 textviews.get(num).setText(counts+"");
	     			if(counts.length() > 0 && !counts.equalsIgnoreCase("0")){
	     				releatives.get(num).setVisibility(View.VISIBLE);
	     			}else{
	     				releatives.get(num).setVisibility(View.GONE);
	     			} 
	        	 }
	         }else{
		       		 textviews.get(num).setText(counts+"");
		   			if(counts.length() > 0 && !counts.equalsIgnoreCase("0")){
		   				releatives.get(num).setVisibility(View.VISIBLE);
		   			}else{
		   				releatives.get(num).setVisibility(View.GONE);
		   			} 
		       	 }
	   
	        
	       }}
	    
	    }
	}
	
	/**
	 * Wraps one index and count pair in a map for Detail.setCache; the name aside, it returns
	 * nothing.
	 */
	public void getMap(String key,String values){
		final HashMap<String, String> cacheMap = new HashMap<String, String>();
		cacheMap.put("index", key);
		cacheMap.put("count", values);
		Detail.setCache(cacheMap);
	}
	/**
	 * Looks up the frame views, sizes the bars and applies the config row. onCreate calls it, and
	 * onResume calls it again on request, so every listener set here is replaced on each run.
	 */
	public void getSet(){
		// Example: TitleBarHeight "48" at density 2.0 gives 48 × 2 + 0.5 = 96.5, cast down to 96
		// px.
		final float SCALE = getResources().getDisplayMetrics().density;
		layout_top = (RelativeLayout)findViewById(R.id.layout_top);
		layout_bottom = (RelativeLayout)findViewById(R.id.layout_bottom);
		ViewGroup.LayoutParams layoutParams = layout_top.getLayoutParams(); 
        // dp to px, rounded.
        layoutParams.height = (int) ((Integer.parseInt(receiveDate.get(0).get("TitleBarHeight")))*SCALE + 0.5f);
        layout_top.setLayoutParams(layoutParams); 
        ViewGroup.LayoutParams layout_bottom_layoutParams = layout_bottom.getLayoutParams(); 
        // Both heights must be integer strings, or parseInt throws here.
        layout_bottom_layoutParams.height =(int) ((Integer.parseInt(receiveDate.get(0).get("BottomMenuBarHeight")))*SCALE + 0.5f);
        layout_bottom.setLayoutParams(layout_bottom_layoutParams);
        back_image = (RelativeLayout)findViewById(R.id.image);
        back_image.setOnClickListener(this);
        closetextview = (RelativeLayout)findViewById(R.id.closetextview);
        closetextview.setOnClickListener(this);
		layout_middle_top = (RelativeLayout)findViewById(R.id.layout_middle_top);
		layout_middle = (RelativeLayout)findViewById(R.id.layout_middle);
		layout_right = (LinearLayout)findViewById(R.id.layout_right);
		right_listview = (ListView)findViewById(R.id.right_listview);
		releativeivset = (RelativeLayout)findViewById(R.id.releativeivset);
		iv_title = (ImageView)findViewById(R.id.iv_title);
		textcolse = (TextView)findViewById(R.id.textcolse);
		image = (ImageView)findViewById(R.id.iv);
		releativeviewpager = (RelativeLayout) findViewById(R.id.releativeviewpager);	
		ivprogresscloud = (ProgressBar)findViewById(R.id.ivprogresscloud);
		// This guard comes after the get(0) calls above, which have already needed a non-empty
		// list.
		if(receiveDate != null && receiveDate.size()!=0){
			// The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
			// it throws IllegalArgumentException.
			layout_top.setBackgroundColor(Color.parseColor(receiveDate.get(0).get("tihuan")));
			// "1" lets the screen follow the sensor; any other value keeps the orientation set
			// elsewhere.
			if(receiveDate.get(0).get("IsLandscape").equalsIgnoreCase("1")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
		 	    releativeivset.setVisibility(View.INVISIBLE);
		    }else{
		    	releativeivset.setVisibility(View.VISIBLE);
		    }
			if(receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
				layout_top.setVisibility(View.GONE);
			}else{
				layout_top.setVisibility(View.VISIBLE);
			}
		}
		maintitle = (TextView)findViewById(R.id.maintitle);
		releativetitle= (RelativeLayout)findViewById(R.id.releativetitle);
		// Adds the pre-draw listener that sizes the content and menu; later calls do nothing.
		getMAX_WIDTH();
		// This local adapter is separate from the unused adapter field.
		MyAdapter adapter = new MyAdapter(this,mData,receiveDate);
		right_listview.setAdapter(adapter);
		
		// 双击标题栏时网页回到顶部
		layout_top.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent event) {
				
				
				// Only ACTION_DOWN is examined; masking drops the pointer index bits so
				// multi-touch downs still match.
				switch (event.getAction()&MotionEvent.ACTION_MASK ) {
				case MotionEvent.ACTION_DOWN:
					// Two single-finger downs less than 300 ms apart scroll AboutActivity.webView
					// to its top; lastClickTime is then updated on every down, so a third quick
					// tap scrolls again.
					if(event.getPointerCount()==1 && (event.getEventTime() - lastClickTime) < 300){
						AboutActivity.webView.scrollTo(0, 0);
					}
					lastClickTime = event.getEventTime();
					
					break;
				}
				// Returning false lets the title bar's own children still receive the touch.
				return false;
			}
		});
		
		releativeivset.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starts the asynchronous size query as the menu opens, so the clear-cache dialog
				// has a figure to show later.
				if(cachesize == 0){
					try {
						queryPacakgeSize(packageName);
						Log.i("cache",cachesize+"2222");
					} catch (Exception e) {
						e.printStackTrace();
						
					}
				}
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				// A left margin of 0 or more means the content is unshifted, so the menu opens and
				// item clicks are enabled; otherwise it slides back and clicks are cleared, so
				// items cannot fire while the menu moves away.
				if(layoutParams1.leftMargin >= 0){
					right_listview.setOnItemClickListener(listener);
					new AsynMove().execute(-SPEED);
				}else{
					right_listview.setOnItemClickListener(null);
					// AsynMove with +SPEED raises the margin step by step and clamps at 0.
					new AsynMove().execute(SPEED);
				}
			}
		});
	}
	
	
	public static void getTop(){
		mHandler.sendEmptyMessage(6);
	}
     public static void getBottom(){
		mHandler.sendEmptyMessage(7);
	}
	/**
	 * false sends 0 and hides the bar; true sends 1 and shows it.
	 */
	public static void getTopvisible(boolean IsVisiable) {
		if(!IsVisiable){
			mHandler.sendEmptyMessage(0);
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}    
	/**
	 * Takes the config's string flag: "0" hides the more button and sets ismorebutton false; any
	 * other value shows it.
	 */
	public static void getimageset(String IsMoreVisiable) {
		if(IsMoreVisiable.equalsIgnoreCase("0")){
			mHandler.sendEmptyMessage(4);
		}else {
			mHandler.sendEmptyMessage(5);
		}
	}   
	/**
	 * "0" sends 2 and any other value sends 3; both codes hide the bottom bar.
	 */
	public static void getBottomvisible(String IsVisiable) {
		if(IsVisiable.equalsIgnoreCase("0")){
			mHandler.sendEmptyMessage(2);
		}else{
			mHandler.sendEmptyMessage(3);
		}
	}   
	
    /**
     * Id 1 asks to confirm clearing the cache; id 2 shows a custom two-button layout whose buttons
     * are handled in onClick. Other ids do nothing.
     */
    public void showDialog(final Context context, final  int id){
		
		switch (id){
		case 1:
			Log.i("cache",cachesize+"dialog");
			AlertDialog.Builder  build = new AlertDialog.Builder(context);
			// Shows cachesize as it stands now; if the size query has not answered yet, the dialog
			// shows 0 bytes.
			build.setMessage("您确定清除 ("+formateFileSize(cachesize)+")缓存");
			build.setCancelable(false);
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					ZitianNewsActivity.clearsize(ZitianNewsActivity.this, packageName);
					// Reset so the next menu opening queries the size again rather than showing
					// the old figure.
					cachesize = 0;
					dialog.dismiss();
				}
			});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			build.show();
			break;
		// The dialog is kept in builds so onClick can dismiss it from either button.
		case 2:
			 /**
			  * 获取xml布局文件的视图
			  */
			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_xmldialog, null);
			
			 /**
			  * 创建对话框
			  */
			builds = new AlertDialog.Builder(context).create();
			builds.setCancelable(false);
			// show comes first because it installs the dialog's own layout; setting the window
			// content after that replaces it with the custom view.
			builds.show();
			
			 /**
			  * 将自定义布局文件设置给对话框
			  */
			builds.getWindow().setContentView(layout);
			RelativeLayout dialogcancel = (RelativeLayout) builds.findViewById(R.id.releativerecancel);
			RelativeLayout dialogconfirm = (RelativeLayout) builds.findViewById(R.id.releativereconfirm);
			// Both buttons go to this activity's onClick, which routes them by view id.
			dialogcancel.setOnClickListener(this);
			dialogconfirm.setOnClickListener(this);
			break;
		default:
			break;
		}
		
	}
	
    
    private static long getEnvironmentSize() {
    	File path=Environment.getDataDirectory();
		String path2=path.getPath(); 
		// Measures the data partition, so the result is its total size in bytes, not its free
		// space.
		StatFs stat = new StatFs(path2);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();  
		// Multiplied as long, as the size can pass int range.
		return    totalBlocks *blockSize;  
	}
    /**
     * Calls PackageManager.freeStorageAndNotify through reflection, since the method is not in the
     * public API. Every failure, including a missing method or a refused permission, is printed
     * and ignored. The context argument is used only for its package manager; packagename is not
     * passed on.
     */
    public static void clearsize(Context context, String packagename) { 
    	PackageManager pm = context.getPackageManager();   
    	try {   
    		Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
    		// The target is the partition's whole size minus one byte, more than can ever be free
    		// while data is stored there, so the request asks for as much space as the system can
    		// release.
    		Long desiredFreeStorage = getEnvironmentSize() - 1L;
    		// The observer's callback is empty; the caller does not wait for the result and resets
    		// cachesize straight away.
    		freeStorageAndNotify.invoke(pm, desiredFreeStorage, new IPackageDataObserver.Stub() {      
    			@Override
    			public void onRemoveCompleted(String packageName,boolean succeeded) throws RemoteException {     
    			}
    		});
        } catch (Exception e) {            
        	e.printStackTrace();    
        } 
    }
    
    /**
     * Receives the answer of getPackageSizeInfo; the callback runs later and apart from the call,
     * so cachesize changes after queryPacakgeSize has returned.
     */
    public class PkgSizeObserver extends IPackageStatsObserver.Stub {
    	/***
    	 * 回调函数，
    	 * 
    	 * @param pStats
    	 * ，返回数据封装在PackageStats对象中
    	 * @param succeeded
    	 * 代表回调成功
    	 */
    	@Override
    	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
    		// Only the cache part of the stats is kept; code and data sizes are dropped.
    		cachesize = pStats.cacheSize;
    		Log.i("cache",cachesize+"size");
    	}
    }
    /**
     * Starts the size query through reflection on the hidden getPackageSizeInfo. It returns before
     * the result arrives, which is why the log line right after a call still shows the old
     * cachesize.
     */
    public void queryPacakgeSize(String pkgName) throws Exception{
    	Log.i("cache",pkgName+"");
    	if(pkgName== null){
    		return;
    	}
    	PackageManager pm = this.getPackageManager();
    	try{
    		Method getPackageSizeInfo = pm.getClass().getMethod(
    				"getPackageSizeInfo",String.class, IPackageStatsObserver.class);
    		getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());
    	}catch(Exception ex){
    		ex.printStackTrace();
    		}
    	}
    /**
     * Returns a size formatted for the user's locale with units, such as a kB or MB figure.
     */
    private String formateFileSize(long size) {
    	return Formatter.formatFileSize(this, size);
    } 
    public void getMAX_WIDTH(){
	    // getSet runs again on resume; the one listener added first serves every later call.
	    if (hasPreDraw) {
	    	return;
	    }
	    hasPreDraw = true;
	    ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();
	    viewTreeObserver
	        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            // Runs before every frame but does the work only once per hasMeasured reset.
	            // Returning true lets the frame draw.
	            public boolean onPreDraw() {
	                if (!hasMeasured) {
	                	float SCALE = getResources().getDisplayMetrics().density;
	    				// Example: density 3.0 gives 450 px; a 1080 px wide portrait window then
	    				// gets MAX_WIDTH 630, a right margin of -630 and a 630 px panel.
	    				final int valuePixels = (int) (150 * SCALE + 0.5f);
	                    window_width = getWindowManager().getDefaultDisplay()
	                    	.getWidth();
	    				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
	    		    	// The content is pinned to the full window width so sliding it moves it
	    		    	// past the edge instead of squeezing it.
	    		    	layoutParams.width=window_width;
	    		    	layout_middle.setLayoutParams(layoutParams);
	    		    	
	                    // 150 dp of content stays uncovered; the right panel is MAX_WIDTH wide, half
	                    // of that in landscape, and the content's negative right margin keeps it at
	                    // the full window width.
	                    MAX_WIDTH = window_width -valuePixels; 
	                    int rightmargin ;
	                    // In landscape, say 1920 px wide at density 3.0, MAX_WIDTH is 1470 and the
	                    // panel and margin use 735.
	                    if (islanfscape) {
	                    	rightmargin = MAX_WIDTH/2;
					       }else {
						   rightmargin = MAX_WIDTH;
				        } 
	                    ViewGroup.LayoutParams rightLayoutParams = layout_right.getLayoutParams();
	    				layoutParams.width = window_width;
	    				layoutParams.rightMargin = -rightmargin;
	    				layout_middle.setLayoutParams(layoutParams);
	    				rightLayoutParams.width = rightmargin ;
	    				layout_right.setLayoutParams(rightLayoutParams);
	                    hasMeasured = true;
	                    
	                }
	                return true;
	            }
	        });
   	}
   
  
	 /**
	  * Menu item clicks are routed by the item's type string: "3" shares the page, "1" opens the
	  * about screen, "4" opens the scanner, "5" opens the clear-cache dialog, and any other type
	  * loads that item's page.
	  */
	 AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position,
	    			long rowId) {
	    		// The menu closes first, and the share panel opens 100 ms later, so it appears
	    		// over the restored layout.
	    		if(mData.get(position).getType().equalsIgnoreCase("3")){
	    			isrightlist = false;
	   		    	isMenuVisible = true;
	   		    	layout_middle_top.setVisibility(View.GONE); 
	    			layout_right.setVisibility(View.INVISIBLE);
   		    	    new AsynMove1().execute(-SPEED);
	       		 	delayToStartPlay.sendEmptyMessageDelayed(
						0, 100);
	    		}else if(mData.get(position).getType().equalsIgnoreCase("1")){
	    			Intent intent = new Intent(ZitianNewsActivity.this,GuanyuActivity.class);
					startActivity(intent);
	    		}else if(mData.get(position).getType().equalsIgnoreCase("4")){
        			Intent intent = new Intent(ZitianNewsActivity.this,CaptureActivity.class);
					startActivity(intent);
	    		}else if(mData.get(position).getType().equalsIgnoreCase("5")){
	    			// The 1 s delay gives the size query started when the menu opened time to
	    			// report before the dialog reads cachesize.
	    			showController.sendEmptyMessageDelayed(0,1000);
	    		}
	    		else{
	    			isrightlist = false;
	   		    	isMenuVisible = true;
	   		    	layout_middle_top.setVisibility(View.GONE); 
	    			// The list position becomes the page index passed to jumpToPage.
	    			jumpToPage(position+"", mData.get(position).getName(), mData.get(position).getWeburl());   
	    			layout_right.setVisibility(View.INVISIBLE);
	    			new AsynMove1().execute(-SPEED);
	    		}
	    		
	    	}
	    };
	    /**
	     * Applies one badge per position in the parallel comma lists; as in getMap, count must
	     * have at least as many parts as index. Indices at or beyond the tab count are skipped.
	     */
	    public void getqipaos(String index,String count){
	    	String[] indexes = index.split(",");
	    	String[] countes = count.split(",");
		    for (int i = 0; i < indexes.length; i++) {
		       int num = Integer.parseInt(indexes[i]);
		       if(num < infosorts.size()){
		    	   getqipao(indexes[i],countes[i]);
		       }
		    
		    }
	    }
		/**
		 * Static so other screens can set a badge; it only posts a message carrying the index and
		 * the count, and the handler updates the views.
		 */
		public static void getqipao(String i,String count) {
			num = Integer.parseInt(i);
			counts = count;
			// With more than five tabs, indices above 3 shift up one slot: index 4 with six tabs
			// goes to slot 5 via message 8, while with five tabs it stays in slot 4 via message 9.
			if(infosorts.size()>5){
	        	 if(num > 3){
	        		 mHandler.obtainMessage(8, num, 0, counts).sendToTarget();
	        	 }else{
	        		mHandler.obtainMessage(9, num, 0, counts).sendToTarget();
	        	 }
	         }else{
	        	 mHandler.obtainMessage(9, num, 0, counts).sendToTarget();
	         }
	    }
		/**
		 * Picks one of three outcomes by comparing the ToVersion values: below low_version shows
		 * an upgrade prompt with the server's reminder text, below app_version shows a plainer
		 * update prompt, and otherwise shows a toast only when titleversion is set. Both prompts
		 * open app_update_url in a viewer; if that is null, Uri.parse fails inside the click.
		 */
		public  void checkVersion(String title){
        	// GetVersionTask fills app_version and low_version from the same field, so after a
        	// successful fetch any older install takes this first branch. Example: installed 1.2
        	// gives 1.002 and a server 1.3 gives 1.003.
        	if(local_version < low_version){
        		AlertDialog.Builder lowalert = new AlertDialog.Builder(this);
				lowalert.setTitle(getResources().getString(R.string.appupgrade)).setMessage(upgraderemindinfos).setPositiveButton("升级", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(app_update_url);  
			   			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			    		startActivity(intent);
			    		dialog.dismiss();
					}
				}).setNegativeButton("下次提醒", new DialogInterface.OnClickListener() {
			  			 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
        	}else if(local_version < app_version){	   		
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getResources().getString(R.string.appupgrade)).setMessage("发现新版本,建议立即更新使用.").setPositiveButton("更新", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(app_update_url);  
			   			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			    		startActivity(intent);
			    		dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			  			 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.create().show();
			}else {
				if(titleversion != null ){
					Toast.makeText(this, R.string.isnewversion, Toast.LENGTH_LONG).show();
				}
		
			}
		}
		
		 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every handled press falls through to return false.
			if (keyCode == KeyEvent.KEYCODE_BACK && !isonkeydown) {
				sharedPrefrence = this.getSharedPreferences("filename",MODE_PRIVATE); 
				sharedPrefrences = this.getSharedPreferences("headbar",MODE_PRIVATE); 		
				final String isOpenGps = sharedPrefrence.getString("isOpenGps", "");
				String cookie = sharedPrefrences.getString("cookie", "");
				// An empty value counts as "0", the mode that steps back in the web view; any
				// other value hands the press to AboutActivity.getpath.
				String BackKeyUseTypes = sharedPrefrences.getString("BackKeyUseTypes", "");
				if(BackKeyUseTypes.length() ==0){
					BackKeyUseTypes = "0";
				}
				if(cookie.length() == 0){
					cookie = "0";
				}
				// Priority order: an open menu closes first, then the more popup, and only then
				// does the press navigate.
				if(layout_right.isShown()){
					isrightlist = false;
					isMenuVisible = true;
			    	layout_middle_top.setVisibility(View.GONE);
					new AsynMove1().execute(-SPEED);
					layout_right.setVisibility(View.GONE);
				}else if(releative.isShown()){
					releative.setVisibility(View.GONE);
					// Resetting the press counter keeps the next tap on the more button opening
					// the popup, since it shows on odd counts.
					poses = 0;
				}else{
					String name = getLocalActivityManager().getCurrentId();
					// No current embedded page means nothing to return to, so the activity just
					// finishes.
					if(name == null){
						finish();
					}else if(AboutActivity.webView!=null && AboutActivity.webView.canGoBack() && !isgoback){
		                if(BackKeyUseTypes.equalsIgnoreCase("0")){
		        			// The bars and more button are set back to the config's values before
		        			// the web view steps back, undoing any change the page made.
		        			if(receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
		        				getTopvisible(false);
		        			}else{
		        				getTopvisible(true);
		        			}
		        			if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
		    				    getimageset("0");
		    				}else{
		    					getimageset("1");
		    				}
		        			AboutActivity.webView.goBack();
		        		}else {
		        			// Once set, later back presses skip in-page steps until something
		        			// clears isgoback.
		        			isgoback = true;
							AboutActivity.getpath();
		        		}
						}else{
							try {
								
								
								if(name.equalsIgnoreCase("newdev")){
									 // The first press arms isExit and schedules a wrapper task
									 // that clears it after 2000 ms; a second press within that
									 // window takes the exit path.
									 if (!isExit) {  
										    isExit = true;
									        Toast.makeText(this, "再按一次返回键退出程序！", Toast.LENGTH_SHORT).show();
									        Log.i("zitian1", "zitian1");
									        // This clears isExit after 2 s, so a second back
									        // press before then exits.
									        tExit.schedule(new TimerTask() {
									            @Override
									            public void run() {
									                task.run();
									            }
									        }, 2000);
									        Log.i("zitian2", "zitian2");
									    }else{    
									        // The background service keeps running only when the
									        // saved isOpenGps value is "true".
									        if(!isOpenGps.equalsIgnoreCase("true")){ 
									        	Intent intent = new Intent(ZitianNewsActivity.this, MyService.class); 
									        	this.stopService(intent);  
									        }
									        // A cookie value of "1" removes session cookies on
									        // exit; other values keep them.
									        if(cookie.equalsIgnoreCase("1")){
									        	CookieSyncManager.createInstance(this);
												CookieSyncManager.getInstance().startSync();
												CookieManager.getInstance().removeSessionCookie();
									        }
									        SharedPreferences.Editor editor = this.getSharedPreferences("headbar",Activity.MODE_PRIVATE).edit();
												
									       // These header values are blanked so the next launch
									       // starts without them.
									       editor.putString("HeadBars", "");
									       editor.putString("BackKeyUseTypes", "");                     
									       editor.putString("ShowCloseButton", "");
									       editor.putString("otherparam", "");
									       editor.putString("cookie","");
									       editor.putString("backgroundcolors","");
									       
									       editor.commit();
									       // Finishes the registered activities in both
									       // applications and then ends the process outright.
									       SysApplication.getInstance().exit();
									       CrashApplication.getInstance().exit();
									       android.os.Process.killProcess(android.os.Process.myPid());
									       finish();
									    }
								}else{
									// Any page other than "newdev" goes back to the first tab
									// rather than exiting.
									radiogroup.check(R.id.radio_first);
									jumpToPage("0", "newdev","null");
								}
							 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					
				}
			}
			return false;
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			tExit.cancel();
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the popup's background hides it and resets the counter, like the back key does.
		case R.id.releative: 
			releative.setVisibility(View.GONE);
			poses = 0;
			break;
		// Each tab button opens the page at its fixed index; precondition: infosorts has that many
		// entries, or get throws.
		case R.id.radio_first:
			jumpToPage("0", infosorts.get(0).getName(),  infosorts.get(0).getWeburl());		
			break;
		case R.id.radio_news:
			jumpToPage("1", infosorts.get(1).getName(),  infosorts.get(1).getWeburl());		
			break;
		case R.id.radio_produce:
			jumpToPage("2", infosorts.get(2).getName(), infosorts.get(2).getWeburl());		
			break;
		case R.id.radio_about:
			jumpToPage("3", infosorts.get(3).getName(),  infosorts.get(3).getWeburl());		
			break;
	     case R.id.radio_more:
	    // With more than five tabs this button toggles the popup by press count: the first press
	    // makes poses 1 and shows it, the second makes 2 and hides it again.
	    if(infosorts.size()>5){
	      releative.setVisibility(View.VISIBLE);
	      poses++;           
		  if(poses % 2 == 0){
				releative.setVisibility(View.GONE);
				
		  }
        }else {
        	
        		// With five or fewer tabs the button opens the fifth page instead.
        		jumpToPage("4", infosorts.get(4).getName(),  infosorts.get(4).getWeburl());		
			}
	        break;
		case R.id.radio_five:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("4", infosorts.get(4).getName(),  infosorts.get(4).getWeburl());		
			break;
		case R.id.radio_six:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("5", infosorts.get(5).getName(),  infosorts.get(5).getWeburl());		
			break;
		case R.id.radio_seven:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("6", infosorts.get(6).getName(),  infosorts.get(6).getWeburl());		
			break;
		case R.id.radio_eight:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("7", infosorts.get(7).getName(),  infosorts.get(7).getWeburl());		
			break;
		case R.id.radio_nine:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("8", infosorts.get(8).getName(),  infosorts.get(8).getWeburl());		
			break;
		case R.id.radio_ten:
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("9", infosorts.get(9).getName(),  infosorts.get(9).getWeburl());		
			break;
		// The back arrow follows the back key's order but never exits: close the menu, else close
		// the popup, else step back in the web view, else do nothing.
		case R.id.image:
			if(layout_right.isShown()){
				isrightlist = false;
				isMenuVisible = true;
		    	layout_middle_top.setVisibility(View.GONE);
				new AsynMove1().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			}else if(releative.isShown()){
				releative.setVisibility(View.GONE);
				poses = 0;
			}else if(AboutActivity.webView!= null && AboutActivity.webView.canGoBack()){
				if(receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
    				
    				getTopvisible(false);
    			}else{
    				
    				getTopvisible(true);
    			}
    			if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
    				getimageset("0");
    			}else{
    				getimageset("1");
    			}
    			
				AboutActivity.webView.goBack();
			}
			break;
		case R.id.releativerecancel:
			builds.dismiss();
			break;
		case R.id.releativereconfirm:
			// isResume is set before the progress screen starts.
			isResume = true;
			builds.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, ProgressDialogActivity.class);
			startActivity(intent);
			break;
		case R.id.closetextview:
			if(receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
				
				getTopvisible(false);
			}else{
				
				getTopvisible(true);
			}
			if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
				getimageset("0");
			}else{
				getimageset("1");
			}
			// Restores the bars from the config, then hands closing to AboutActivity.getpath;
			// isgoback stays set so back presses stop stepping inside the page.
			isgoback = true;
			AboutActivity.getpath();
			break;
		default:
			break;
		}
	}


	//分享
    public void showshare(){
    	// Assumes AboutActivity.webView exists, since getUrl is called on it directly.
    	String info = AboutActivity.webView.getUrl();
    	final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String title = AboutActivity.myPageTitle;
        // A null or empty page title falls back to the app name.
        if(title==null || title.equalsIgnoreCase("")){
        	title = this.getResources().getString(R.string.appname);
        }
        intent.putExtra(Intent.EXTRA_TEXT, title+"\r\n"+info);
        // NEW_TASK lets the chooser start from this activity's context the same way it would from
        // a non-activity one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.appname)));
       
    }
    

	
    /**
     * Opens the share flow once the menu has closed; listener posts to it with a 100 ms delay.
     */
    private Handler delayToStartPlay = new Handler() {
		public void handleMessage(Message msg) {
			// myPageTitle is set to "" here rather than left null, so the share text never
			// contains the word "null".
			if(AboutActivity.myPageTitle==null){
				AboutActivity.myPageTitle = "";
			}
			// When the wechats resource holds this fixed text, the plain system share sheet is
			// used; otherwise the OnekeyShare panel is shown.
			if(ZitianNewsActivity.this.getResources().getString(R.string.wechats).equalsIgnoreCase("YOUR_WECHAT_APP_ID")){
		    	showshare();
		    }else{
		       showShare(false, null);
		    }
			
            
		}
	};
    
    /**
     * Delays the clear-cache dialog so the asynchronous size query can answer first.
     */
    private Handler showController = new Handler() {
		public void handleMessage(Message msg) {
			showDialog(ZitianNewsActivity.this, 1);
            
		}
	};



	/**
	 * Builds the OnekeyShare panel from the current page's URL and title, with a local image from
	 * ShowShare. silent and platform are passed through; a null platform leaves the choice to the
	 * user.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		// Turns off single sign-on when a platform asks for authorization.
		oks.disableSSOWhenAuthorize();
		ShowShare share = new ShowShare(this);
		String imagePath = share.initImagePath(this);
		String info = AboutActivity.webView.getUrl();
		String title = AboutActivity.myPageTitle;

		// Adding "" turns a null title into the text "null" rather than passing null on.
		oks.setTitle(title+"");
		oks.setTitleUrl(info);
		oks.setImagePath(imagePath);
		oks.setUrl(info);
		oks.setComment(this.getResources().getString(R.string.share));
		oks.setSite(this.getResources().getString(R.string.appname));
		oks.setSiteUrl("http://www.appmaker.example");
		oks.setVenueName("appmaker.example");
		oks.setVenueDescription("www.appmaker.example");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setText(this.getResources().getString(R.string.appname));
		// The callback below adjusts the content for some platforms just before sending.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}
	/**
	 * Called per platform as a share is sent; it reads the live URL and title at that moment, not
	 * the values used when the panel was built.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String info = AboutActivity.webView.getUrl();
			String title = AboutActivity.myPageTitle;
			// Sina Weibo and SMS get the text title---url instead of the app name.
			if (SinaWeibo.NAME.equals(platform.getName())
					|| ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setText(title+"---"+info);
			} 
			// SMS also has its image path cleared, so no image is attached.
			if(ShortMessage.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath("");
				}
		}

	}
	
	/**
	 * Turns a dotted version into one float. Example: "2.1.5" builds "0" + "2." + "001" + "005" =
	 * "02.001005", which is 2.001005; "1.10" gives 1.010 and "1.9" gives 1.009, so the order
	 * holds. A non-numeric part throws NumberFormatException, and a float keeps only about seven
	 * significant digits, so four or more parts can round together.
	 */
	private float ToVersion (String version){
		String temp = "0";
		// The first segment is the whole part; each later one adds three decimal places, so
		// "1.10" stays below "2.0".
		final String[] array = version.split("\\.");
		final int[] intarray = new int[array.length];
		for (int i = 0; i<array.length; i++){
			intarray[i]= Integer.parseInt(array[i]);
			temp += i == 0 ? intarray[i] + "." : String.format(Locale.US, "%03d", intarray[i]);
		}
		return Float.parseFloat(temp);
	}
	public void getCurrentVersion() {
		try {
			// Reads this package's own info; packageName is set here for the size and cache calls,
			// and is left null if this fails.
			final PackageInfo  info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			local_version_name = info.versionName;
			local_version = ToVersion(local_version_name);
			packageName = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Watches every touch before the views get it. ACTION_DOWN records where it started; ACTION_UP
	 * decides whether to open or close the menu. The event is always passed on and true is always
	 * returned, so the page still gets its touches.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {	
			  switch (event.getActionMasked()) {  
			  case MotionEvent.ACTION_DOWN: 
				  xDown = event.getRawX(); 
				  ydown = event.getRawY();
				   break;  
			  case MotionEvent.ACTION_UP:
				  xUp = event.getRawX();
				  // Opens the menu on a swipe that starts within 50 px of the right edge, moves
				  // left more than 50 px and less than 100 px vertically, while the menu is not
				  // marked hidden, the more button shows and isontouch is off.
				  if(layoutrightshown() && window_width - xDown < 50 && Math.abs(xUp - xDown) > 50 && Math.abs((int)event.getRawY() -ydown)<100 && !isontouch && ismorebutton){
					  issliding = true;
				  }
				  // Example, portrait at 1080 px with MAX_WIDTH 630: a down at x = 300 lies 780 px
				  // from the right edge, left of the panel; an up at x = 320 moves right, so the
				  // menu is marked hidden and closes below.
				  if (((window_width - xDown > MAX_WIDTH && ! islanfscape) || (window_width - xDown > MAX_WIDTH / 2&& islanfscape))&& xUp-xDown> 0 && layout_right.isShown()) {
			    	  
			    	  isrightlist = false;
			    	  layout_middle_top.setVisibility(View.GONE);
					  isMenuVisible = false; 
			      }
				  
				  if(issliding){
					    if(cachesize == 0){
							try {
								queryPacakgeSize(packageName);
							} catch (Exception e) {
								e.printStackTrace();
								
							}
						}  
			    	  issliding = false;
			    		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
			    		layout_right.setVisibility(View.VISIBLE);
			 			// Opens only from the unshifted state; a swipe while already open does
			 			// nothing here.
			 			if(layoutParams1.leftMargin >= 0){
			 				right_listview.setOnItemClickListener(listener);
			 				new AsynMove().execute(-SPEED);
			 			}
			      }
				  // A touch on the list from gettopmenu restores item clicks on the next release.
				  if (isrightlist) {
					  right_listview.setOnItemClickListener(listener);
				
				  }
				  // Closes the menu in the same pass that the outside tap marked it hidden, and
				  // resets isMenuVisible so the next swipe can open it.
				  if (layoutmiddleshown()) {
					  isrightlist = false;
					  isMenuVisible = true;
					  layout_middle_top.setVisibility(View.GONE); 
					  new AsynMove1().execute(-SPEED);
					  layout_right.setVisibility(View.GONE);
				  }
			  break;
			  default:
				 break; 
			  }
			  super.dispatchTouchEvent(event);
			  return true;

			  }  
	  /**
	   * Opens the menu for other screens; it shows the panel by message but starts the slide
	   * directly, so it must be called on the UI thread. No click listener is set here; the list's
	   * touch listener arranges that on the next release.
	   */
	  public static void gettopmenu() {
		    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
			getlayoutright(true);
		    new AsynMove().execute(-SPEED);
			right_listview.setOnTouchListener(new View.OnTouchListener() {
			 public boolean onTouch(View v, MotionEvent e) {
				 isrightlist = true;
				 return false;
				 } 
			});
		}
	  /**
	   * True for a leftward release while the menu is not marked hidden; the edge and distance
	   * tests sit in dispatchTouchEvent.
	   */
	  public boolean layoutrightshown(){
		    if(xUp-xDown< 0 && isMenuVisible){
		    	return true;
		    }else {
				return false;	
			}
	  }
	  public boolean layoutmiddleshown(){
		  return  !isMenuVisible;
	  }

	  //挪动动画
	  static	class AsynMove extends AsyncTask<Integer, Integer, Void>{  
		/**
		 * Slides the content by a fixed step per tick: a negative step opens the menu down to
		 * -MAX_WIDTH, or half that in landscape, and a positive step closes it back to 0. Example:
		 * MAX_WIDTH 630 and step -30 give 21 ticks of 5 ms; in landscape, 1470 gives 49 ticks but
		 * the margin stops at -735 after 25, and the remaining ticks change nothing.
		 */
		@Override
	    protected Void doInBackground(Integer... params) {  
			// The tick count always uses the full MAX_WIDTH, even in landscape where the limit is
			// half of it.
			int times;
			// Step count is the ceiling of MAX_WIDTH / |step|, so the last step can overshoot;
			// onProgressUpdate clamps it.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)  
				times = MAX_WIDTH / Math.abs(params[0]);         //当前view移动到最终位置的次数  
	        else  
	        	times = MAX_WIDTH / Math.abs(params[0]) + 1;  
	         for (int i = 0; i < times; i++) {  
	             publishProgress(params[0]);  
	             try {  
	            	// The sleep runs on the background thread; onProgressUpdate applies each step
	            	// on the UI thread.
	            	Thread.sleep(sleep_time);  
	             } catch (InterruptedException e) {  
	            	e.printStackTrace();  
	             }  
	         }    
	         return null;  
	     }     
	     @Override  
	     protected void onProgressUpdate(Integer... values) {  
		      int leftmargin;
	    	  if(islanfscape){
	    		  leftmargin = -MAX_WIDTH / 2;
	    	  }else{
	    		  leftmargin = -MAX_WIDTH;
	    	  }
	    	  // Both the content and its overlay get the same params, so the overlay tracks the
	    	  // shifted content.
	    	  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams(); 
		      if (values[0] > 0) {//往右滑动  
		    	  layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], 0); 
		     }else {//往左滑动  
		    	  // Every leftward tick also shows the overlay, so it covers the shifted content
		    	  // and catches the tap that closes the menu.
		    	  layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], leftmargin);
		    	  layout_middle_top.setVisibility(View.VISIBLE); 
		     }
		      layout_middle.setLayoutParams(layoutParams); 
		      layout_middle_top.setLayoutParams(layoutParams);
	     }  
	}
	
	/**
	 * Counterpart of AsynMove with the same step-count rule. A negative step clamps leftMargin at
	 * 0, so shifted content jumps back at the first step; a positive step is clamped at MAX_WIDTH/2.
	 */
	class AsynMove1 extends AsyncTask<Integer, Integer, Void>{  
		/**
		 * Drives the menu's close: callers pass -SPEED, and it runs as many ticks as AsynMove even
		 * after the margin has reached 0.
		 */
		@Override
	    protected Void doInBackground(Integer... params) {
			int time1;
			if (MAX_WIDTH % Math.abs(params[0]) == 0){  
				time1 = MAX_WIDTH / Math.abs(params[0]);         //当前view移动到最终位置的次数

			}else{
				time1 = MAX_WIDTH / Math.abs(params[0]) + 1;  
			}

	         for (int i = 0; i < time1; i++) {
	             publishProgress(params[0]);  
	             try {
	            	Thread.sleep(sleep_time);  
	             } catch (InterruptedException e) {
	            	e.printStackTrace();  
	             }  
	         }    
	         return null;  
	     }     
	     @Override  
	     protected void onProgressUpdate(Integer... values) {  
	    	  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();  
		      if (values[0] > 0) {//往右滑动  
		    	  // A rightward step moves the content right, up to half the width, showing the
		    	  // overlay.
		    	  layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0],MAX_WIDTH/2);
		    	  layout_middle_top.setVisibility(View.VISIBLE); 
		     }else {//往左滑动  
		    	  layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], 0);
		     }
		      layout_middle.setLayoutParams(layoutParams); 
		      layout_middle_top.setLayoutParams(layoutParams);
	     }  
	}
	
	
/**
 * Checks the app's state and version with the server: the fetch runs in the background, and
 * parsing and dialogs run in onPostExecute on the UI thread. isversion is true from the start of
 * the fetch until the reply has been handled.
 */
class GetVersionTask extends AsyncTask<Integer, Integer, String>{
	private String jsonData;
	private JSONObject jsonObject;
	@Override
	protected String doInBackground(Integer... params) {
		isversion =true;
		// apps_id must be an integer string; it is parsed and added to the request's query.
		String URL1 = "http://pack.appmaker.example:8181/Default.aspx?type=app&id="+Integer.parseInt(apps_id);
	    jsonData = HttpDataUtils.getJsonData(URL1);	
		return jsonData;
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			jsonData =  result;
			// A null reply keeps app_version equal to the local version, so checkVersion offers no
			// update.
			if (jsonData != null) {
			   jsonObject = new JSONObject(jsonData);
			   // Only the first row of the "Table" array is read; an empty array throws and lands
			   // in the catch.
			   JSONArray jsonArray = new JSONArray(jsonObject.getString("Table"));
			   final JSONObject json_data = (JSONObject) jsonArray.get(0);
			   app_version = ToVersion(json_data.getString("version"));
			   // Both thresholds take the same field, so the low-version branch of checkVersion
			   // wins whenever the install is older.
			   low_version = ToVersion(json_data.getString("version"));
			   // The server's reminder text replaces the resource default only when it is
			   // non-empty.
			   if(json_data.getString("UpgradeRemindInfo") != null && json_data.getString("UpgradeRemindInfo").length() != 0){
				   upgraderemindinfos = json_data.getString("UpgradeRemindInfo");
				}
			   isTimeOut = json_data.getString("isTimeOut");
			   package_id = json_data.getString("package_id");
			   appState = json_data.getString("appState");
			   id = json_data.getString("id");
               // The update link is built from apps_id, not taken from the reply.
               app_update_url = "http://update.appupdate.example/DownLoad/"+apps_id+"/apk";
			} else {
				app_version = local_version;			
				app_update_url = null;
			}
           
			
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed reply behaves like no reply: no update is offered, and id keeps its
			// earlier value.
			app_version = local_version;
			app_update_url = null;
		}
		// An id of "-1" or isTimeOut "1" shows appState in a dialog that cannot be cancelled, and
		// its button ends the process.
		if(id.equalsIgnoreCase("-1")){
			final AlertDialog.Builder  build = new AlertDialog.Builder(ZitianNewsActivity.this);
			build.setMessage(appState);
			build.setCancelable(false);
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SysApplication.getInstance().exit();
		        	finish();
		            android.os.Process.killProcess(android.os.Process.myPid());	
				}
			});
			build.show();
		}else{
			if(isTimeOut.equalsIgnoreCase("1")){
			    final AlertDialog.Builder  build = new AlertDialog.Builder(ZitianNewsActivity.this);
				build.setMessage(appState);
				build.setCancelable(false);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SysApplication.getInstance().exit();
			        	finish();
			            android.os.Process.killProcess(android.os.Process.myPid());	
					}
				});
				build.show();
		     }else {
				// Version checks run only when neither blocking state applies.
				checkVersion(null);
	    	}
		}
		isversion =false;
		super.onPostExecute(result);
	}
	
}
}
