package com.oblarel.ydbdevdebug.activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.HorizontalProgressBarWithNumber;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.NewMyListener;
import com.oblarel.ydbdevdebug.utility.NewPullToRefreshLayout;
import com.oblarel.ydbdevdebug.utility.TypegifView;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import org.json.JSONArray;

@SuppressLint("ClickableViewAccessibility")
public class NewAboutActivity extends BaseActivity implements  UploadUtil.OnUploadProcessListener{

	/**
	 * Static, so the refresh style set by the most recent getview() call applies to every
	 * instance.
	 */
	public static boolean isRefreshtype = false;

	private RelativeLayout layout_middle;
	private int window_width;
	
	
	LinearLayout layout_right;
	ListView right_listview;
	protected List<InfoSort> mData;

	PullableWebView webView;
	RelativeLayout layout_middle_top;

	private float xDown;
	private float xUp;
	private float ydown;
	private float yup;
	boolean isMenuVisible;

	private int MAX_WIDTH ;
	private boolean hasMeasured;


	
	TextView iv_title;
	String id;
	LinearLayout ll_webview;
	float local_version;
	String local_version_name;


	NewPullToRefreshLayout linearlayout;
	AlertDialog builds;
	List<Map<String, String>> receiveDate;
	RelativeLayout releative;
	RelativeLayout releativelayoutprogress;
	RelativeLayout cancel;
	Handler mHandler;
	TypegifView view;
	ImageView imagegif;
	ImageView imageView;
	private RelativeLayout releativegif;
	RelativeLayout releativeerror;
	RelativeLayout releativeprogress;
	RelativeLayout releativecloud;
	private RelativeLayout releativedev;
	RelativeLayout releativeview;
	RelativeLayout releativeselect;
	HorizontalProgressBarWithNumber progressabout;
	RelativeLayout image;
	RelativeLayout image_set;
	RelativeLayout back_layout;
	RelativeLayout save;
	TextView textcolse;
	long lastClickTime;

	String otherparamesters;
	private RelativeLayout btn_file;


	boolean islanfscape;
	private RelativeLayout btn_dev;
	private RelativeLayout btn_canceldev;
	private RelativeLayout btn_start_dev;
	private RelativeLayout btn_stop_dev;

	private RelativeLayout dialogLayout;
	private RelativeLayout dialog_layoutdev;
	boolean isdev;
	long lastClickTimes;

	private Timer mTimer;

	RelativeLayout layout_top;

	RelativeLayout closetextview;
	String ShowCloseButton;

	private RelativeLayout takePhotoBtn;
	private RelativeLayout pickPhotoBtn;

	private RelativeLayout cancelBtn;

	View view1;
	View view2;
	private FrameLayout frameLayout;

	String from;
	public String packageName;
	boolean ismorebutton;
	boolean ismenuautos;
	public NewMyListener listener;
	AdapterView.OnItemClickListener listeners;
	
	AlertDialog buildreload;
	//加载资源未找到
	private void Load404Page() {
		// Cancelling, purging and nulling the timer lets this method run more than once.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		back_layout.setVisibility(View.GONE);
		releativeview.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);

	}

	@Override
	public void getview() {
		ll_webview=(LinearLayout) findViewById(R.id.ll_webview);
		releativegif=(RelativeLayout) findViewById(R.id.releativegif);
		imagegif=(ImageView) findViewById(R.id.imagegif);

		image=(RelativeLayout) findViewById(R.id.image);
		image_set=(RelativeLayout) findViewById(R.id.image_set);
		layout_top=(RelativeLayout) findViewById(R.id.layout_top);
		iv_title=(TextView) findViewById(R.id.iv_title);
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		textcolse=(TextView) findViewById(R.id.textcolse);
		textcolse.setText(otherparamesters);
		// receiveDate must already hold at least one map here, since its first entry is read
		// directly. ShowCloseButton must be non-null before this method runs.
		if(receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1")){
			back_layout.setVisibility(View.VISIBLE);
		}
		releativecloud=(RelativeLayout) findViewById(R.id.releativecloud);
		releativeprogress=(RelativeLayout) findViewById(R.id.releativeprogress);
		releativeselect=(RelativeLayout) findViewById(R.id.releativeselect);
		dialogLayout = (RelativeLayout) findViewById(R.id.dialog_layout);
		releativedev=(RelativeLayout) findViewById(R.id.releativedev);
		dialog_layoutdev=(RelativeLayout) findViewById(R.id.dialog_layoutdev);
		btn_start_dev=(RelativeLayout) findViewById(R.id.btn_start_dev);
		btn_stop_dev=(RelativeLayout) findViewById(R.id.btn_stop_dev);
		btn_dev=(RelativeLayout) findViewById(R.id.btn_dev);
		btn_canceldev=(RelativeLayout) findViewById(R.id.btn_canceldev);

		releativeselect.setOnClickListener(this);
		takePhotoBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		progressabout=(HorizontalProgressBarWithNumber) findViewById(R.id.progressabout);
		releativelayoutprogress=(RelativeLayout) findViewById(R.id.releativelayoutprogress);
		view1=findViewById(R.id.view);
		view2=findViewById(R.id.view2);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		btn_file=(RelativeLayout) findViewById(R.id.btn_file);
		closetextview=(RelativeLayout) findViewById(R.id.closetextview);
		closetextview.setOnClickListener(this);
		frameLayout=(FrameLayout) findViewById(R.id.framelayout);
		save=(RelativeLayout) findViewById(R.id.save);
		cancel=(RelativeLayout) findViewById(R.id.cancel);
		releative=(RelativeLayout) findViewById(R.id.releativesave);
		releativeview=(RelativeLayout) findViewById(R.id.releativeview);
		imageView=(ImageView) findViewById(R.id.imageView);
		releativeerror=(RelativeLayout) findViewById(R.id.releativeerror);
		releativeview.setVisibility(View.GONE);
		releativeerror.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(this);
		btn_file.setOnClickListener(this);
		initAnim();
		
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		// getdata() adds a touch listener to layout_top, so this call has to follow the lookup of
		// layout_top above.
		getdata();
		if (receiveDate != null && receiveDate.size() != 0) {
			if (receiveDate.get(0).get("IsLandscape").equalsIgnoreCase("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			
		}
		if (receiveDate != null && receiveDate.size() != 0) {
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
			layout_top.setBackgroundColor(Color.parseColor(receiveDate.get(0).get("tihuan")));
		}
		if (ShowCloseButton.equalsIgnoreCase("0")) {
			closetextview.setVisibility(View.GONE);
		}else{
			closetextview.setVisibility(View.VISIBLE);
		}

		if (receiveDate != null && receiveDate.size() != 0) {
			if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
				image_set.setVisibility(View.INVISIBLE);
			
			}else{
				image_set.setVisibility(View.VISIBLE);
			}
		}else {
			image_set.setVisibility(View.VISIBLE);
		}
		if (receiveDate != null && receiveDate.size() != 0) {
			if(receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
				isheadbar=false;
				layout_top.setVisibility(View.GONE);
			}else{
				isheadbar=true;
				layout_top.setVisibility(View.VISIBLE);
			}
		}else {
			isheadbar=true;
			layout_top.setVisibility(View.VISIBLE);
		}

		 linearlayout = (NewPullToRefreshLayout)findViewById(R.id.refresh_view);
			linearlayout.setOnRefreshListener(listener);
			
			image_set.setOnClickListener(this);
			image.setOnClickListener(this);
			
		        /**
		         * 设置滑动完成监听
		         */
		        linearlayout.setOnSildingFinishListener(new NewPullToRefreshLayout.OnSildingFinishListener() {

		            @Override
		            public void onSildingFinish() {
		            	// A visible page is replaced with about:blank before the activity
		            	// finishes.
		            	if (webView != null) {
							if(webView.isShown()){
								webView.loadUrl("about:blank");
							}

						}
		                finish();
		            }
		        });

		        /**
		         * 可以通过这个控制滑动冲突
		         */
		        linearlayout.setTouchView(linearlayout);
				if (receiveDate != null && receiveDate.size() != 0) {
					if (receiveDate.get(0).get("RefresImageType").equalsIgnoreCase("0")) {
						isRefreshtype = false;
					}else{
						isRefreshtype = true;
					}
				}else {
					isRefreshtype = true;
				}

				// "0" shows the cloud loader, "1" the progress view and "3" the GIF. Any other
				// value shows the numbered progress bar.
				if(receiveDate.get(0).get("LoaderImageType").equalsIgnoreCase("0")){
					releativegif.setVisibility(View.GONE);
					releativecloud.setVisibility(View.VISIBLE);
					releativeprogress.setVisibility(View.GONE);
					releativelayoutprogress.setVisibility(View.GONE);
				}else if(receiveDate.get(0).get("LoaderImageType").equalsIgnoreCase("1")){
					releativegif.setVisibility(View.GONE);
					releativecloud.setVisibility(View.GONE);
					releativeprogress.setVisibility(View.VISIBLE);
					releativelayoutprogress.setVisibility(View.GONE);
				}else if(receiveDate.get(0).get("LoaderImageType").equalsIgnoreCase("3")){
					releativecloud.setVisibility(View.GONE);
					releativeprogress.setVisibility(View.GONE);
					releativelayoutprogress.setVisibility(View.GONE);
					releativegif.setVisibility(View.VISIBLE);
				}else {
					releativegif.setVisibility(View.GONE);
					releativecloud.setVisibility(View.GONE);
					releativeprogress.setVisibility(View.GONE);
					releativelayoutprogress.setVisibility(View.VISIBLE);
				}
				
				imagegif.setBackgroundResource(R.anim.webviewanim);
				AnimationDrawable animation = (AnimationDrawable) imagegif.getBackground();
				animation.start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void init(){
		// API 19 及以上直接自动加载图片
		if (Build.VERSION.SDK_INT>=19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		}else{
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
	}
	
	public void getdata(){
		layout_middle_top =  (RelativeLayout) findViewById(R.id.layout_middle_top);
		layout_right =  (LinearLayout) findViewById(R.id.layout_right);
		layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);
		right_listview = (ListView) findViewById(R.id.right_listview);
		MyAdapter adapter = new MyAdapter(this, mData,receiveDate);
		right_listview.setAdapter(adapter);

		layout_top.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A double tap on the title bar (two single-finger presses under 300ms apart)
				// scrolls the page to the top. Returning false leaves the event to the view's
				// normal handling.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(event.getPointerCount() == 1) {    
						if(event.getEventTime() - lastClickTime < 300) {                            // 表示双击 
							webView.scrollTo(0, 0);
						} 
					} 
					lastClickTime = event.getEventTime(); 
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		getMAX_WIDTH();
		layout_middle_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_middle_top.setVisibility(View.GONE);
				new AsynMove1().execute(-30);
				layout_right.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * Joins the dot-separated parts behind a leading "0" and reads the result as one number, so
	 * "1.2.3" becomes "0123" and then 123.0. Every part must parse as an int, otherwise
	 * NumberFormatException reaches the caller.
	 */
	private float ToVersion(String version) {
		String temp = "0";
		String[] array = version.split("\\.");
		int[] intarray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			intarray[i] = Integer.parseInt(array[i]);
			temp += intarray[i];
		}
		float sversion = Float.parseFloat(temp);
		return sversion;
	}
	boolean isheadbar;
	boolean loadflag;
	JSONArray array;
	Handler mHandlers;
	private long cachesize;
	public boolean issliding;
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		 //包大小查询回调，记录缓存大小
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			
			// Only the cache part of the stats is kept. The clear-cache dialog reads it.
			cachesize = pStats.cacheSize; 
		}
		
	}
	public boolean isontouch;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//对触摸事件进行分类处理  
        switch (ev.getActionMasked()) {  
        case MotionEvent.ACTION_DOWN: //屏幕触摸事件  
        	isdev=false;
			xDown = ev.getRawX();
			ydown = ev.getRawY();
			loadflag=false;
			
    			
            break;  
        case MotionEvent.ACTION_UP://屏幕松开触摸事件  
  
                xUp= ev.getRawX();
				// An edge swipe counts only if the press began within 50px of the right edge,
				// moved more than 50px across and less than 100px down or up, and
				// layoutrightshown() holds.
				if(layoutrightshown() && window_width-xDown<50 && Math.abs(xUp - xDown) > 50
						&&Math.abs((int)ev.getRawY()-ydown) < 100 && isontouch==false && ismorebutton){
							issliding=true;
						
				}
				if (xUp - xDown >0 && layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					isMenuVisible=false;
				}
			 int yup = (int)ev.getRawY();
				float y2 = Math.abs(yup - ydown);
				if (issliding) {
					// The size is queried only while cachesize is still 0. The result arrives
					// later through PkgSizeObserver, so cachesize can still read 0 right after
					// this call.
					if (cachesize == 0) {
						try {
							queryPacakgeSize(packageName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					issliding=false;
			 	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
			 	    layout_right.setVisibility(View.VISIBLE);
			 	    // A non-negative left margin moves with -30 and enables item clicks. A
			 	    // negative one moves with 30 and clears the item click listener.
			 	    if (layoutParams.leftMargin >= 0) {
			 	    	right_listview.setOnItemClickListener(listeners);
			 	    	new AsynMove().execute(-30);
			 	    }else {
			 	    	right_listview.setOnItemClickListener(null);
			 	    	new AsynMove().execute(30);
			 	    }
				}else {
					
					
					if (ismenuautos) {
						if (webView.canPullDown() == false && webView.canPullUp() == false ){
							// When the page cannot scroll, an upward swipe (release above the
							// press point) sends 1. A downward one sends 2 only while the title
							// bar is shown.
							if (yup - ydown < 0) {
								mHandlers.sendEmptyMessage(1);
							}else if (isheadbar) {
								mHandlers.sendEmptyMessage(2);
							}
						}else {
							// While the page can still scroll, the message follows the title bar
							// state: 1 when it is hidden, 2 when it is shown.
							if (isheadbar==false) {
								mHandlers.sendEmptyMessage(1);
							}else{
								mHandlers.sendEmptyMessage(2);
							}
						}
					}
					
					// Vertical travel under 50px counts as a tap-like release and sets loadflag.
					if (y2 >=50) {
						loadflag=false;
					}else{
						loadflag=true;
					}
				}
			   // layoutmiddleshown() is just !isMenuVisible, so a release with the flag clear sets
			   // it and hides the top overlay and the right panel.
			   if (layoutmiddleshown()) {
				   isMenuVisible=true;
				   layout_middle_top.setVisibility(View.GONE);
				   new AsynMove1().execute(-30);
				   layout_right.setVisibility(View.GONE);
				}
			
        	
            break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Two secondary-finger presses less than 300ms apart set isdev. Every new
				// ACTION_DOWN clears it again.
				if(ev.getEventTime() - lastClickTimes < 300) {
					isdev=true;
				}
				lastClickTimes=ev.getEventTime();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The dev panel and its buttons are wired up only after that two-finger double
				// tap.
				if (isdev) {
					releativedev.setVisibility(View.VISIBLE);
					releativedev.setOnClickListener(this);
					btn_start_dev.setOnClickListener(this);
					btn_stop_dev.setOnClickListener(this);
					btn_dev.setOnClickListener(this);
					btn_canceldev.setOnClickListener(this);
				}
				break;

        }  
        super.dispatchTouchEvent(ev);
		return true;  
	}

	
	/**
	 * 得到当前版本号
	 */
	public void getCurrentVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			local_version_name = info.versionName;
			// If the version name does not parse, the error is printed and the earlier version
			// fields and packageName stay as they were.
			local_version = ToVersion(local_version_name);
			packageName = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//判断menu是否是处于隐藏状态 
	public boolean layoutrightshown(){
		
		// True only when the last gesture moved left and isMenuVisible is set.
		return xUp - xDown < 0 && isMenuVisible;
	}
	
	
	public boolean layoutmiddleshown(){
		return !isMenuVisible;
	}
	
	public void showDialog(Context context, int id){
		AlertDialog.Builder build = null;
		switch (id) {
		case 1:
			build = new AlertDialog.Builder(context);
			build.setMessage("您确定清除"+" ("+formateFileSize(cachesize)+")"+"缓存");
			build.setCancelable(false);
			build.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							ZitianNewsActivity.clearsize(NewAboutActivity.this, packageName);
							// Reset so that the next edge swipe queries the size again.
							cachesize=0L;
							dialog.dismiss();
						}
					});
			build.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			build.show();
			break;
		case 2:
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
			.inflate(R.layout.layout_dialog, null);
			builds = new AlertDialog.Builder(context).create();
			builds.setCancelable(false);
			// The dialog is shown before its window content is replaced. Because of this, the
			// views found below come from the custom layout.
			builds.show();
			builds.getWindow().setContentView(layout);
			 RelativeLayout  dialogcancel = (RelativeLayout) builds.findViewById(R.id.dialogcancel);
			 RelativeLayout dialogconfirm = (RelativeLayout) builds.findViewById(R.id.dialogconfirm);
			dialogcancel.setOnClickListener(this);
			dialogconfirm.setOnClickListener(this);
			break;
		case 3:
			RelativeLayout layoutreload = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_reloaddialog, null);
			buildreload = new AlertDialog.Builder(context).create();
			buildreload.setCancelable(false);
			// Same order as above: show first, then replace the content.
			buildreload.show();
			buildreload.getWindow().setContentView(layoutreload);
			RelativeLayout  releativereload = (RelativeLayout) buildreload.findViewById(R.id.releativereload);
			RelativeLayout releativego = (RelativeLayout) buildreload.findViewById(R.id.releativego);
			releativereload.setOnClickListener(this);
			releativego.setOnClickListener(this);

			break;

		default:
			break;
		}
	}
	
	
	
	public void queryPacakgeSize(String pkgName) throws Exception {  
	    if( pkgName != null ) {  
	        PackageManager pm = getPackageManager();  
	        try {   
	            // getPackageSizeInfo is not part of the public PackageManager API, so it is looked
	            // up by reflection. Any failure is printed and swallowed, and cachesize stays
	            // unchanged.
	            Method getPackageSizeInfo = pm.getClass().getMethod(  
	                                      "getPackageSizeInfo", new Class[]{String.class,IPackageStatsObserver.class});  
	  
	            getPackageSizeInfo.invoke(pm, new Object[]{pkgName,new PkgSizeObserver()});  
	          
	        }catch (Exception ex) {  
	            ex.printStackTrace();  
	        }   
	    }  
	}  
	
	 public String formateFileSize(long szie) {  
	        return Formatter.formatFileSize(this, szie);  
	    } 
	 
	 public void getdev() {
				String appid=getResources().getString(R.string.appsid);
				String guid=UUID.randomUUID().toString();
				// appid is inserted as a bare script expression, while guid is quoted as a string.
				// A new guid is made on every call.
				String url="javascript:initDebug("+appid+",'"+guid+"');";
				Message message = new Message();
				message.what = 10;
				message.obj=url;
				mHandler.sendMessage(message);
		}
	 
	 public void getMAX_WIDTH() {
		
			ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver(); 
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 

				@Override 
				public boolean onPreDraw() { 
					float SCALE = getResources().getDisplayMetrics().density;  
			        // 150dp converted to pixels and rounded; at density 2.0 this is (int)(300.5) =
			        // 300.
			        int valuePixels = (int) (150 * SCALE + 0.5f);  
					
					
					// The pre-draw listener stays registered and fires before every frame, so this
					// flag limits the resizing to the first pass, when the display width is known.
					if (!hasMeasured) { 
						window_width = getWindowManager().getDefaultDisplay().getWidth();
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
						layoutParams.width = window_width;
						layout_middle.setLayoutParams(layoutParams);
						// With a 1080px display at density 2.0, MAX_WIDTH is 780, so the right
						// panel gets 780px in portrait and 390px in landscape.
						MAX_WIDTH = window_width - valuePixels;

						int rightmargin;
						if (islanfscape) {
							rightmargin=MAX_WIDTH/2;
						}else{
							rightmargin=MAX_WIDTH;
						}

						ViewGroup.LayoutParams layoutParams_2 = layout_right.getLayoutParams();
						layoutParams.width=window_width;
						// The middle layout keeps the full display width, and its right margin is
						// the negative of the right panel's width.
						layoutParams.rightMargin=-rightmargin;
						layout_middle.setLayoutParams(layoutParams);
						
						
						layoutParams_2.width = rightmargin;
						layout_right.setLayoutParams(layoutParams_2);
						hasMeasured = true; 
					} 
					// Returning true lets the current frame draw.
					return true; 
				} 
			}); 
		}

	 
	
}
