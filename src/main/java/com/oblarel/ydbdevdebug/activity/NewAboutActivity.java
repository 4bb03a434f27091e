/*
 * Hosts one hybrid page in a PullableWebView and links it to native device, payment, login and
 * file features. onCreate loads the configuration row receiveDate.get(0), binds the views, sets up
 * the WebView and loads the weburl extra, turning an "app:" prefix into a file under
 * outPathString/appid. The WebViewClient and WebChromeClient control the loading overlay, a
 * one-shot page-timeout Timer, the error views and the title bar and more-button state. A
 * Javascript object is registered under three names so page scripts can call native code. Bridge
 * methods run off the UI thread, so their answers reach the page as javascript: URLs posted to
 * mHandler (what 10 or 14) or through loadurl. Upload, payment, login, scan and speech flows keep
 * their state in fields that onActivityResult and onResume read back later.
 */
package com.oblarel.ydbdevdebug.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;
import cn.sharesdk.framework.ShareSDK;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ds.bluetooth.BluetoothActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.oblarel.ydbdevdebug.alipay.PayResult;
import com.oblarel.ydbdevdebug.alipay.SignUtils;
import com.oblarel.ydbdevdebug.ansyimage.GetImage;
import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;
import com.oblarel.ydbdevdebug.ansyimageutil.GifView;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.audioplayers.AudioParam;
import com.oblarel.ydbdevdebug.audioplayers.AudioPlayer;
import com.oblarel.ydbdevdebug.audioplayers.NewSpeechActivity;
import com.oblarel.ydbdevdebug.dbhelper.DataHelper;
import com.oblarel.ydbdevdebug.dbhelper.HashmapToJson;
import com.oblarel.ydbdevdebug.filebrowse.FormFile;
import com.oblarel.ydbdevdebug.filebrowse.SocketHttpRequester;
import com.oblarel.ydbdevdebug.filedir.CompressUtil;
import com.oblarel.ydbdevdebug.filedir.CopyFileOperate;
import com.oblarel.ydbdevdebug.filedir.DeleteDirectory;
import com.oblarel.ydbdevdebug.filedir.ReadFromFile;
import com.oblarel.ydbdevdebug.filedir.RenameFileOperate;
import com.oblarel.ydbdevdebug.plugin.BrightnessTools;
import com.oblarel.ydbdevdebug.plugin.GpsInfo;
import com.oblarel.ydbdevdebug.plugin.Navigator;
import com.oblarel.ydbdevdebug.plugin.PhoneInfo;
import com.oblarel.ydbdevdebug.plugin.VideoActivity;
import com.oblarel.ydbdevdebug.plugin.VoicePlugin;
import com.oblarel.ydbdevdebug.plugin.WallpaperBit;
import com.oblarel.ydbdevdebug.stepcounter.StepCounterService;
import com.oblarel.ydbdevdebug.stepcounter.StepDetector;
import com.oblarel.ydbdevdebug.utility.CollectCach;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.oblarel.ydbdevdebug.utility.GetPathFromUri;
import com.oblarel.ydbdevdebug.utility.HorizontalProgressBarWithNumber;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.NetUtil;
import com.oblarel.ydbdevdebug.utility.NewMyListener;
import com.oblarel.ydbdevdebug.utility.NewPullToRefreshLayout;
import com.oblarel.ydbdevdebug.utility.TypegifView;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.oblarel.ydbdevdebug.voice.SpeechActivity;
import com.oblarel.ydbdevdebug.wxpay.HttpUtil;
import com.oblarel.ydbdevdebug.wxpay.Util;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zf.myzxing.CaptureActivity;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import net.lingala.zip4j.exception.ZipException;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The three UploadUtil listener methods near the end of the class only wrap their arguments in
 * Messages for uploadHandler, so the view changes they cause happen on the main thread whichever
 * thread reports.
 */
@SuppressLint("ClickableViewAccessibility")
public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
		
	public static IWXAPI wxApi;
	public static String WX_APP_IDS = "";
	/**
	 * Authorization code that loadWXUserInfo puts into the access-token request as its code
	 * parameter.
	 */
	public static String WX_CODE = ""; 
	public static String WX_API_KEYS = "";
	/**
	 * Set by SetWxlogin when a login request starts. onResume checks it, shows the overlay and
	 * calls loadWXUserInfo, and the background step of that task clears it again.
	 */
	public static boolean isWXLogin=false;
	/**
	 * Order number and attach value of the latest WeChat payment. setwxpay and SetWxpayInfo copy
	 * them here before they build the request.
	 */
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	/**
	 * Message codes for uploadHandler. 4 comes from initUpload and falls into the handler's
	 * default branch, which hides the loading overlay. 5 comes from onUploadProcess and shows the
	 * overlay again, depending on IsCloseLoad.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;

	private static final int UPLOAD_IN_PROCESS = 5;
	
	/**
	 * Request codes for startActivityForResult. pickPhoto passes SELECT_PIC_BY_PICK_PHOTO (2),
	 * takePhoto uses the literal 110 and pickFile uses 100. onActivityResult skips cropping when
	 * the request code is 3.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int TO_SELECT_PHOTO = 3;
	public static final int TO_SELECT_PIC = 6;
	
	
	public static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * Largest gap in milliseconds between two touches that still counts as a double tap. On the
	 * title bar it scrolls the page to the top, and for secondary pointers in dispatchTouchEvent
	 * it arms the developer panel. Example: downs at 1000 ms and 1250 ms are 250 apart, under 300,
	 * so they match.
	 */
	static final int DOUBLE_CLICK_TIME_SPACE = 300;

	/**
	 * what codes for paymHandler. SDK_PAY_FLAG carries the Alipay result string posted by the
	 * worker thread in SetAlipayInfo. SDK_CHECK_FLAG carries a check result that is only shown as
	 * a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	
	/**
	 * One-shot page-load timeout, created in onPageStarted when this is null. The places that
	 * treat a load as finished or abandoned cancel, purge and null it, so the next onPageStarted
	 * schedules a fresh timer instead of finding an old one still set.
	 */
	private Timer mTimer;
	/**
	 * Cache size in bytes, delivered by PkgSizeObserver. Zero means no size has arrived yet or the
	 * cache was just cleared. The menu and edge-swipe paths then call queryPacakgeSize again
	 * before the clear-cache dialog can show a value.
	 */
	private long cachesize;
	/**
	 * Step-counter preferences, assigned in GetHealthStep before it starts the polling thread.
	 * stephandler receives messages only from that thread, so this is set whenever stephandler
	 * runs.
	 */
	public  SharedPreferences newstepsharedPreference;
	//文件上传使用
	protected static final int TO_UPLOAD_FILE = 1;
	/**
	 * uploadHandler what codes. 1 shows the bad-path toast and hides the overlay. 2 carries the
	 * server reply from onUploadDone.
	 */
	protected static final int UPLOAD_FILE_DONE = 2;
	
	/**
	 * Date parts that stephandler fills on every tick to build the day key: the year, the month
	 * from Calendar.MONTH + 1 (1 to 12) and the day of the month.
	 */
	int year;
	int m;
	int d;
	/**
	 * Static copy of the RefresImageType setting, set in getview. "0" gives false; any other
	 * value, or no configuration at all, gives true.
	 */
	public static boolean isRefreshtype=false;
	TypegifView view;
	ImageView imagegif;
	/**
	 * Pixels the middle layout moves per animation step in AsynMove and AsynMove1. With sleep_time
	 * of 5 ms between steps, a 630 px travel takes 21 steps, about 105 ms of sleeping.
	 */
	private static final int SPEED = 30;
	/** 睡眠时间 */
	private static final int sleep_time = 5;
	
	/**
	 * Set to true just before finish() on the back-button, back-key and close-button paths that do
	 * not return to ZitianNewsActivity.
	 */
	public static boolean newabout = false;
	public static float low_version;
	static boolean flag = true;
	PayReq req;
	Map<String,String> resultunifiedorder;
	String callfunctions;
	Uri resulturi;
	String id;
	/**
	 * Written by GetVersionTask.onPostExecute. app_update_url is built from apps_id. app_version
	 * and low_version both come from the server version string through ToVersion.
	 * upgraderemindinfos keeps the server's reminder text when that text is non-empty.
	 */
	public static String app_update_url;
	public static float app_version;
	// 裁剪头像的绝对路径
	private String picPath;
	public static String upgraderemindinfos;
	public String packageName;
	GetImage newgetimage;
	/**
	 * Login mode from SetWxlogin. "1" makes loadWXUserInfo pass the full user-info JSON and the
	 * token data to HttpUtil. Other values pass only the access token.
	 */
	String returnDataTypes = "";
	String openID;
	String mAppid;
	String otherparamesters;
	String qqtokenResult;
	String qqtoken;
	String qqjson;
	/**
	 * Callback page for QQLogin. The QQ user info is posted to it, and after a reply the page
	 * itself is loaded with openid appended.
	 */
	String QQpathUrl;
	String resolution;
	UserInfo userInfo;
	IUiListener userInfoListener;
	IUiListener loginlistener;
	QQAuth mQQAuth;
	Tencent mTencent;
	BitmapDisplayConfig bigPicDisplayConfig;
	BitmapUtils bitmapUtils;
	/**
	 * 微信
	 */
	final IWXAPI loginmsgApi = WXAPIFactory.createWXAPI(this, null);// 微信登陆
	/**
	 * Two WeChat API handles, created at construction with a null app id. Each one is registered
	 * with the real id right before use: loginmsgApi in SetWxlogin, msgApi in the payment methods.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Payment credentials, read again from string resources by setwxpay and SetWxpayInfo each time
	 * a payment starts.
	 */
	String WX_APP_ID;
	String WX_API_KEY;
	String WX_MCH_ID;

	// 处理支付宝支付结果
	private Handler paymHandler = new Handler() {

		// Runs on the main thread with the Alipay result posted from the SetAlipayInfo worker.
		// Status "9000" shows success and loads return_url with the raw result appended after '?'.
		// "8000" shows a pending message, and any other status shows a failure toast.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String returnurl = "";
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(NewAboutActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					returnurl = receiveDate.get(0).get("return_url");
					if (receiveDate.get(0).get("return_url").startsWith("app")) {
						returnurl = outPathString + "/" + appid + receiveDate.get(0).get("return_url").substring(5);
						returnurl = "file://" + returnurl;
					}
					webView.loadUrl(returnurl + "?" + resultInfo);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(NewAboutActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewAboutActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_CHECK_FLAG:
				Toast.makeText(NewAboutActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * File-chooser callback stored by openFileChooser. The paths that close the picker sheet hand
	 * it a Uri or null and then clear it, so the page gets one answer per request.
	 */
	ValueCallback<Uri> mUploadMessage;
	
	Intent myintent;
	

	/**
	 * The "headbar" preferences: back-key mode, close button, close text, appid, HeadBars, cookie
	 * flag and background colour. onCreate and onPageStarted read them, and ExitApp blanks them.
	 */
	private SharedPreferences sharedPrefrences;
	
	/**
	 * Set on ACTION_UP when the touch looks like a leftward swipe from the right edge. The same
	 * ACTION_UP branch uses it to toggle the right menu and then resets it.
	 */
	public boolean issliding;
	
	
	//导航栏的控件
	RelativeLayout layout_middle_top;
	/**
	 * Holds the page. Its leftMargin is what AsynMove and AsynMove1 animate, and a negative
	 * leftMargin means the right menu is open.
	 */
	private RelativeLayout layout_middle;
	RelativeLayout layout_top;
	/**
	 * Share helper. It also receives the pop-up badge list from getMap.
	 */
	ShowShare showshare ;
	CheckVersion checkVersion;
	
    
	View view1 ;
	View view2;
	boolean isConntentvisible;
	

	/**
	 * Screen width in pixels, measured in the pre-draw pass of getMAX_WIDTH. The edge-swipe test
	 * treats a touch starting within 50 px of this width as starting at the right edge.
	 */
	private int window_width;
	private int mTouchSlop;

	ImageView imageView;

	
	String local_version_name;
	float local_version;

	
	 String latitude;
	 String longitude;
	 
	 
	/**
	 * Raw screen coordinates of the last ACTION_DOWN (x and y) and of the last ACTION_UP (x).
	 * layoutrightshown compares xUp with xDown to recognise a leftward swipe.
	 */
	private float xDown;
	private float ydown;
	private float xUp;

	/**
	 * Player created by playVoice. The pauseVoice and stopVoice branches of fncall act on it only
	 * when it is not null.
	 */
	private AudioPlayer mAudioPlayer;
	/**
	 * Step polling thread, started once by GetHealthStep. onDestroy interrupts it, which ends its
	 * loop.
	 */
	private Thread thread;
	
	private RelativeLayout dialogLayout;
	private RelativeLayout dialog_layoutdev;
	private RelativeLayout btn_canceldev;
	private RelativeLayout btn_stop_dev;
	private RelativeLayout btn_start_dev;
	private RelativeLayout btn_dev;
	private RelativeLayout btn_file;
	private RelativeLayout takePhotoBtn;
	private RelativeLayout pickPhotoBtn;
	private RelativeLayout cancelBtn;
	private RelativeLayout releativedev;
	private RelativeLayout releativegif;
	/**
	 * Target file of SaveImage. doInBackground sets it to the saved image, or to null on failure,
	 * and onPostExecute registers it with the media store only when it is not null.
	 */
	File file;
	String fileName;
	//获取路径
	String filepath;
	/**
	 * Current page address. It starts as the weburl extra after app: mapping and then follows the
	 * url of each onPageStarted. A notification-opened page passes it back to ZitianNewsActivity
	 * when it closes.
	 */
	String path;
	String media;
	/**
	 * Handle of the transfer started by Download. The failure callback uses it to stop that
	 * transfer.
	 */
	HttpHandler handle;
	
	
	/**
	 * Location client created by InitLocation or by the getLocation branch of fncall.
	 * MyLocationListener stops it after the first reported fix.
	 */
	public LocationClient mLocationClient;
	/**
	 * JavaScript function, or wrapper, that MyLocationListener calls with the fix as two quoted
	 * strings, latitude and longitude.
	 */
	String DoWithGPSes;
	/**
	 * JavaScript function that onResume calls with the scanned text once CaptureActivity.newflag
	 * is set.
	 */
	String DoWithScans;
	String DoWithSpeechRecognitions;
	String scancallbackid;
		
		
	 /**
	  * WebSettings kept from getsettings so that SetFontSize can change the text size later.
	  */
	 WebSettings settings;

	 	/**
	 	 * Root directory of the unpacked local pages. An app: link becomes outPathString + "/" +
	 	 * appid + everything after its first five characters, and toUploadFile writes its text
	 	 * files under outPathString/appid.
	 	 */
	 	String outPathString;
		    HorizontalProgressBarWithNumber progressabout;
		    PullableWebView webView;
		    /**
		     * Loading overlay. The checks before showing it read IsCloseLoad: "1" shows it for any
		     * load, "2" only for http addresses, and other values leave it hidden.
		     */
		    RelativeLayout back_layout;
		    TextView iv_title;
		    /**
		     * Bottom panel offering to save a long-pressed image. It slides in with animShow and
		     * out with animHide.
		     */
		    RelativeLayout releative;
		    RelativeLayout releativecloud;
		    /**
		     * Error placeholder kept up while a failed page is retried. Its visibility decides
		     * whether onProgressChanged waits for 100% or accepts more than 80%.
		     */
		    RelativeLayout releativeerror;
		    RelativeLayout releativelayoutprogress;
		    RelativeLayout releativeprogress;
		    /**
		     * Sheet for choosing camera, gallery or file. Hiding it without a choice must also
		     * answer mUploadMessage with null.
		     */
		    RelativeLayout releativeselect;
		    /**
		     * Network-error view with the retry image. While it is visible, navigation hides the
		     * loading overlay instead of showing it.
		     */
		    RelativeLayout releativeview;
		    RelativeLayout progressimage;
		    RelativeLayout closetextview;
		    RelativeLayout cancel;
		    RelativeLayout save;
		    RelativeLayout image;
		    RelativeLayout image_set;
		    TextView textcolse;
		    TextView tv_title;
		    /**
		     * Pull-to-refresh container. refreshFinish(0) is called after loads end unless pull
		     * refresh is switched off.
		     */
		    NewPullToRefreshLayout linearlayout;
		    LinearLayout ll_webview;
			
		    
		    /**
		     * Right menu panel. getMAX_WIDTH sets its width to the distance layout_middle slides.
		     */
		    LinearLayout layout_right;   
		    ListView right_listview;
			private Animation animHide;
			private Animation animShow;
			StringBuffer sb;

	/**
	 * Static, with an inverted meaning: true means pull-to-refresh is switched off, so onRefresh
	 * ignores the pull and load completion skips refreshFinish. IsCloseRefresh, the
	 * YDBSetDragRefresh flag, setYDB and SetDragRefresh set it.
	 */
	public static boolean isrefresh = false; // 下拉刷新是否关闭
	/**
	 * Static one-shot guards. isweinxin lets an intercepted WeChat OAuth page start SetWxlogin
	 * once, and iswxpay lets a shop payment page start setwxpay once. This class sets them to true
	 * and does not clear them.
	 */
	public static boolean isweinxin = false;
	public static boolean iswxpay = false;
	/**
	 * Return page for an intercepted shop payment, taken from WX_return_url or built from the
	 * payment URL.
	 */
	public static String returnurl = "";
	/**
	 * Address that receives the WeChat login result. loadWXUserInfo appends openid, unionid and an
	 * optional wxToken to it and then loads it.
	 */
	String accessUrls = "";
	/**
	 * Page-load timeout in milliseconds. onPageStarted replaces it with RemindTime seconds times
	 * 1000, so "15" gives 15000.
	 */
	private long timeout = 20000; // 超时的时间设定
	/**
	 * what codes for the first three cases of mHandler. MSG_PAGE_TIMEOUT comes from the load
	 * Timer; the other two come from the connectivity runnable.
	 */
	private final int MSG_PAGE_TIMEOUT = 1; // 超时
	private final int MSG_CONNECT_TIMEOUT = 2;
	private final int MSG_CONNECT_SUCCESS = 3; // 成功

	/**
	 * Title shown in the title bar and used as the share title. It comes from the page title, a
	 * YDBSetTitle value or the getTitleContent bridge callback.
	 */
	String myPageTitle = ""; // 加载页面的标题
	/**
	 * Not read by the shown methods; it starts as true.
	 */
	boolean isshown = true;

	/**
	 * Slide distance in pixels: window width minus 150 dp, set by getMAX_WIDTH. It is 0 before the
	 * first pre-draw pass, and then the animation tasks compute zero steps and do not move.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * False until the pre-draw listener has sized the panels. onConfigurationChanged resets it so
	 * that a rotation triggers a new measurement on the next draw.
	 */
	private boolean hasMeasured = false;
	Activity activity = this;

	/** 视频播放 */
	private FrameLayout frameLayout = null;

	String wifiSsids = "";

	/**
	 * Main-thread dispatcher for work requested by timers, worker threads and bridge calls. 1 is
	 * page timeout, 2 connect timeout, 3 connect success, 6 show the upload source sheet, 7 close
	 * the page, 8 go back or close, 9 add image click handlers, and 10 and 14 load msg.obj as a
	 * URL. Messages 10 and 14 are how bridge methods push javascript: calls into the page.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAGE_TIMEOUT:
				// A page counts as loaded once its progress reaches this percentage; RemindPercent
				// overrides the default of 80. Example: with RemindPercent "60", a page at 55%
				// when the timer fires gets the reload dialog, and a page at 70% does not.
				int newprogress = 80;
				try {
					if (receiveDate.get(0).get("RemindPercent") != null) {
						newprogress = Integer.parseInt(receiveDate.get(0).get(
								"RemindPercent")); // 加载超过该进度，则视为加载完成
					}
					// While the page is still short of the threshold: show the reload dialog, end
					// any pull-refresh animation, allow the overlay again and drop the timer so
					// the next page start can create a new one.
					if (webView != null && webView.getProgress() < newprogress) {
						showDialog(NewAboutActivity.this, 3); // 加载超时时候，弹出对话框提示
						if (!isrefresh) {
							linearlayout.refreshFinish(0);
						}

						isblack = true;
						if (mTimer != null) {
							mTimer.cancel();
							mTimer.purge();
							mTimer = null;
						}
					}

				} catch (Exception e) {

				}
				break;
			// Probe failed: show the error view with its retry image, cancel the page timer, stop
			// the WebView load and hide the overlay. The stop runs through stoprunnable on a new
			// thread.
			case MSG_CONNECT_TIMEOUT:// 连接超时
				Log.i("sjr", "超时");
				imageView.setVisibility(View.VISIBLE);
				releativeview.setVisibility(View.VISIBLE);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				new Thread(stoprunnable).start();
				back_layout.setVisibility(View.GONE); // 超时取消，隐藏等待提示布局
				break;
			case MSG_CONNECT_SUCCESS:// 连接成功
				Log.i("sjr", "成功");
				break;
			// Shows the upload source sheet for the sourceTypes value set by UploadImage. "0"
			// shows camera, gallery, file and both dividers; "1" shows the camera only; "2" shows
			// the gallery only. Other values leave the buttons as they were and still show the
			// sheet.
			case 6:
				// 要选择属性
				if (sourceTypes.equalsIgnoreCase("0")) {
					takePhotoBtn.setVisibility(View.VISIBLE);
					pickPhotoBtn.setVisibility(View.VISIBLE);
					btn_file.setVisibility(View.VISIBLE);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.VISIBLE);
				} else if (sourceTypes.equalsIgnoreCase("1")) {
					// 执行照相上传
					takePhotoBtn.setVisibility(View.VISIBLE);
					pickPhotoBtn.setVisibility(View.GONE);
					btn_file.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				} else if (sourceTypes.equalsIgnoreCase("2")) {
					// 执行图库上传
					takePhotoBtn.setVisibility(View.GONE);
					pickPhotoBtn.setVisibility(View.VISIBLE);
					btn_file.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				}
				// The sheet becomes visible in every branch; its buttons answer through onClick.
				releativeselect.setVisibility(View.VISIBLE);

				break;
			// Close request. A page opened from a notification starts ZitianNewsActivity before
			// finishing. The exit transition comes from the R7/R8 extras when they are present,
			// else from the R3/R4 extras, else from the current R3/R4 values.
			case 7:
				if (getIntent().hasExtra("notice")) {
					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices", "notices");

					intent.setClass(NewAboutActivity.this,
							ZitianNewsActivity.class);
					startActivity(intent);
					if (webView != null) {
						if (webView.isShown()) {
							// Loading about:blank replaces the document before finish(), so its
							// scripts and media stop along with the page.
							webView.loadUrl("about:blank");
						}
					}
					finish();
					if (getIntent().hasExtra("R7")) {
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					} else if (getIntent().hasExtra("R3")) {
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					} else {
						overridePendingTransition(R3, R4);
					}
				} else {
					if (webView != null) {
						if (webView.isShown()) {
							webView.loadUrl("about:blank");
						}
					}
					finish();
					if (getIntent().hasExtra("R7")) {
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					} else if (getIntent().hasExtra("R3")) {
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					} else {
						overridePendingTransition(R3, R4);
					}
				}
				break;
			// GoBack requested by the page. With history, RightMenuIsShow and TitleBarIsShow are
			// reapplied from the configuration row and the WebView steps back. Without history,
			// the page closes as in message 7, and a notification-opened page also passes path
			// along.
			case 8:
				// 控制标题栏的显示与隐藏
				if (webView.canGoBack()) {
					if (receiveDate.get(0).get("RightMenuIsShow")
							.equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(3); // 隐藏右边设置按钮
					} else {
						mHandlers.sendEmptyMessage(4); // 显示右边设置按钮
					}
					// 标题栏的显示或隐藏
					if (receiveDate.get(0).get("TitleBarIsShow")
							.equalsIgnoreCase("0")) {
						isheadbar = false;
						mHandlers.sendEmptyMessage(1); // 隐藏标题栏
					} else {
						isheadbar = true;
						mHandlers.sendEmptyMessage(2); // 显示标题栏
					}
					webView.goBack();
				} else {
					/** 判断是否从通知跳转过来 */
					if (getIntent().hasExtra("notice")) {
						Intent intent = new Intent();
						intent.putExtra("path", path);
						intent.putExtra("First", "onepage");
						intent.putExtra("Second", "0");
						intent.putExtra("notices", "notices");

						intent.setClass(NewAboutActivity.this,
								ZitianNewsActivity.class);
						startActivity(intent);
						if (webView != null) {
							if (webView.isShown()) {
								webView.loadUrl("about:blank");
							}
						}
						finish();
						if (getIntent().hasExtra("R7")) {
							R7 = getIntent().getIntExtra("R7", R7);
							R8 = getIntent().getIntExtra("R8", R8);
							overridePendingTransition(R7, R8);
						} else if (getIntent().hasExtra("R3")) {
							R3 = getIntent().getIntExtra("R3", R3);
							R4 = getIntent().getIntExtra("R4", R4);
							overridePendingTransition(R3, R4);
						} else {
							overridePendingTransition(R3, R4);
						}
					} else {
						if (webView != null) {
							if (webView.isShown()) {
								webView.loadUrl("about:blank");
							}
						}
						finish();
						if (getIntent().hasExtra("R7")) {
							R7 = getIntent().getIntExtra("R7", R7);
							R8 = getIntent().getIntExtra("R8", R8);
							overridePendingTransition(R7, R8);
						} else if (getIntent().hasExtra("R3")) {
							R3 = getIntent().getIntExtra("R3", R3);
							R4 = getIntent().getIntExtra("R4", R4);
							overridePendingTransition(R3, R4);
						} else {
							overridePendingTransition(R3, R4);
						}
					}
				}
				break;
			// Installs the image click handlers; onPageFinished sends this when ImageViewState
			// switched them on.
			case 9:
				addImageClickListner();
				break;
			// Both codes load msg.obj through loadurl, which posts to the UI thread. Senders use
			// them for javascript: calls and script injection.
			case 10:
			case 14:
				loadurl(msg.obj.toString());
				break;
			}
		}
	};
	/**
	 * Stops the current load. The connect-timeout branch starts it on its own thread.
	 */
	Runnable stoprunnable = new Runnable() { // 停止当前页面的加载
		@Override
		public void run() {
			webView.stopLoading();
		}

	};
	/**
	 * Connectivity probe for a worker thread: a GET with 5 s connect and read timeouts. Any
	 * exception while connecting or reading posts MSG_CONNECT_TIMEOUT; otherwise
	 * MSG_CONNECT_SUCCESS is posted whatever the status code was.
	 */
	Runnable runnable = new Runnable() { // 检测网络是否连通
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			try {
				URL url = new URL("http://www.baidu.com");
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(5 * 1000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				// 设置请求的头
				conn.setRequestProperty("Content-Type", "text/html");
				// 设置请求的头
				conn.setRequestProperty("Accept-Charset", "utf-8");
				// 设置请求的头
				conn.setRequestProperty("contentType", "utf-8");
				inputStream = conn.getInputStream();
				// The body is read only for status 200 and then dropped. The outcome depends on
				// whether an exception occurred, not on the content.
				if (conn.getResponseCode() == 200) {
					ByteArrayOutputStream message = null;
					byte[] buffer = new byte[1024];
					message = new ByteArrayOutputStream();
					int len = -1;
					while (((len = inputStream.read(buffer)) != -1)) {
						message.write(buffer, 0, len);
					}
					// 获取消息体内容 并转换成二进制
					byte[] data = message.toByteArray();
				}
				Message msg = new Message();
				msg.what = MSG_CONNECT_SUCCESS;
				mHandler.sendMessage(msg);

			} catch (MalformedURLException e) {
				Log.e("sjr", "MalformedURLException  网络超时");
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSG_CONNECT_TIMEOUT;
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				Log.e("sjr", "IOException  网络超时");
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSG_CONNECT_TIMEOUT;
				mHandler.sendMessage(msg);
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
					if (conn != null)
						conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("sjr", "InvokeWebServiceHelper类中释放资源出错");
				}
			}
		}
	};
	/**
	 * Full-screen custom view, for example video, handed to onShowCustomView. Not null means the
	 * custom view is showing, which is what inCustomView reports.
	 */
	private View myView = null;

	/**
	 * Menu-overlay state used by dispatchTouchEvent. A rightward swipe while the menu is shown
	 * clears it, and the release that then closes the overlay sets it again.
	 */
	boolean isMenuVisible = true;
	/**
	 * Address of the image from the last long press on an image; SaveImage downloads it.
	 */
	String imgurl = "";
	/**
	 * Confirmation dialog for saving an image (showDialog case 2). Its buttons come back through
	 * onClick.
	 */
	AlertDialog builds = null;

	/**
	 * Event time of the last ACTION_DOWN on the title bar, compared with DOUBLE_CLICK_TIME_SPACE
	 * to detect a double tap.
	 */
	long lastClickTime = 0; // 快速点击的按钮不连续处理

	/**
	 * True while navigation may show the loading overlay. Pull refresh sets it to false, which
	 * keeps the overlay hidden during that reload; load completion and timeouts set it back to
	 * true.
	 */
	boolean isblack = true;

	/**
	 * Global title-bar and pull-refresh modes with their exception lists, applied by setYDB. They
	 * arrive as intent extras (which marks isSetGlobal) and are passed on to each NewAboutActivity
	 * opened from here.
	 */
	String HeadBars = "1", DrageRefreshs = "1",
			HeadBarExceptionLists = "", DragRefreshExceptionLists = "";
	/**
	 * Set by MenuBarAutoHide. When true, vertical swipes on release may hide or show the title
	 * bar.
	 */
	boolean ismenuautos = false;

	// 播放视频时的回调
	private WebChromeClient.CustomViewCallback myCallBack = null;
	/**
	 * Whether the more button is visible. mHandlers messages 3 and 4 keep it in step, and the edge
	 * swipe opens the menu only while it is true.
	 */
	boolean ismorebutton = true;

	// 控制标题栏、按钮和背景颜色
	Handler mHandlers = new Handler() {
		// Main-thread view changes requested by message. 1 hides and 2 shows the title bar. 3
		// hides the more button (INVISIBLE keeps its space) and 4 shows it. 5 sets the title, 6
		// shows the right panel, 7 applies backgroundcolors, and 8 shows and 9 hides the back
		// image.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				layout_top.setVisibility(View.GONE);
				break;
			case 2:
				layout_top.setVisibility(View.VISIBLE);
				break;
			case 3:
				ismorebutton = false;
				image_set.setVisibility(View.INVISIBLE);
				break;
			case 4:
				ismorebutton = true;
				image_set.setVisibility(View.VISIBLE);
				break;
			case 5:
				iv_title.setText(myPageTitle);
				break;
			case 6:
				layout_right.setVisibility(View.VISIBLE);
				break;
			case 7:
				// Color.parseColor needs a form such as "#efefef" or a colour name. onPageStarted
				// falls back to "#efefef" when the stored preference is empty.
				layout_middle.setBackgroundColor(Color.parseColor(backgroundcolors));
				releativeview.setBackgroundColor(Color.parseColor(backgroundcolors));
				releativeerror.setBackgroundColor(Color.parseColor(backgroundcolors));
				break;
			case 8:
				image.setVisibility(View.VISIBLE);
				break;
			case 9:
				image.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reload dialog (showDialog case 3). onReceivedError dismisses it, and so do its own buttons.
	 */
	AlertDialog buildreload = null;
	String headbar = "1";
	/**
	 * Wanted state of the title bar. It is reapplied after video, on resume and after swipe
	 * auto-hide, and every rule that hides or shows the bar updates it.
	 */
	boolean isheadbar = true;
	//H5页面上是否开启轮询定位功能标志
	boolean isOpenGps = false;
	/**
	 * Number of location callbacks since the last GPS request. MyLocationListener reports only
	 * when the count reaches 1.
	 */
	int poses = 0;
	String[] temp = null;
	/**
	 * isSetGlobal is true when the global title and refresh extras came with the intent;
	 * onPageStarted then runs setYDB after Ydbset.
	 */
	boolean isYDBSet = false, isSetGlobal = false; // 标题栏和下拉刷新是否全局设置
	/**
	 * Pop-up badge entries, read back from CollectCach after getMap adds one.
	 */
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();
	JSONArray array = new JSONArray();

	/**
	 * Right-menu items parsed from topmenu.xml. The type of an item selects the action taken in
	 * listeners.
	 */
	protected List<InfoSort> mData = new ArrayList<InfoSort>(); // 菜单要显示的数据

	/**
	 * Custom title taken from YDBSetTitle. While it is non-empty, titles from onReceivedTitle and
	 * getTitleContent are ignored.
	 */
	String YDBtitle = "";
	String CashTimes = "15";// 缓存时间
	String CashTimeUnits = "m";
	String times = "";
	/**
	 * Back-key mode from preferences, default "0". Only with "0" does the back key walk the
	 * WebView history.
	 */
	String BackKeyUseTypes = "0";
	/**
	 * Close-button mode, default "0", which hides closetextview.
	 */
	String ShowCloseButton = "0";
	/**
	 * Set by ImageViewState and reset at every page start, so the page has to ask again for image
	 * click handling on each load before onPageFinished runs.
	 */
	boolean imageviewstate = false;
	/**
	 * True after a load error until the next onPageFinished. While it is set, the back key closes
	 * the page instead of going back, and page starts keep the error layout visible.
	 */
	boolean iserror = false;
	/**
	 * True when the screen turns to landscape during full-screen video; it blocks the edge-swipe
	 * menu.
	 */
	public boolean isontouch = false;
	/**
	 * island is true while a custom view is showing. isupload tells onActivityResult that the pick
	 * came from UploadImage and should be uploaded instead of returned to a file input.
	 */
	boolean islanfscape = false, island = false, isupload = false;
	/**
	 * Upload target URL and two form fields; UploadImage parses each field from a name:value
	 * string.
	 */
	String uploadurl = "", usernames = "", userkeys = "", usernamevalues = "",
			userkeyvalues = "";// 上传的参数
	/**
	 * Crop settings from UploadImage. IsCutS "1" opens the crop screen; otherwise the picture is
	 * resized to CutWidthS by CutHeightS, both parsed as integers. showFunS names the JavaScript
	 * callback for the result.
	 */
	String IsCutS = "0", CutWidthS = "", CutHeightS = "", showFunS = "";// 上传图片是否需要裁剪等功能的参数
	/**
	 * 临时文件
	 */
	File temps = null;
	/**
	 * Background colour for the page containers, default "#efefef".
	 */
	String backgroundcolors = "#efefef";
	/**
	 * appState is the server message shown when GetVersionTask finds the app blocked or expired;
	 * isTimeOut "1" marks expiry.
	 */
	public String appState = "";
	String isTimeOut = "0";
	/**
	 * App id that GetVersionTask parses as an integer for its server query.
	 */
	String apps_id = "";
	/**
	 * True while the background step of GetVersionTask runs.
	 */
	boolean isversion = false;
	/**
	 * Configuration rows from Detail.getCache. Many lookups read row 0 by key without checks, so
	 * that row and the keys read must exist for the page to work.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	long lastClickTimes = 0; // 快速点击的按钮不连续处理
	/**
	 * Paths resolved by onActivityResult, one entry for each non-QQ result, null included.
	 */
	ArrayList<String> picPathList = new ArrayList<String>();
	/**
	 * True when a second finger goes down twice within 300 ms; the next pointer-up then shows the
	 * developer panel.
	 */
	boolean isdev = false;// 是否连接设备
	/**
	 * Upload source choice for mHandler message 6: "0" offers all sources, "1" the camera, "2" the
	 * gallery.
	 */
	String sourceTypes = "0";
	/**
	 * 
	 * 普通上传时的内容
	 */
	String istouploads = "1";
	/**
	 * Application id used in local paths and preference names, read from the "headbar" preferences
	 * in onCreate.
	 */
	String appid = "";
	/**
	 * Set by OpenNewWindow. A later link triggered by a short tap opens in a new NewAboutActivity
	 * instead of this page.
	 */
	public boolean isopennewwindow = false;
	/**
	 * Back image mode from SetReturnButtonMode. "0" hides the image on resume; other values show
	 * it.
	 */
	String backimage = "1";
	/**
	 * True after a short tap (vertical move under 50 px) is released on the page. It lets
	 * shouldOverrideUrlLoading open a new window for the link that tap triggered. Touch down, load
	 * completion, the reload dialog buttons and resume clear it.
	 */
	boolean loadflag = false;
	/**
	 * Activity transitions. R5/R6 are used when opening a new window, and R7/R8 are passed to that
	 * window for its close. AnimationWay replaces them.
	 */
	int R5 = R.anim.from_left_right_in;
	int R6 = R.anim.from_left_right_out;
	int R7 = R.anim.from_right_left_in;
	int R8 = R.anim.from_right_left_out;
	/**
	 * Result of the last WriteTxtFile call, reported to the page by toUploadFile.
	 */
	boolean iswritetext = false;
	String singleDisInfo = "";
	/*** 计步器数据 */
	private Double distance = 0.0;
	/**
	 * Step length and weight, set to 70 and 50 by GetHealthStep. The distance formula multiplies
	 * step_length by 0.01.
	 */
	private int step_length = 0;
	private int weight = 0;
	private int total_step = 0;
	/**
	 * Guards the day rollover, so stephandler resets the counters at most once per activity
	 * instance.
	 */
	boolean isstepclear = false;
	/**
	 * dates is today's key, built as year + 年 + month + 月 + day + 日. newdates is the key stored in
	 * preferences. GetHealthSteps names the JavaScript callback that receives the step count.
	 */
	String dates = "", newdates = "", GetHealthSteps = "";

	// 计步数据的更新，跨天时清零
	Handler stephandler = new Handler() {
		// Runs for each poll while the step service flag is set. On a new day (the stored key
		// lacks today's key) it stores the old total under "date", zeroes CURRENT_SETP and saves
		// today's key. It then derives the distance and an even step total.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH) + 1;
			d = cal.get(Calendar.DAY_OF_MONTH);
			dates = String.valueOf(year) + "年" + m + "月" + d + "日";
			newdates = newstepsharedPreference.getString("dates", "");
			if (!newdates.contains(dates) && !isstepclear) {
				isstepclear = true;
				SharedPreferences.Editor editor = newstepsharedPreference.edit();
				editor.putInt("date", total_step);
				editor.putInt("CURRENT_SETP", 0);
				editor.putString("dates", dates);
				editor.commit();
				StepDetector.CURRENT_SETP = 0;
				total_step = 0;
			}
			// Integer division groups the steps in pairs. Example with step_length 70: 7 steps
			// gives (7/2*3+1)*70*0.01 = 10*0.7 = 7.0 and a total of 8; 8 steps gives 12*0.7 = 8.4
			// and a total of 8.
			if (StepDetector.CURRENT_SETP % 2 == 0) {
				distance = StepDetector.CURRENT_SETP / 2 * 3 * step_length * 0.01;
			} else {
				distance = (StepDetector.CURRENT_SETP / 2 * 3 + 1) * step_length * 0.01;
			}
			if (StepDetector.CURRENT_SETP % 2 == 0) {
				total_step = StepDetector.CURRENT_SETP;
			} else {
				total_step = StepDetector.CURRENT_SETP + 1;
			}
			SharedPreferences.Editor editor = newstepsharedPreference.edit();
			editor.putInt("CURRENT_SETP", total_step);
			editor.commit();
		}
	};

	/**
	 * User agent mode from UserAgentType. "1" appends a fixed marker after " CK 2.0", "2" appends
	 * UserAgentContent, and other values append only " CK 2.0".
	 */
	String UserAgentTypes = "0";
	String myuseragent = "";
	String UserAgentContents = "";
	/**
	 * Fields parsed from an intercepted shop payment URL in onPageStarted.
	 */
	String price = "", orderName = "", showwxpaytitle = "", single_orderid = "",
			notifyurl = "", from = "", token = "", wecha_id = "";

	// 下拉刷新的监听
	public NewMyListener listener = new NewMyListener() {
		// Pull-to-refresh: drop the page timer and, unless pull refresh is off, reload with the
		// overlay suppressed (isblack false) and switch later loads to LOAD_NO_CACHE.
		@Override
		public void onRefresh(NewPullToRefreshLayout pullToRefreshLayout) {
			super.onRefresh(pullToRefreshLayout);
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			if (!isrefresh) {
				// The view is looked up again here instead of using the field's current value.
				webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
				isblack = false;
				webView.reload();
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
		}
	};

	// 菜单项的点击
	AdapterView.OnItemClickListener listeners = new AdapterView.OnItemClickListener() {
		// Menu item click by type. "3" closes the menu and shares after 100 ms, "1" opens
		// GuanyuActivity, "4" opens the scanner, and "5" opens the clear-cache dialog after one
		// second. Other types close the menu and load the item's weburl.
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long rowId) {
			if (mData.get(position).getType().equalsIgnoreCase("3")) {
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
				delayToStartPlay.sendEmptyMessageDelayed(0, 100);
			} else if (mData.get(position).getType().equalsIgnoreCase("1")) {
				Intent intent = new Intent(NewAboutActivity.this,
						GuanyuActivity.class);
				startActivity(intent);
			} else if (mData.get(position).getType().equalsIgnoreCase("4")) {
				Intent intent = new Intent(NewAboutActivity.this,
						CaptureActivity.class);
				startActivity(intent);
			} else if (mData.get(position).getType().equalsIgnoreCase("5")) {
				showController.sendEmptyMessageDelayed(0, 1000);
			} else {
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
				webView.loadUrl(mData.get(position).getWeburl());
			}
		}
	};

	/**
	 * Shows the clear-cache dialog. The menu posts it with a one-second delay.
	 */
	private Handler showController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showDialog(NewAboutActivity.this, 1);
		}
	};

	/**
	 * Chrome client: geolocation prompt, full-screen video, alerts, progress, titles and the file
	 * chooser hooks.
	 */
	public WebChromeClient mychrome = new WebChromeClient() {
		private View xprogressvideo;

		// The grant is not retained (the third argument is false), so the question comes back on
		// the next request. The dialog cannot be cancelled, so one of its two buttons answers the
		// callback.
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// the user decides, for this request only, whether the page gets the position
			AlertDialog.Builder b = new AlertDialog.Builder(NewAboutActivity.this);
			b.setTitle("提示").setMessage(origin + " 请求获取您的位置").setCancelable(false);
			b.setPositiveButton("允许", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			b.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			b.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		// Full-screen video: force landscape, hide the title bar and the WebView, then attach the
		// view. If a view is already showing, the new one is refused through its callback.
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callBack) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			island = true;
			mHandlers.sendEmptyMessage(1);
			webView.setVisibility(View.GONE);
			if (myView != null) {
				callBack.onCustomViewHidden();
				return;
			}

			frameLayout.addView(view);
			myView = view;
			myCallBack = callBack;
			frameLayout.setVisibility(View.VISIBLE);
		}

		// The alert appears as a native dialog and the JsResult is confirmed at once, so the
		// script continues without waiting for the user.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("提示").setMessage(message).setPositiveButton("关闭", null);
			b.setCancelable(false);
			AlertDialog dialog = b.create();
			dialog.show();
			result.confirm();
			return true;
		}

		// Leaving full screen: orientation goes back to unspecified when IsLandscape is "1" and to
		// portrait otherwise. The view is removed, the callback notified and the title bar
		// restored from isheadbar.
		@Override
		public void onHideCustomView() {
			if (receiveDate != null && receiveDate.size() != 0) {
				if (receiveDate.get(0).get("IsLandscape").equalsIgnoreCase("1")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			island = false;
			if (myView != null) {
				myView.setVisibility(View.GONE);
				frameLayout.removeView(myView);
				myView = null;
				frameLayout.setVisibility(View.GONE);
				myCallBack.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
				mHandlers.sendEmptyMessage(isheadbar ? 2 : 1);

			}
		}

		// The video loading view is inflated once and then reused.
		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewAboutActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		// Progress also decides when the overlay goes away. With the error layout visible, only
		// 100% counts; otherwise anything above 80% does. At that point the timer is dropped, the
		// pull spinner finished and isblack restored.
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressabout.setProgress(newProgress);
			if (releativeerror.isShown()) {
				if (newProgress == 100) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
					back_layout.setVisibility(View.GONE);
					if (!isrefresh) {
						linearlayout.refreshFinish(0);
					}
					loadflag = false;
					isblack = true;
				}
			} else {
				if (newProgress > 80) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
					back_layout.setVisibility(View.GONE);
					if (!isrefresh) {
						linearlayout.refreshFinish(0);
					}
					loadflag = false;
					isblack = true;
				}
			}
		}

		// Without a YDBSetTitle override the page title becomes the bar title, and "找不到网页" is
		// replaced by "出错啦".
		@Override
		public void onReceivedTitle(WebView view, String title) {

			if (YDBtitle == null || YDBtitle.length() == 0) {
				myPageTitle = title;
				if (myPageTitle.equalsIgnoreCase("找不到网页")) {
					myPageTitle = "出错啦";
				}
				iv_title.setText(myPageTitle);
				setTitle(title);
			}

		}

		// The three openFileChooser overloads all end here: keep the callback and show the source
		// sheet. The choice then flows through onClick and onActivityResult.
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			releativeselect.setVisibility(View.VISIBLE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

	};

	/**
	 * Hides the error layout. onPageFinished posts this one second after a retry finishes.
	 */
	private Handler ErrorController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			releativeerror.setVisibility(View.GONE);
		}
	};

	/**
	 * Navigation client: SSL errors, link routing, error pages, and the per-page setup done at
	 * start and at finish.
	 */
	public WebViewClient myclient = new WebViewClient() {

		/**
		 * h5处理ssl证书问题
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the load fail instead of continuing past a certificate error.
			handler.cancel();
		}

		// Routes link clicks. Most branches call view.loadUrl themselves and return false; tel:
		// links go to an ACTION_VIEW handler and return true. An exception leaves handled true, so
		// the WebView does not load the link itself.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			try {
				if (iserror) {
					releativeerror.setVisibility(View.VISIBLE);
				}

				// Overlay rule shared with onPageStarted: show it when navigation allows it and
				// the network-error view is not up, following IsCloseLoad.
				if ((isblack && !releativeview.isShown())) {
					if (receiveDate.get(0).get("IsCloseLoad")
							.equalsIgnoreCase("1")
							|| (receiveDate.get(0).get("IsCloseLoad")
									.equalsIgnoreCase("2") && url
									.startsWith("http"))) {
						back_layout.setVisibility(View.VISIBLE);
					}
				} else {
					back_layout.setVisibility(View.GONE);
				}

				// New-window mode. A link triggered by a short tap (loadflag) while pos is 0
				// starts a new NewAboutActivity with that link and clears isopennewwindow. pos is
				// incremented so later links start no further window until onResume sets it back
				// to 0.
				if (isopennewwindow) {
					// 有新窗口打开的时候，避免两个网页的重复加载
					if (loadflag) {
						if (pos == 0) {
							isopennewwindow = false;

							back_layout.setVisibility(View.GONE);
							pos++;
							view.stopLoading();
							loadflag = false;
							// 新窗口打开的时候替换为全新页面
							String s = "";
							// A "newtab:" prefix of 7 characters is stripped: "newtab:page.html"
							// opens "page.html".
							if (url.startsWith("newtab:")) {
								s = url.substring(7);
							} else {
								s = url;
							}

							Intent intent = new Intent();
							intent.putExtra("weburl", s);
							// The global title and refresh rules travel with the new window, so it
							// applies the same setYDB logic.
							if (isSetGlobal) {
								intent.putExtra("HeadBars", HeadBars);
								intent.putExtra("DrageRefreshs", DrageRefreshs);
								intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
								intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
							}
							intent.setClass(NewAboutActivity.this,
									NewAboutActivity.class);
							// The child closes with R7/R8; this activity opens it with R5/R6.
							intent.putExtra("R7", R7);
							intent.putExtra("R8", R8);
							startActivity(intent);
							overridePendingTransition(R5, R6);
						}
					}
					handled = false;
				} else if (url.startsWith("app")) {
					// Before an app: link loads, the more button and title bar go back to
					// RightMenuIsShow and TitleBarIsShow, which undoes page-level YDBSet changes.
					if (receiveDate.get(0).get("RightMenuIsShow")
							.equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(3); // 隐藏右边设置按钮
					} else {
						mHandlers.sendEmptyMessage(4); // 显示右边设置按钮
					}
					// 标题栏显示和隐藏
					if (receiveDate.get(0).get("TitleBarIsShow")
							.equalsIgnoreCase("0")) {
						isheadbar = false;
						mHandlers.sendEmptyMessage(1); // 隐藏标题栏
					} else {
						isheadbar = true;
						mHandlers.sendEmptyMessage(2); // 显示标题栏
					}
					url = outPathString + "/" + appid + url.substring(5);

					url = "file://" + url;
					view.loadUrl(url);
					handled = false;
				} else if (url.startsWith("tel")) {
					// A failure to start the dialer is swallowed; the link is still reported as
					// handled.
					try {
						back_layout.setVisibility(View.GONE);
						Intent in = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						NewAboutActivity.this.startActivity(in);

					} catch (Exception e) {
					}
					handled = true;
				} else {
					if (receiveDate.get(0).get("RightMenuIsShow")
							.equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(3); // 隐藏右边设置按钮
					} else {
						mHandlers.sendEmptyMessage(4); // 显示右边设置按钮
					}
					// 标题栏显示和隐藏
					if (receiveDate.get(0).get("TitleBarIsShow")
							.equalsIgnoreCase("0")) {
						isheadbar = false;
						mHandlers.sendEmptyMessage(1); // 隐藏标题栏
					} else {
						isheadbar = true;
						mHandlers.sendEmptyMessage(2); // 显示标题栏
					}
					view.loadUrl(url);
					handled = false;
				}

			} catch (Exception e) {

			}

			return handled;
		}

		/**
		 * 页面加载出错时显示出错布局
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A reload dialog that is still open is closed, because the error view takes over.
			try { // 当出错显示的时候，网络请求超时提示取消
				if (buildreload != null && buildreload.isShowing()) {
					buildreload.dismiss();
				}
				// ERR_UNKNOWN_URL_SCHEME errors from custom schemes are ignored. Other errors set
				// iserror and show the error layout and the network-error view.
				if (description.contains("ERR_UNKNOWN_URL_SCHEME")) {
				} else {
					iserror = true;
					releativeerror.setVisibility(View.VISIBLE);
					Load404Page();
				}
			} catch (Exception e) {
			}
		}

		// Finishing sequence: re-enable the network images blocked in getsettings, request the
		// title, strip the toolbar when IsUnicom is "1", hook images if asked, start the debug
		// hook, drop the timer, hide the error layout a second later, end the spinners, inject the
		// JS SDK script, and request the page source a second later for showSource.
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				webView.getSettings().setBlockNetworkImage(false);
				if (webView.getSettings().getLoadsImagesAutomatically() == false) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				getTitleListner(); // 标题监听
				if (receiveDate != null && receiveDate.size() != 0) {
					if (receiveDate.get(0).get("IsUnicom")
							.equalsIgnoreCase("1")) {
						getVisibleJS();
					}
				}
				if (imageviewstate) {
					mHandler.sendEmptyMessage(9);
				}
				getdev();

				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				if (releativeerror.isShown()) {
					ErrorController.sendEmptyMessageDelayed(0, 1000);
				}

				back_layout.setVisibility(View.GONE);
				if (!isrefresh) {
					linearlayout.refreshFinish(0);
				}
				isblack = true;
				iserror = false;
				addweixin();

				showControllers.sendEmptyMessageDelayed(0, 1000);
			} catch (Exception e) {

			}
		}

		// Per-page setup before loading: refresh mode, URL flags, global rules, background colour,
		// overlay, WeChat OAuth and shop payment interception, and the load timeout.
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (iserror) {
				releativeerror.setVisibility(View.VISIBLE);
			}
			// IsCloseRefresh "0" switches pull refresh off (isrefresh true) for this page; Ydbset
			// and setYDB may override that right after.
			if (receiveDate.get(0).get("IsCloseRefresh")
					.equalsIgnoreCase("0")) {
				isrefresh = true;
			} else {
				isrefresh = false;
			}
			Ydbset(url); // 获取静态页面的数据
			if (isSetGlobal) {
				setYDB(url);
			}

			backgroundcolors = sharedPrefrences.getString("backgroundcolors",
					"");
			if (backgroundcolors.length() == 0) {
				backgroundcolors = "#efefef";
			}
			mHandlers.sendEmptyMessage(7); // 修改布局颜色
			imageviewstate = false;

			// path and NewAboutActivity.this.url both follow the current page. The overlay checks
			// in uploadHandler and onClick read url.
			path = url;
			NewAboutActivity.this.url = url;

			if ((isblack && !releativeview.isShown())) {
				if (receiveDate.get(0).get("IsCloseLoad")
						.equalsIgnoreCase("1")
						|| (receiveDate.get(0).get("IsCloseLoad")
								.equalsIgnoreCase("2") && url
								.startsWith("http"))) {
					back_layout.setVisibility(View.VISIBLE);
				}
			} else {
				back_layout.setVisibility(View.GONE);
			}
			// WeChat OAuth pages are not loaded as they are. With WeChatAccessUrl configured,
			// native login starts once, and the page is sent straight to its redirect_uri with a
			// random code. For redirect_uri=X&response_type=code, where X begins with http, the
			// load becomes X + "/?code=" + a UUID + "&state=STATE".
			if (url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?")) {

				if (receiveDate.get(0).containsKey("WeChatAccessUrl")
						&& receiveDate.get(0).get("WeChatAccessUrl") != null
						&& receiveDate.get(0).get("WeChatAccessUrl").length() != 0) {

					accessUrls = receiveDate.get(0).get("WeChatAccessUrl");
					if (!isweinxin) {
						isweinxin = true;
						SetWxlogin("1", accessUrls);
					}
				} else {
					Toast.makeText(
							NewAboutActivity.this,
							NewAboutActivity.this.getResources().getString(
									R.string.WeixinLoginShow),
							Toast.LENGTH_SHORT).show();
				}
				int begin = url.indexOf("redirect_uri=");
				url = url.substring(begin);
				int end = url.indexOf("&response_type");
				int begins = url.indexOf("http");
				url = url.substring(begins, end);
				UUID uuid = UUID.randomUUID();
				// 以该UUID的string形式作为code
				String code = uuid.toString();
				url = url + "/" + "?code=" + code + "&state="
						+ "STATE";
				view.loadUrl(url);

			}

			// Query-style shop payment URL, handled once while the static iswxpay flag stays set.
			// Each &-separated part yields the text after its first '='; for example "price=12.50"
			// sets price to "12.50", which later becomes total_fee 1250. Parts are matched by
			// substring in the order price, single_orderid, from, token, wecha_id.
			if (url.contains("g=Wap&m=Weixin&a=pay")) {
				// 订单支付事件，只处理一次
				if (!iswxpay) {
					iswxpay = true;
					String[] strings = url.split("&");
					for (int i = 0; i < strings.length; i++) {
						int num = strings[i].indexOf("=");
						if (strings[i].contains("price")) {
							price = strings[i]
									.substring(num + 1, strings[i].length());
						} else if (strings[i].contains("single_orderid")) {
							single_orderid = strings[i]
									.substring(num + 1, strings[i].length())
									.trim();
						} else if (strings[i].contains("from")) {
							from = strings[i].substring(num + 1, strings[i].length());
						} else if (strings[i].contains("token")) {
							token = strings[i].substring(num + 1, strings[i].length());
						} else if (strings[i].contains("wecha_id")) {
							wecha_id = strings[i].substring(num + 1,
									strings[i].length());
						}
					}
					// WX_return_url from the configuration wins. Otherwise a return page is built
					// from from, token, wecha_id and the order id.
					returnurl = receiveDate.get(0).get("WX_return_url");
					if (returnurl == null || returnurl.length() == 0) {
						returnurl = "http://shop.example/index.php?g=Wap&m=" + from
								+ "&a=payReturn&nohandle=1&token=" + token
								+ "&wecha_id=" + wecha_id + "&orderid="
								+ single_orderid;
					}
					// The notify URL also comes from the configuration, with a fallback. The order
					// id serves as product name, description and trade number.
					String notifyurl = receiveDate.get(0).get("WX_notify_url");
					if (notifyurl == null || notifyurl.length() == 0) {
						notifyurl = "http://shop.example/wxpay/notice.php";
					}
					setwxpay(single_orderid, single_orderid, price, single_orderid,
							"", notifyurl);
				}
			} else if (url.contains("/Wap/Weixin/pay/") && !iswxpay) {
				// Path-style payment URL: the value of a key segment is the segment after it, so
				// "/price/12.50/" gives price "12.50".
				iswxpay = true;
				String[] strings = url.split("/");
				for (int i = 0; i < strings.length; i++) {
					if (strings[i].contains("price")) {
						price = strings[i + 1];
					} else if (strings[i].contains("single_orderid")) {
						single_orderid = strings[i + 1];
					} else if (strings[i].contains("from")) {
						from = strings[i + 1];
					} else if (strings[i].contains("token")) {
						token = strings[i + 1];
					} else if (strings[i].contains("wecha_id")) {
						wecha_id = strings[i + 1];
					}
				}
				returnurl = receiveDate.get(0).get("WX_return_url");
				if (returnurl == null || returnurl.length() == 0) {
					if (url.contains("s=/Wap/Weixin/pay/")) {
						returnurl = "http://shop.example/index.php?s=/Wap/m/"
								+ from + "/a/payReturn/nohandle/1/token/" + token
								+ "/wecha_id/" + wecha_id + "/orderid/"
								+ single_orderid;
					} else {
						returnurl = "http://shop.example/index.php/Wap/m/" + from
								+ "/a/payReturn/nohandle/1/token/" + token
								+ "/wecha_id/" + wecha_id + "/orderid/"
								+ single_orderid;
					}
				}
				// In this branch the notify URL comes from the WX_notify_url string resource
				// instead of the configuration row.
				String notifyurl = NewAboutActivity.this.getResources()
						.getString(R.string.WX_notify_url);
				if (notifyurl == null || notifyurl.length() == 0) {
					notifyurl = "http://shop.example/wxpay/notice.php";
				}
				setwxpay(single_orderid, single_orderid, price, single_orderid,
						"", notifyurl);
			}

			// JavaScript is switched on again at every page start.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			// Load timeout unless RemindState is "0". A Timer is created only when none exists and
			// fires MSG_PAGE_TIMEOUT after timeout ms; its task cancels its own timer after
			// posting.
			try {
				// 页面加载超时判断
				if (receiveDate == null
						|| !receiveDate.get(0).get("RemindState")
								.equalsIgnoreCase("0")) {
					// 超时处理
					if (receiveDate.get(0).get("RemindTime") != null) {
						timeout = Integer.parseInt(receiveDate.get(0).get(
								"RemindTime")) * 1000;
					}
					if (mTimer == null) {
						final Timer timer = mTimer = new Timer();
						TimerTask tt = new TimerTask() {
							@Override
							public void run() {
								Message m = new Message();
								m.what = MSG_PAGE_TIMEOUT;
								mHandler.sendMessage(m);
								timer.cancel();
							}
						};
						mTimer.schedule(tt, timeout);
					}
				}
			} catch (Exception e) {

			}

		}

	};

	// 分享当前页面
	private Handler delayToStartPlay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String url = webView.getUrl();
			// When the wechats resource equals the literal YOUR_WECHAT_APP_ID, the two-argument
			// share (title and URL) is used; otherwise the full share call runs with empty image
			// and summary.
			if (getResources().getString(R.string.wechats)
					.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
				showshare.showShare(myPageTitle, url);
			} else {
				showshare.showShare(myPageTitle, "", "", url, false, null);
			}
		}
	};

	/**
	 * Requests the page HTML for showSource; it is posted one second after each page finish.
	 */
	private Handler showControllers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getSource();
		}
	};

	// 上传结果与等待提示的处理
	private Handler uploadHandler = new Handler() {

		// Upload replies. Case 1 is the bad-path notice. UPLOAD_FILE_DONE checks the reply text
		// for "上传失败" or "500" before passing it to showFunS. UPLOAD_IN_PROCESS shows the overlay,
		// and the default branch, reached by UPLOAD_INIT_PROCESS, hides it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				back_layout.setVisibility(View.GONE);
				Toast.makeText(NewAboutActivity.this, R.string.uploadpatherror,
						Toast.LENGTH_LONG).show();
				break;
			case UPLOAD_FILE_DONE:
			{
				back_layout.setVisibility(View.GONE);
				String myresult = String.valueOf(msg.obj);
				Log.i("UploadUtil", myresult);
				if (myresult.contains("上传失败")) {
					Toast.makeText(NewAboutActivity.this, R.string.uploadfailed,
							Toast.LENGTH_LONG).show();

				} else if (myresult.contains("500")) {
					Toast
							.makeText(NewAboutActivity.this,
									R.string.uploadlimit, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(NewAboutActivity.this,
							R.string.uploadsuccess, Toast.LENGTH_LONG).show();
					// 返回结果放入js字符串前转义
					String safeResult = myresult.replace("\\", "\\\\")
							.replace("'", "\\'").replace("\n", "\\n")
							.replace("\r", "\\r");
					// The reply goes to showFunS as one single-quoted string with a trailing
					// space. Example: the reply it's ok becomes showFun( 'it\'s ok ');
					webView.loadUrl("javascript:" + showFunS + "( '" + safeResult + " ');");
				}

				break;
			}

			case UPLOAD_IN_PROCESS:
				if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1")
						|| (receiveDate.get(0).get("IsCloseLoad")
								.equalsIgnoreCase("2") && url.startsWith("http"))) {
					back_layout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				// 隐藏等待提示布局
				back_layout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public NewAboutActivity() {
	}

	/**
	 * Startup order: the configuration row is loaded first because the window flags and getview
	 * read it. Fullscreen is requested before setContentView, the views are bound before the
	 * settings, and the WebView clients are attached right after the first loadUrl call.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveDate=Detail.getCache(null);
		// IsClosePhoneState "0" removes the title feature and hides the status bar.
		if(receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
			 this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				     WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		setContentView(R.layout.newpage_topic);
		ShareSDK.initSDK(this);
		SysApplication.getInstance().addActivity(this);
		newgetimage=new GetImage(this);
		checkVersion=new CheckVersion(this);
		showshare=new ShowShare(this);
		// The menu XML is read with the first flag true, and read again with false when that gives
		// nothing.
		infosorts=getXmlInfo(R.xml.myxml,true,"myxml.xml");
		mData=getXmlInfo(R.xml.topmenu,true,"topmenu.xml");
		if(infosorts==null||infosorts.size()==0){
			infosorts=getXmlInfo(R.xml.myxml,false,"myxml.xml");
		}
		if(mData==null||mData.size()==0){
			mData=getXmlInfo(R.xml.topmenu,false,"myxml.xml");
		}
		getCurrentVersion();
		// Missing preferences fall back to defaults: back mode "0", close button "0", HeadBars "1"
		// and close text "关闭". A stored close text is URL-decoded.
		sharedPrefrences = getSharedPreferences("headbar", Context.MODE_PRIVATE);
		BackKeyUseTypes=sharedPrefrences.getString("BackKeyUseTypes", "");
		ShowCloseButton=sharedPrefrences.getString("ShowCloseButton", "");
		otherparamesters=sharedPrefrences.getString("otherparam", "");
		appid=sharedPrefrences.getString("appid", "");
		HeadBars=sharedPrefrences.getString("HeadBars", "");
		if(BackKeyUseTypes.length()==0){
			BackKeyUseTypes="0";
		}
		if(ShowCloseButton.length()==0){
			ShowCloseButton="0";
		}
		if(HeadBars.length()==0){
			HeadBars="1";
		}
		if(otherparamesters.length()==0){
			otherparamesters="关闭";
		}
		else{
			try {
				otherparamesters=getURLDecoder(otherparamesters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// getview needs receiveDate and the prefs read above, and binds linearlayout and
		// ll_webview used below.
		this.getgifview();
		this.getview();
		// Local package root: the outPathString extra if present, else external
		// storage/package/appid/zip.
		if(getIntent().hasExtra("outPathString")){
			outPathString=getIntent().getStringExtra("outPathString");
		}else{
			outPathString=Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/"+appid+"/zip";
		}
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		path = getIntent().getStringExtra("weburl");
		// Global rule extras set isSetGlobal; HeadBars itself was read from preferences above.
		if(getIntent().hasExtra("HeadBars")){
			isSetGlobal=true;
			DrageRefreshs=getIntent().getStringExtra("DrageRefreshs");
			HeadBarExceptionLists=getIntent().getStringExtra("HeadBarExceptionLists");
			DragRefreshExceptionLists=getIntent().getStringExtra("DragRefreshExceptionLists");
		}
		webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
		// webviewbg "0" puts the webviewimg drawable behind the page; any other value is parsed as
		// a colour.
		if(receiveDate.get(0).containsKey("webviewbg")){
			String webviewbg=receiveDate.get(0).get("webviewbg");
			if(webviewbg.equalsIgnoreCase("0")){
				//绑定背景  先加载一个背景
				ll_webview.setBackgroundDrawable(getResources().getDrawable(R.drawable.webviewimg));
				linearlayout. setBackgroundDrawable(getResources().getDrawable(R.drawable.webviewimg));
			}
			else{
				ll_webview.setBackgroundColor(Color.parseColor(webviewbg));
				linearlayout. setBackgroundColor(Color.parseColor(webviewbg));
			}
		}
		this.getsettings();
		init();
		//先查看网络获取内容
		if(NetUtil.isNetworkConnected(this)){
			// Online, getcache may switch to LOAD_NO_CACHE; offline, cached content is preferred.
			getcache();
		}
		else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// An app: start page maps into the local package like an app: link.
		if(path.startsWith("app:")){
			path=outPathString+"/"+appid+path.substring(5);
			 path="file://"+path;
		}
		webView.loadUrl(path);
		webView.setWebViewClient(myclient);
		webView.setWebChromeClient(mychrome);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// Long press on text returns true (consumed, so no selection) when IsCopy is "0", and
		// false for other values or when the key is absent. On an image it remembers the address
		// and slides up the save panel, returning false.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 得到 被触摸
				// 的View 的 元素
				WebView.HitTestResult result = webView
						.getHitTestResult();
				if (result != null) {
					int type = result.getType();
					if (type != WebView.HitTestResult.IMAGE_TYPE
							&& type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						return receiveDate.get(0).containsKey("IsCopy")
								? receiveDate.get(0).get("IsCopy").equalsIgnoreCase("0") : false;
					}
					imgurl = result.getExtra();
				}
				releative.setVisibility(View.VISIBLE);
				releative.clearAnimation();
				releative.startAnimation(
						animShow);
				return false;
			}
		});
		// Restores the back/forward history saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

	}
	
	/**
	 * Bridge methods run off the UI thread, so page loads they request are passed through
	 * runOnUiThread.
	 */
	public void loadurl(final String urljs){
		runOnUiThread(new Runnable() { public void run() { webView.loadUrl(urljs); } });
	}
	
	 /**
	  * For platforms before Honeycomb: reflection lookup of WebView.getZoomButtonsController. Any
	  * failure is printed and ignored.
	  */
	 private void getControlls() {
	        try {
	            Class<?> webview = Class.forName("android.webkit.WebView");
	            Method method = webview.getMethod("getZoomButtonsController");
	            ZoomButtonsController  zoomController=(ZoomButtonsController)method.invoke(this, true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	//判断横竖屏切换
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape during full-screen video sets isontouch, which blocks the edge-swipe menu.
		// Either orientation clears hasMeasured so the pre-draw listener sizes the panels again.
		super.onConfigurationChanged(newConfig);   
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			islanfscape=true;
			if(island){
				isontouch=true;	
			}else{
				isontouch=false;
			}
		hasMeasured=false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			islanfscape=false;	
			isontouch=false;	
			hasMeasured=false;
		}
	}
    /**
     * Loading GIF. On screens denser than 2.0 it gets 10 dp padding and a 50 dp square size.
     * Example at density 3.0: 50*3+0.5 truncates to 150 px, and 10 dp gives 30 px.
     */
    public void getgifview(){
    	float   SCALE   =  getResources().getDisplayMetrics().density;
    	int valuePixels=(int) (50 * SCALE + 0.5f); 
    	int dip=(int) (10 * SCALE + 0.5f); 
		GifView gifview=(GifView)this.findViewById(R.id.gifimageview);
		if(SCALE>2.0){
			gifview.setPadding(0, 0, dip, dip);
			gifview.setShowDimension(valuePixels, valuePixels);
		}
		gifview.setGifImage(R.drawable.af);
		gifview.showAnimation();
    
    }
    /**
     * Opens the right menu for ShowTopRightMenu: show the panel, enable item clicks, slide left.
     */
    public void getmenu() {
    	
	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
	mHandlers.sendEmptyMessage(6);
	right_listview.setOnItemClickListener(listeners);
	new AsynMove().execute(-SPEED);
		
	}

    /**
     * Reads in-URL settings from the first "YDBSet" on. YDBPopUp=i,c sets a badge and
     * YDBSetTitle=x sets the URL-decoded title. YDBSetHeadBar, YDBSetDragRefresh and
     * YDBSetMoreButton hide or disable for "=0" and show or enable for anything else. Example:
     * "p.html?YDBSetHeadBar=0&YDBSetDragRefresh=1" hides the bar and enables pull refresh.
     */
    public void Ydbset(String url) {
		if (url.contains("YDBSet")) {
			int  nums=url.indexOf("YDBSet");
			String tempurl=url.substring(nums);
			String firsturl=url.substring(0, nums);
			temp=tempurl.split("&");
			for(int i=0;i<temp.length;i++){
			if (temp[i].contains("YDBPopUp=")) {
				int p = temp[i].indexOf("=");		
				int end = temp[i].indexOf(",");
				// YDBPopUp=2,5 gives index "2" and count "5"; the part must contain a comma.
				String index = temp[i].substring(p + 1, end);
				String count=temp[i].substring(end+1);
				getMap(index,count);
				int qipao=Integer.parseInt(index);
				// A badge index at or beyond the tab count from myxml.xml only produces the
				// Indexnum toast.
				if (qipao < infosorts.size()) {
					ZitianNewsActivity.getqipao(index,count);
				}
				else{
					Toast.makeText(this, R.string.Indexnum,Toast.LENGTH_SHORT).show();	
				}
				
			}
			else if(temp[i].contains("YDBSetTitle=")){
				int titlenum=temp[i].indexOf("=");
				 YDBtitle=temp[i].substring(titlenum+1);
				if(YDBtitle!=null&&YDBtitle.length()!=0){
					//解码
					myPageTitle=this.getURLDecoder(YDBtitle);
				    iv_title.setText(myPageTitle);
				}
			}
			
		}
			if(tempurl.contains("YDBSetHeadBar")){
				if(tempurl.contains("YDBSetHeadBar=0")){
					isheadbar=false;			
					 mHandlers.sendEmptyMessage(1);	
				}
				else{
					isheadbar=true;
					mHandlers.sendEmptyMessage(2);	
				}
			}
			if(tempurl.contains("YDBSetDragRefresh")){
				if(tempurl.contains("YDBSetDragRefresh=0")){
					isrefresh=true;
				}
				else{
					isrefresh=false;
				}
			}
			if(tempurl.contains("YDBSetMoreButton")){

				if(tempurl.contains("YDBSetMoreButton=0")){
				mHandlers.sendEmptyMessage(3);	

				}
				else{
					mHandlers.sendEmptyMessage(4);
				}
			}		
	}       
    }
    /**
     * Decodes UTF-8 percent escapes. On failure the text is rebuilt from its own bytes, so
     * malformed input comes back unchanged.
     */
    public String getURLDecoder(String url) {
		try {
			url=URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				url=new String(url.getBytes(), "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return url;
	}
    /**
     * Applies the global rules. A "0" mode hides the bar (or disables refresh) except for listed
     * pages; any other mode does the reverse. Example: HeadBars "0" with the list "a.html,b.html"
     * shows the bar for a page whose whole URL is "b.html", because the full URL must occur inside
     * the list text.
     */
    public void setYDB(String url){
    	if(HeadBars.equalsIgnoreCase("0")){//所有都不显示
    		if(HeadBarExceptionLists.length()!=0){//例外列表中的页面显示头部
    			if(HeadBarExceptionLists.contains(url)){
    				isheadbar=true;
    				mHandlers.sendEmptyMessage(2);
    			}
    			else{//以全局为准
    				isheadbar=false;
    				mHandlers.sendEmptyMessage(1);
    			}
    		}else{
    			isheadbar=false;
    			mHandlers.sendEmptyMessage(1);
    		}
    	}else{//所有都显示
    		if(HeadBarExceptionLists.length()!=0){
    			if(HeadBarExceptionLists.contains(url)){
    				isheadbar=false;
    				mHandlers.sendEmptyMessage(1);
    			}
    			else{//以全局为准
    				isheadbar=true;
    				mHandlers.sendEmptyMessage(2);
    			}
    		}else{
    			isheadbar=true;
    			mHandlers.sendEmptyMessage(2);
    		}
    	}
    	if(DrageRefreshs.equalsIgnoreCase("0")){
    		if(DragRefreshExceptionLists.length()!=0){
    			if(DragRefreshExceptionLists.contains(url)){
    				isrefresh=false;
    			}
    			else{//以全局为准
    				isrefresh=true;
    			}
    		}else{
    			isrefresh=true;
    		}
    	}else{
    		if(DragRefreshExceptionLists.length()!=0){
    			if(DragRefreshExceptionLists.contains(url)){
    				isrefresh=true;
    			}
    			else{//以全局为准
    				isrefresh=false;
    			}
    		}else{
    			isrefresh=false;
    		}
    	}
    }
	/**
	 * Only the WebView state goes into the bundle; onCreate restores it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);	
	}
    /**
     * WebView setup: wide viewport and zoom, JavaScript, database, geolocation and DOM storage,
     * network images blocked until onPageFinished, the bridge objects and the user agent.
     */
    @SuppressLint("NewApi")
	public void getsettings(){
        settings=webView.getSettings();   
        settings.setUseWideViewPort(true);  
        settings.setLoadWithOverviewMode(true); 
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView. getSettings().setJavaScriptEnabled(true);
        webView. getSettings().setDatabaseEnabled(true);
        // The database and geolocation stores share one private app directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);	
        // Honeycomb and later keep pinch zoom but hide the on-screen zoom buttons; older versions
        // go through getControlls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 

            // use extension API for zoom
        	webView.getSettings().setBuiltInZoomControls(true);
        	webView.getSettings().setDisplayZoomControls(false);
        }
        else{
            getControlls();

        }
       
         // Separate Javascript instances are exposed under three names (imagelistner, App9vCom,
         // YdbOpenJs) unless package_id is "1".
         if(!ZitianNewsActivity.package_id.equalsIgnoreCase("1")){
         webView.addJavascriptInterface(new Javascript(this), "imagelistner");  
         webView.addJavascriptInterface(new Javascript(this), "App9vCom");  
         webView.addJavascriptInterface(new Javascript(this), "YdbOpenJs");  
         }
        String mUserAgent = webView.getSettings().getUserAgentString().toString();
        if(receiveDate.get(0).containsKey("UserAgentType")){
        	 UserAgentTypes=receiveDate.get(0).get("UserAgentType");
        }
        // User agent: the default string plus " CK 2.0", then a fixed marker for type "1" or
        // UserAgentContent for type "2".
        if(UserAgentTypes.equalsIgnoreCase("1")){
			 myuseragent=mUserAgent+" CK 2.0"+"MicroMessenger";
        }
		else if (UserAgentTypes.equalsIgnoreCase("2")) {
			if(receiveDate.get(0).containsKey("UserAgentContent")){
				UserAgentContents=receiveDate.get(0).get("UserAgentContent");	
			}
			 myuseragent=mUserAgent+" CK 2.0"+UserAgentContents;
		}else{
			myuseragent=mUserAgent+" CK 2.0";
		}
       webView. getSettings(). setUserAgentString(myuseragent);
       webView. getSettings().getUserAgentString().toString();
    }
    public void getcache(){
	        try{
	        // A failure while reading the flag also falls back to LOAD_NO_CACHE.
	        if(ZitianNewsActivity.isgetcache){
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        }
	        }catch(Exception e){
	        	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        }
    	
    }
	

	//加载资源未找到
	private void Load404Page() {
		// Shows the network-error view: drop the timer, hide the overlay, show the retry image.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		back_layout.setVisibility(View.GONE);
		releativeview.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds views and click handlers, with this activity's onClick as listener, then applies
	 * configuration: orientation, title colour from "tihuan", close button, more button, title
	 * bar, pull-to-refresh and slide-to-close, and the loading style.
	 */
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
		// IsCloseLoad "1" shows the overlay before the first load.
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
		getdata();
		if (receiveDate != null && receiveDate.size() != 0) {
			// IsLandscape "1" lets the screen rotate freely.
			if (receiveDate.get(0).get("IsLandscape").equalsIgnoreCase("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			
		}
		if (receiveDate != null && receiveDate.size() != 0) {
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

		            // Slide-to-close: blank the page, then finish.
		            @Override
		            public void onSildingFinish() {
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
				// RefresImageType "0" gives false; other values, or no configuration, give true.
				if (receiveDate != null && receiveDate.size() != 0) {
					if (receiveDate.get(0).get("RefresImageType").equalsIgnoreCase("0")) {
						isRefreshtype = false;
					}else{
						isRefreshtype = true;
					}
				}else {
					isRefreshtype = true;
				}

				// LoaderImageType "0" shows the cloud, "1" the progress view, "3" the GIF, and any
				// other value the horizontal progress bar.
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
				
				// Frame animation in imagegif starts at once.
				imagegif.setBackgroundResource(R.anim.webviewanim);
				AnimationDrawable animation = (AnimationDrawable) imagegif.getBackground();
				animation.start();
	}

	/**
	 * API 19 and later load images automatically; earlier versions wait until onPageFinished
	 * switches it on.
	 */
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
	
	/**
	 * Binds the menu views, fills the list from mData, and sets up the title double tap, panel
	 * sizing and tap-to-close on the overlay.
	 */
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
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(event.getPointerCount() == 1) {    
						// Two single-finger downs within DOUBLE_CLICK_TIME_SPACE scroll the page
						// to the top. Returning false lets the bar's own touch handling still run.
						if(event.getEventTime() - lastClickTime < DOUBLE_CLICK_TIME_SPACE) {                            // 表示双击 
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
		// Tapping the overlay closes the menu by sliding back.
		layout_middle_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_middle_top.setVisibility(View.GONE);
				new AsynMove1().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * Turns a dotted version into a float by joining its parts after a "0". Example: "1.2.10"
	 * gives "01210", which is 1210.0, and "2.0" gives "020", which is 20.0. A non-numeric part
	 * throws NumberFormatException.
	 */
	private float ToVersion(String version) {
		String temp = "0";
		String[] array = version.split("\\.");
		int[] intarray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			intarray[i] = Integer.parseInt(array[i]);
			temp += intarray[i];
		}
		return Float.parseFloat(temp);
	}
	/**
	 * Receives the getPackageSizeInfo result and stores cacheSize for the clear-cache dialog.
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		 //包大小查询回调，记录缓存大小
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			
			cachesize = pStats.cacheSize; 
		}
		
	}
	/**
	 * Sees every touch before the views and returns true. Down records the position. Up decides
	 * edge swipe, menu close, title auto-hide and tap detection. Secondary pointers arm and show
	 * the developer panel.
	 */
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
				// Edge swipe: start within 50 px of the right edge, move more than 50 px to the
				// left, less than 100 px vertically, no landscape video, and the more button
				// shown. Example on a 1080 px screen: down at x 1050, up at x 900, y change 40
				// opens the menu.
				if(layoutrightshown() && window_width-xDown<50 && Math.abs(xUp - xDown) > 50
						&&Math.abs((int)ev.getRawY()-ydown) < 100 && isontouch==false && ismorebutton){
							issliding=true;
						
				}
				// A rightward release while the menu is shown clears isMenuVisible; the closing
				// step below then runs on this same release.
				if (xUp - xDown >0 && layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					isMenuVisible=false;
				}
			 int yup = (int)ev.getRawY();
				float y2 = Math.abs(yup - ydown);
				// A detected swipe queries the cache size if it is unknown, then toggles the menu.
				// A leftMargin at or above 0 means closed, so the menu slides open; otherwise it
				// slides closed and item clicks are switched off.
				if (issliding) {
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
			 	    if (layoutParams.leftMargin >= 0) {
			 	    	right_listview.setOnItemClickListener(listeners);
			 	    	new AsynMove().execute(-SPEED);
			 	    }else {
			 	    	right_listview.setOnItemClickListener(null);
			 	    	new AsynMove().execute(SPEED);
			 	    }
				}else {
					
					
					// Title auto-hide runs only after MenuBarAutoHide switched it on.
					if (ismenuautos) {
						if (webView.canPullDown() == false && webView.canPullUp() == false ){
							// When the page cannot scroll, an upward swipe hides the title bar
							// (1); a downward one shows it (2) only while isheadbar is set.
							if (yup - ydown < 0) {
								mHandlers.sendEmptyMessage(1);
							}else if (isheadbar) {
								mHandlers.sendEmptyMessage(2);
							}
						}else {
							// While the page can still scroll, the title bar follows isheadbar.
							if (isheadbar==false) {
								mHandlers.sendEmptyMessage(1);
							}else{
								mHandlers.sendEmptyMessage(2);
							}
						}
					}
					
					// Vertical movement under 50 px counts as a tap and arms loadflag for a
					// new-window link.
					if (y2 >=50) {
						loadflag=false;
					}else{
						loadflag=true;
					}
				}
			   // A release while the menu flag is clear sets it and hides the top overlay and the right panel.
			   if (layoutmiddleshown()) {
				   isMenuVisible=true;
				   layout_middle_top.setVisibility(View.GONE);
				   new AsynMove1().execute(-SPEED);
				   layout_right.setVisibility(View.GONE);
				}
			
        	
            break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Second-finger downs within 300 ms of each other set isdev.
				if(ev.getEventTime() - lastClickTimes < DOUBLE_CLICK_TIME_SPACE) {
					isdev=true;
				}
				lastClickTimes=ev.getEventTime();
				break;
			case MotionEvent.ACTION_POINTER_UP:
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
        // The event reaches the views, and true is returned regardless.
        super.dispatchTouchEvent(ev);
		return true;  
	}

	
	/**
	 * 得到当前版本号
	 */
	public void getCurrentVersion() {
		// Local version from the package: the name, its ToVersion number, and the package name
		// that queryPacakgeSize needs.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			local_version_name = info.versionName;
			local_version = ToVersion(local_version_name);
			packageName = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//判断menu是否是处于隐藏状态 
	public boolean layoutrightshown(){
		
		// True after a leftward move while the menu flag is set.
		return xUp - xDown < 0 && isMenuVisible;
	}
	
	
	public boolean layoutmiddleshown(){
		return !isMenuVisible;
	}
	
	/**
	 * Dialogs by id: 1 clears the cache with the known size, 2 confirms saving the image, 3 offers
	 * a reload after a timeout. Ids 2 and 3 route their buttons to onClick.
	 */
	public void showDialog(Context context, int id){
		AlertDialog.Builder build = null;
		switch (id) {
		case 1:
			build = new AlertDialog.Builder(context);
			// The size is whatever PkgSizeObserver delivered last, formatted by formateFileSize.
			build.setMessage("您确定清除"+" ("+formateFileSize(cachesize)+")"+"缓存");
			build.setCancelable(false);
			build.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Clearing resets cachesize to 0, so the next menu open queries the
							// size again.
							ZitianNewsActivity.clearsize(NewAboutActivity.this, packageName);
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
	
	
	/**
	 * Calls PackageManager.getPackageSizeInfo by reflection; the answer arrives later in
	 * PkgSizeObserver. A missing method is printed and ignored.
	 */
	public void queryPacakgeSize(String pkgName) throws Exception {  
	    if( pkgName != null ) {  
	        PackageManager pm = getPackageManager();  
	        try {   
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
	 
	 /**
	  * Asks the page to call initDebug with the appsid resource and a fresh UUID, through mHandler
	  * message 10.
	  */
	 public void getdev() {
				String appid=getResources().getString(R.string.appsid);
				String guid=UUID.randomUUID().toString();
				String url="javascript:initDebug("+appid+",'"+guid+"');";
				Message message = new Message();
				message.what = 10;
				message.obj=url;
				mHandler.sendMessage(message);
		}
	 
	 /**
	  * Sizes the panels in a pre-draw listener that stays registered and acts whenever hasMeasured
	  * is false. Example: width 1080 at density 3 gives 150 dp = 450 px and MAX_WIDTH 630. In
	  * portrait the right panel is 630 px and layout_middle's rightMargin is -630; in landscape
	  * both use 315.
	  */
	 public void getMAX_WIDTH() {
		
			ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver(); 
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 

				@Override 
				public boolean onPreDraw() { 
					float SCALE = getResources().getDisplayMetrics().density;  
			        // 150dp in pixels, rounded.
			        int valuePixels = (int) (150 * SCALE + 0.5f);  
					
					
					if (!hasMeasured) { 
						window_width = getWindowManager().getDefaultDisplay().getWidth();
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
						layoutParams.width = window_width;
						layout_middle.setLayoutParams(layoutParams);
						// The right panel is MAX_WIDTH wide, half of that in landscape.
						MAX_WIDTH = window_width - valuePixels;

						int rightmargin;
						if (islanfscape) {
							rightmargin=MAX_WIDTH/2;
						}else{
							rightmargin=MAX_WIDTH;
						}

						ViewGroup.LayoutParams layoutParams_2 = layout_right.getLayoutParams();
						layoutParams.width=window_width;
						layoutParams.rightMargin=-rightmargin;
						layout_middle.setLayoutParams(layoutParams);
						
						
						layoutParams_2.width = rightmargin;
						layout_right.setLayoutParams(layoutParams_2);
						hasMeasured = true; 
					} 
					return true; 
				} 
			}); 
		}

	 
	/**
	 * Click routing for the activity's views and dialog buttons; getview, showDialog and
	 * dispatchTouchEvent register this as listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// More button: query the cache size if it is unknown, then open or close the menu by
			// the sign of leftMargin.
			case  R.id.image_set:
				if (cachesize==0) {
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				if (params.leftMargin>=0){
					right_listview.setOnItemClickListener(listeners);
					new AsynMove().execute(-SPEED);
				}
				else {
					right_listview.setOnItemClickListener(null);
					new AsynMove().execute(SPEED);
				}
				break;
			// Back button order: leave full-screen video, else close the menu, else step back in
			// history, else close the page.
			case R.id.image:

				if (inCustomView()) {
					hideCustomView();
					break;
				}


				if (layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMove().execute(SPEED);
					break;
				}

				// Before stepping back, the more button (messages 3/4) and the title bar (1/2) are
				// restored from RightMenuIsShow and TitleBarIsShow in the first configuration row.
				if (webView.canGoBack()) {
					// Before going back, the more button (messages 3/4) and the title bar (1/2) are
					// restored from the first row of receiveDate. That row must exist and hold
					// both keys.
					if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(3);
					}
					else {
						mHandlers.sendEmptyMessage(4);
					}

					if (receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")) {
						isheadbar = false;
						mHandlers.sendEmptyMessage(1);
					}
					else {
						isheadbar = true;
						mHandlers.sendEmptyMessage(2);
					}

					// The timer is cancelled before leaving the page, so no scheduled
					// task runs against the next page.
					if (mTimer != null)
					{
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}

					webView.goBack();
				}
				else
				{

					// No history: drop the timer, then return to ZitianNewsActivity for a
					// notification-opened page, or finish with the stored transition.
					if (mTimer != null)
					{
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}

					if (getIntent().hasExtra("notice")) {
						Intent intent = new Intent();
						intent.putExtra("path", path);
						intent.putExtra("First", "onepage");
						intent.putExtra("Second", "0");
						intent.putExtra("notices","notices");
						intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
						startActivity(intent);
						finish();
					}
					else {
						newabout= true;
						finish();

						if (getIntent().hasExtra("R7"))
						{
							R7 = getIntent().getIntExtra("R7", R7);
							R8 = getIntent().getIntExtra("R8", R8);
							overridePendingTransition(R7, R8);
						}
						else if (getIntent().hasExtra("R3")){
							R3 = getIntent().getIntExtra("R3", R3);
							R4 = getIntent().getIntExtra("R4", R4);
							overridePendingTransition(R3, R4);
						}
						else{
							overridePendingTransition(R3, R4);
						}
					}
				}
				break;
			// Close button: closes the menu if it is open; otherwise leaves the page at once
			// without walking the history.
			case R.id.closetextview:

				if (layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMove().execute(SPEED);
					break;
				}

				if (getIntent().hasExtra("notice")) {
					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices","notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					if (webView != null && webView.isShown())
					{
						webView.loadUrl("about:blank");
					}
					finish();
					if (getIntent().hasExtra("R7"))
					{
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					}
					else if (getIntent().hasExtra("R3")){
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					}
					else{
						overridePendingTransition(R3, R4);
					}
				}
				else {

					if (webView != null && webView.isShown())
					{
						webView.loadUrl("about:blank");
					}


					newabout= true;
					finish();

					if (getIntent().hasExtra("R7"))
					{
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					}
					else if (getIntent().hasExtra("R3")){
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					}
					else{
						overridePendingTransition(R3, R4);
					}
				}
				break;

			case R.id.cancel:
				// Cancel and a tap on the panel background both slide the save panel out and hide
				// it when the animation ends.
				animHide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						releative.setVisibility(View.GONE);
					}
				});

				releative.clearAnimation();
				releative.startAnimation(animHide);

				break;

			// Save hides the panel and asks for confirmation before downloading.
			case R.id.save:
				releative.setVisibility(View.GONE);
				showDialog(NewAboutActivity.this,2);
				break;

			case R.id.releativesave:
				animHide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						releative.setVisibility(View.GONE);
					}
				});

				releative.clearAnimation();
				releative.startAnimation(animHide);
				break;


			// Confirm downloads imgurl into the gallery through SaveImage.
			case R.id.dialogconfirm:
				builds.dismiss();
				new SaveImage().execute();
				break;

			case R.id.dialogcancel:
				builds.dismiss();
				break;


			//退出应用
			case R.id.btn_dev:

				// Hides the panel and calls SysApplication.exit().
				releativedev.setVisibility(View.GONE);
				SysApplication.getInstance().exit();

				break;


			//取消切换dev
			case R.id.btn_canceldev:
				releativedev.setVisibility(View.GONE);

				break;


			// "Go on" in the reload dialog keeps waiting for the current load.
			case R.id.releativego:
				loadflag = false;
				buildreload.dismiss();
				break;


			// Reload from the timeout dialog: hide the network-error view and reload, showing the
			// overlay according to IsCloseLoad.
			case R.id.releativereload:
				loadflag = false;
				buildreload.dismiss();
				releativeview.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				// With IsCloseLoad "1" the back layout always shows; with "2" only for an http url.
				if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && url.startsWith("http")) {
					back_layout.setVisibility(View.VISIBLE);
				}

				webView.reload();
				break;


			// Retry image: iserror keeps the error layout up, so progress has to reach 100% before
			// the overlay clears.
			case R.id.imageView:
				releativeview.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && url.startsWith("http")) {
					back_layout.setVisibility(View.VISIBLE);
				}
				iserror = true;
				releativeerror.setVisibility(View.VISIBLE);
				webView.reload();

				break;


			// Tapping outside the sheet cancels the chooser with a null value.
			case R.id.releativeselect:
				releativeselect.setVisibility(View.GONE);
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				break;

			case R.id.btn_take_photo:
				releativeselect.setVisibility(View.GONE);
				takePhoto();
				break;

			case R.id.btn_pick_photo:
				releativeselect.setVisibility(View.GONE);
				pickPhoto();
				break;
			case R.id.btn_file:
				releativeselect.setVisibility(View.GONE);
				pickFile();
				break;
			// Other registered views also close the sheet and cancel a pending chooser.
			default:
				releativeselect.setVisibility(View.GONE);

				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}

				break;

		}
	}


	public boolean inCustomView() {
		return (myView != null);
	}


	public void hideCustomView() {

		mychrome.onHideCustomView();
	}


	/**
	 * Back key order: leave video, close the chooser sheet, close the menu, go back when
	 * BackKeyUseTypes is "0" and no error is showing, otherwise close the page. It returns true
	 * only in the video case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (inCustomView()) {
				if (mTimer != null)
				{
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				hideCustomView();
				return true;
			}


			// With the sheet open, the press only cancels the chooser.
			if (releativeselect.isShown()) {
				releativeselect.setVisibility(View.GONE);
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
			else if (layout_right.isShown()) {
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(SPEED);
				return false;
			}

			else if (webView.canGoBack()  && BackKeyUseTypes.equalsIgnoreCase("0") && iserror == false)
			{
				// Same restoring of the more button and title bar from the configuration row as
				// the back button.
				if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
					mHandlers.sendEmptyMessage(3);
				}
				else {
					mHandlers.sendEmptyMessage(4);
				}
				if (receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")) {
					isheadbar = false;
					mHandlers.sendEmptyMessage(1);
				}
				else {
					isheadbar = true;
					mHandlers.sendEmptyMessage(2);
				}

				if (mTimer != null)
				{
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}

				webView.goBack();
			}
			else {

				if (getIntent().hasExtra("notice")) {

					if (mTimer != null)
					{
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}

					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices","notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					finish();
					if (getIntent().hasExtra("R7")) {
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					}
					else if (getIntent().hasExtra("R3")){
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					}
					else{
						overridePendingTransition(R3, R4);
					}
				}
				else {
					newabout= true;
					finish();
					if (getIntent().hasExtra("R7")) {
						R7 = getIntent().getIntExtra("R7", R7);
						R8 = getIntent().getIntExtra("R8", R8);
						overridePendingTransition(R7, R8);
					}
					else if (getIntent().hasExtra("R3")){
						R3 = getIntent().getIntExtra("R3", R3);
						R4 = getIntent().getIntExtra("R4", R4);
						overridePendingTransition(R3, R4);
					}
					else{
						overridePendingTransition(R3, R4);
					}
				}
			}

		}
		return false;
	}


	/**
	 * Camera capture into a timestamped .jpg under FileManager.getSaveFilePath(). The path is kept
	 * in filepath because the result of request 110 is read from there, not from the intent.
	 */
	private void takePhoto() {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		File dirs = new File(FileManager.getSaveFilePath());
		if (!dirs.exists()) {

			dirs.mkdirs();
		}


		filepath = FileManager.getSaveFilePath() + "/" + System.currentTimeMillis()
				+ ".jpg";
		File file = new File(filepath);

		Uri imageUri = Uri.fromFile(file);

		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(getImageByCamera, 110);
	}

	/**
	 * 调用系统图库
	 */
	private void pickPhoto() {

		// Gallery picker for images, answered with request code 2.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(i, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * Any openable file, answered with request code 100.
	 */
	private void pickFile() {

		Intent i = new Intent();
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(i, 100);
	}


	/**
	 * Result handling. QQ login results (11101) go to the Tencent SDK. Otherwise picPath is
	 * resolved from the request, and images have their EXIF GPS read. The result is then cropped,
	 * resized and uploaded, or handed to the waiting file input. Non-images are uploaded as they
	 * are or returned as their Uri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 11101: QQ 登录回调
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode,resultCode,data,loginlistener);
		}
		else {
			if (resultCode == RESULT_OK) {
				if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {


					try {
						// Gallery result: the content Uri is resolved to a file path; a failure
						// leaves picPath null.
						resulturi = data.getData();
						picPath = GetPathFromUri.getPath(this, resulturi);
					} catch (Exception e) {
						try {
							e.printStackTrace();
							picPath = null;
						} catch (Exception eq) {
							eq.printStackTrace();
							picPath = null;
						}
					}

				} else if (requestCode == 110) {
						// Camera result: the file written through EXTRA_OUTPUT.
						picPath = filepath;


				} else {
					Log.i("picpath","picpath");
					try {
						resulturi  = null;
						if (data != null) {
							resulturi = data.getData();

						}

						if (resultCode != RESULT_OK) {
							resulturi = null;
						}

						// file: Uris give their path directly; others go through GetPathFromUri.
						if (resulturi != null) {

							// file: URIs are turned into their decoded path. Other
							// URIs are resolved through GetPathFromUri.
							if (resulturi.toString().startsWith("file:"))
							{
								picPath = resulturi.getPath();
							}
							else {
								picPath = GetPathFromUri.getPath(this, resulturi);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						picPath = null;
					}

				}


				Log.i("picpath",picPath+"");

				// Image detection is by lower-case extension: .jpg, .png, .jpeg, .gif or .bmp.
				if (picPath != null && (picPath.endsWith(".jpg") || picPath.endsWith(".png") || picPath.endsWith(".jpeg") || picPath.endsWith(".gif") || picPath.endsWith(".bmp") )) {

					try {
						// The original GPS tags are kept so that toUploadFile can write them back
						// after resizing.
						ExifInterface exif = new ExifInterface(picPath);
						latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
						longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
					} catch (Exception e) {
						e.printStackTrace();
					}


					Log.i("picpath",isupload+"");

					if (isupload) {


						// IsCut "1" opens CropImageActivity, except for request 3, and the cropped
						// path is uploaded in onResume. Otherwise the image is resized to CutWidth
						// by CutHeight, which must be numeric, and uploaded.
						if (IsCutS.equalsIgnoreCase("1")) {
							if (requestCode != 3) {
								startPhotoZoom(null);
							}
						}
						else {
							int width = Integer.parseInt(CutWidthS);
							int height = Integer.parseInt(CutHeightS);
							picPath = newgetimage.displayImage(picPath, width , height , "0");
							toUploadFile(picPath, uploadurl);
						}
					}

					else {
						// For a plain file input the image goes through DisplayImage, and the Uri
						// of the resulting file is returned; null means failure.
						File file =  newgetimage.DisplayImage(picPath);

						if (file != null) {
							Uri uri = Uri.fromFile(file);
							if (mUploadMessage == null) {
								return;
							}
							releativeselect.setVisibility(View.GONE);
							mUploadMessage.onReceiveValue(uri);

							mUploadMessage = null;
						}
						else {
							Toast.makeText(NewAboutActivity.this, R.string.uploadfailed, Toast.LENGTH_SHORT).show();
							if (mUploadMessage != null) {
								mUploadMessage.onReceiveValue(null);
								mUploadMessage = null;
							}
						}

					}
				} else {

					// Non-image picks: upload the path, or return the original Uri to the file
					// input.
					if (resulturi != null) {

						if (isupload) {
							if (picPath != null) {
								toUploadFile(picPath,uploadurl);
							}
							else {
								Toast.makeText(NewAboutActivity.this, R.string.unupload, Toast.LENGTH_SHORT).show();
							}
						}
						else {


							if (mUploadMessage == null) {
								return;
							}
							releativeselect.setVisibility(View.GONE);
							mUploadMessage.onReceiveValue(resulturi);

							mUploadMessage = null;
						}
					}
					else {
						Toast.makeText(NewAboutActivity.this, R.string.unupload, Toast.LENGTH_SHORT).show();
						if (mUploadMessage != null) {
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
					}
				}

			}
			else {
				// A cancelled pick answers the chooser with null.
				if (mUploadMessage != null) {

					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}


			// Appended for every non-QQ result, null included.
			picPathList.add(picPath);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	private static String toJsStringContent(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	/**
	 * Leaving the screen cancels an open chooser sheet with null.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (releativeselect.isShown()) {
			releativeselect.setVisibility(View.GONE);
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}


	}

	@Override
	protected void onResume() {

		super.onResume();

		// Handshake with IsReloadPreviousPage: a javascript: string is run on this page and "1"
		// reloads it. Either way it is reset to "0", so it acts once.
		if (AboutActivity.issReloadPreviousPage != null && AboutActivity.issReloadPreviousPage.startsWith("javascript"))
		{
			webView.loadUrl(AboutActivity.issReloadPreviousPage);
			AboutActivity.issReloadPreviousPage = "0";

		}
		else if (AboutActivity.issReloadPreviousPage != null && AboutActivity.issReloadPreviousPage.equalsIgnoreCase("1"))
		{
			webView.reload();
			AboutActivity.issReloadPreviousPage = "0";

		}

		// pos 0 lets the next tapped link open a new window again.
		pos = 0;
		loadflag = false;

		// An unfinished load shows the overlay again according to IsCloseLoad; a finished one
		// hides it.
		if (webView.getProgress() < 100) {
			if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && webView.getUrl().startsWith("http")) {
				back_layout.setVisibility(View.VISIBLE);
			}
		}
		else {
			back_layout.setVisibility(View.GONE);
		}

		// Reapplies the stored back image, title bar and more button state.
		if (backimage.equalsIgnoreCase("0")) {
			mHandlers.sendEmptyMessage(9);
		}
		else {
			mHandlers.sendEmptyMessage(8);
		}

		if (isheadbar) {
			mHandlers.sendEmptyMessage(2);
		}
		else {
			mHandlers.sendEmptyMessage(1);
		}

		if (!ismorebutton) {
			mHandlers.sendEmptyMessage(3);
		}
		else {
			mHandlers.sendEmptyMessage(4);
		}

		// A chooser sheet left open is hidden on return.
		releativeselect.setVisibility(View.GONE);

		// Scanner result: escaped by toJsStringContent and passed to DoWithScans once, since the
		// flag is cleared first.
		if (CaptureActivity.newflag) {
			CaptureActivity.newflag = false;
			// The scan result is escaped before it is put between quotes in the call.
			webView.loadUrl("javascript:"+DoWithScans+"( '"+  toJsStringContent(String.valueOf(CaptureActivity.results)) +"');");
		}
		getSpeechResult();

		// Return from WeChat authorisation: show the overlay and fetch the user info.
		if (isWXLogin) {

			if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && webView.getUrl().startsWith("http")) {
				back_layout.setVisibility(View.VISIBLE);
			}
			loadWXUserInfo();
		}


		// Cropped image from CropImageActivity: upload it, or show a failure toast when no path
		// came back.
		if (CropImageActivity.newflag) {

			CropImageActivity.newflag =  false;

			String picpaths = CropImageActivity.imagepicPath;
			if (picpaths != null) {

				Log.i("bitmapimage",picpaths+"");
				toUploadFile(picpaths,uploadurl);
			}
			else {
				Toast.makeText(NewAboutActivity.this,getResources().getString(R.string.uploadfailed), Toast.LENGTH_SHORT).show();
			}
		}

	}


	/**
	 * 设置微信支付
	 */

	public void setwxpay(String ProductName, String Desicript, String Price,
			String Outtradeno, String attach, String notifyurl) {

		// Builds and sends a WeChat APP payment on a new thread. A signed unified order is posted
		// to the API, and prepay_id is read from its XML reply. A second signature over appid,
		// noncestr, package, partnerid, prepayid and timestamp completes the PayReq. An empty
		// WX_APP_ID resource only shows a toast.
		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		if (WX_APP_ID == null || WX_APP_ID.length() == 0) {
			Toast.makeText(NewAboutActivity.this,
					getResources().getString(R.string.WeixinShow),
					Toast.LENGTH_SHORT).show();
		} else {

			new Thread() {
				@Override
				public void run() {

					WX_MCH_ID = getResources().getString(R.string.WX_MCH_ID);
					WX_API_KEY = getResources().getString(R.string.WX_API_KEY);
					WX_Outtradeno = Outtradeno;
					WX_attach = attach;

					req = new PayReq();
					sb = new StringBuffer();
					msgApi.registerApp(WX_APP_ID);

					String url = String
							.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
					String entity = null;
					StringBuffer xml = new StringBuffer();
					try {

						String nonceStr = Util.genNonceStr();
						xml.append("</xml>");

						List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
						packageParams.add(new BasicNameValuePair("appid",
								WX_APP_ID));
						if (!attach.equalsIgnoreCase("")) {
							packageParams.add(new BasicNameValuePair("attach",
									attach));
						}
						packageParams.add(new BasicNameValuePair("body",
								ProductName));
						packageParams.add(new BasicNameValuePair("mch_id",
								WX_MCH_ID));
						packageParams.add(new BasicNameValuePair("nonce_str",
								nonceStr));
						packageParams.add(new BasicNameValuePair("notify_url",
								notifyurl));
						packageParams.add(new BasicNameValuePair(
								"out_trade_no", Outtradeno));
						packageParams.add(new BasicNameValuePair(
								"spbill_create_ip", "127.0.0.1"));
						// total_fee is an int in hundredths: Price "12.50" gives 1250.
						packageParams.add(new BasicNameValuePair("total_fee", String
								.valueOf((int) (Double.parseDouble(Price) * 100))));

						packageParams.add(new BasicNameValuePair("trade_type",
								"APP"));

						// The sign is computed over the other parameters with the API key and
						// added last.
						String sign = Util.genPackageSign(packageParams,
								WX_API_KEY);
						packageParams.add(new BasicNameValuePair("sign", sign));
						String xmlstring = Util.toXml(packageParams);
						entity = xmlstring;

					} catch (Exception e) {
						Log.e("TAG",
								"genProductArgs fail, ex = " + e.getMessage());

					}
					Log.e("orion", entity);
					byte[] buf = Util.httpPost(url, entity);
					String content = new String(buf);
					Log.e("orion", content);
					// The reply XML becomes a map, and prepay_id is read from it.
					resultunifiedorder = Util.decodeXml(content);

					sb.append("prepay_id\n" + resultunifiedorder.get("prepay_id")
							+ "\n\n");

					// packageValue is the fixed "Sign=WXPay", and a new nonce is generated for the
					// app-side signature.
					req.appId = WX_APP_ID;
					req.partnerId = WX_MCH_ID;
					req.prepayId = resultunifiedorder.get("prepay_id");
					req.packageValue = "Sign=WXPay";
					req.nonceStr = Util.genNonceStr();
					req.timeStamp = String.valueOf(Util.genTimeStamp());
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr",
							req.nonceStr));
					signParams.add(new BasicNameValuePair("package",
							req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid",
							req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid",
							req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp",
							req.timeStamp));
					req.sign = Util.genAppSign(signParams, WX_API_KEY);

					sb.append("sign\n" + req.sign + "\n\n");
					Log.e("orion", signParams.toString());

					msgApi.registerApp(WX_APP_ID);
					msgApi.sendReq(req);

				};
			}.start();

		}

	}

	/**
	 * 向网页注入js sdk脚本
	 */

	public void addweixin() {

		// Injects the JS SDK script tag. Math.random() in the query string makes each injection
		// fetch afresh instead of using a cached copy.
		String strurl = "javascript:var myScript=document.createElement(\"script\");myScript.type=\"text/javascript\";myScript.src=\"http://www.jssdk-host.example/scripts/yunJssdk.js?t="
				+ Math.random()
				+ "\";"
				+ "document.body.appendChild(myScript);";
		Message message = new Message();
		message.what = 14;
		message.obj = strurl;
		mHandler.sendMessage(message);

	}

	/**
	 * 向网页注入指定地址的脚本
	 */

	public void addweixins(String str) {

		// Appends a script element that loads str; str is placed inside double quotes unchanged.
		String strurls = "javascript:var myScript=document.createElement(\"script\");myScript.type=\"text/javascript\";myScript.src=\""
				+ str + "\";" + "document.body.appendChild(myScript);";
		Message message = new Message();
		message.what = 14;
		message.obj = strurls;
		mHandler.sendMessage(message);

	}

	/**
	 * 向网页注入脚本内容
	 */

	public void addwei(String str) {

		// Appends an inline script whose text is str inside double quotes, so str must contain no
		// unescaped double quotes. showSource replaces them with single quotes first.
		String strurls = "javascript:var myScriptS=document.createElement(\"script\");myScriptS.type=\"text/javascript\";myScriptS.text=\""
				+ str + "\";" + "document.body.appendChild(myScriptS);";
		Message message = new Message();
		message.what = 14;
		message.obj = strurls;
		mHandler.sendMessage(message);

	}

	/**
	 * 获取网页源码
	 */

	public void getSource() {
		// Sends the page's html innerHTML, wrapped in <head> tags, to the showSource bridge
		// method.
		String strurls = "javascript:window.imagelistner.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
		Message message = new Message();
		message.what = 14;
		message.obj = strurls;
		mHandler.sendMessage(message);

	}

	/**
	 * Payment from the page's chooseWXPay JSON. product, describe, totalfee, outtradeno and
	 * notifyurl must all be present; otherwise the JSONException is printed and no payment starts.
	 */
	public void getwxpay(String message) {

		try {
			JSONObject jsonObj = null;

			jsonObj = new JSONObject(message);

			String product = jsonObj.getString("product");
			String describe = jsonObj.getString("describe");
			String totalfee = jsonObj.getString("totalfee");
			String outtradeno = jsonObj.getString("outtradeno");
			String notifyurl = jsonObj.getString("notifyurl");
			String attach = "";
			setwxpay(product, describe, totalfee, outtradeno, attach, notifyurl);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * openLocation: builds a map marker page address from latitude, longitude, name and address
	 * and opens it in a new NewAboutActivity. The JSON must also contain scale and infoUrl, or
	 * getString throws and nothing opens.
	 */
	public void getLocations(String message) {

		try {
			JSONObject jsonObj = new JSONObject(message);
			String latitude = jsonObj.getString("latitude");
			String longitude = jsonObj.getString("longitude");
			String name = jsonObj.getString("name");
			String address = jsonObj.getString("address");
			jsonObj.getString("scale");

			jsonObj.getString("infoUrl");
			String appname = getResources().getString(R.string.appname);
			String path = "http://api.map.baidu.com/marker?location="
					+ latitude + "," + longitude + "&title=" + name
					+ "&content=" + address
					+ "&output=html&coord_type=wgs84&src=" + appname;
			Intent intent = new Intent();
			intent.putExtra("weburl", path);
			intent.putExtra("outPathString", outPathString);
			if (isSetGlobal) {
				intent.putExtra("HeadBars", HeadBars);
				intent.putExtra("DrageRefreshs", DrageRefreshs);
				intent.putExtra("DragRefreshExceptionLists",
						DragRefreshExceptionLists);
				intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);

			}
			intent.setClass(NewAboutActivity.this, NewAboutActivity.class);
			startActivity(intent);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 播放本地音频文件
	 */

	public void playvoice(String filePath) {

		mAudioPlayer = new AudioPlayer(NewAboutActivity.this);
		AudioParam aParam = new AudioParam();
		aParam.mFrequency = 8000;
		aParam.mChannel = 2;
		aParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
		mAudioPlayer.setAudioParam(aParam);
		byte[] mAudioData = null;
		File mAudioFile = new File(filePath);
		Log.i("abouttag", mAudioFile + "file");
		if (mAudioFile != null) {
			FileInputStream mFileInputStream = null;
			try {
				mFileInputStream = new FileInputStream(mAudioFile);
				if (mFileInputStream != null) {
					// A single read call fills the array sized to the file length.
					mAudioData = new byte[(int) mAudioFile.length()];
					mFileInputStream.read(mAudioData);
					mFileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				mAudioData = null;
			}

		}

		Log.i("abouttag", mAudioData + "data");
		if (mAudioData != null) {
			mAudioPlayer.setDataSource(mAudioData);
			mAudioPlayer.prepare();
		}
	}

	// 添加图片点击事件
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		// 但是要区分两种情况：点击了单张图片，那就要取出该图片；还有种情况就是点击的是文本图片混合模式中的图片，这个时候要取出该超链接地址
		String myUrl = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ " var mydata=\"{root:[\";"
				+ "for(var j=0;j<objs.length;j++){"
				+ "if(objs[j].parentElement.tagName=='A'||objs[j].attributes['Is9VImg']==undefined||objs[j].attributes['Is9VImg'].nodeValue.toLowerCase()!='true') continue;"
				+ " mydata+=\"{title:'\"+objs[j].title+\"',url:\\\"\"+objs[j].src+\"\\\"},\";"
				+ "}"
				+ "var lastIndDot = mydata.lastIndexOf(',');"
				+ "if((lastIndDot+1)== mydata.length) mydata = mydata.substring(0,lastIndDot);"
				+ "mydata+=\"]}\";"
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{"
				+ "objs[i].onclick=function()"
				+ "{"
				+ " if(this.parentElement.tagName!='A'&&(this.attributes['Is9VImg']!=undefined&&this.attributes['Is9VImg'].nodeValue.toLowerCase()=='true')) window.imagelistner.openImage(mydata,this.src);"
				+ "  " + "} " + "}" + "})()";
		// Injected script: images that are not inside links and carry Is9VImg="true" are listed as
		// {root:[{title:'t',url:"src"},...]}. Clicking one of them calls openImage with that list
		// and its own src.
		webView.loadUrl(myUrl);
	}

	/**
	 * Asks the page for document.title through getTitleContent. An empty title is sent as
	 * "页面标题为空", which getTitleContent ignores.
	 */
	private void getTitleListner() {
		try {
			String getTieleUrl = "javascript:(function(){"
					+ "pageTitle = document.title; " + "if(pageTitle==\"\") {"
					+ "pageTitle=\"页面标题为空\"; " + "} "
					+ "window.imagelistner.getTitleContent(pageTitle);"
					+ "    } " + ")()";

			Message message = new Message();
			message.what = 10;
			message.obj = getTieleUrl;
			mHandler.sendMessage(message);

		} catch (Exception e) {

		}

	}

	/**
	 * 得到网页之后去掉悬浮窗
	 */

	public void getVisibleJS() {
		// Removes the element with id ever_toolbar when it exists.
		String url = "javascript: var div=document.getElementById('ever_toolbar'); if(null!=div&&undefined!=div) div.parentNode.removeChild(div);";
		Message message = new Message();
		message.what = 10;
		message.obj = url;
		mHandler.sendMessage(message);

	}

	/**
	 * Comma lists are paired by position: index "0,3" with count "5,1" sets badge 0 to 5 and badge
	 * 3 to 1. count needs at least as many entries as index. Out-of-range indexes produce one
	 * Indexnum toast per call.
	 */
	public void getqipao(String index, String count) {
		String[] indexs = index.split(",");
		String[] counts = count.split(",");

		int num = 0;
		for (int i = 0; i < indexs.length; i++) {
			getMap(indexs[i], counts[i]);
			int ind = Integer.parseInt(indexs[i]);
			if (ind < infosorts.size()) {

				ZitianNewsActivity.getqipao(indexs[i], counts[i]);
			} else if (++num == 1) {
				Toast.makeText(NewAboutActivity.this, R.string.Indexnum,
						Toast.LENGTH_SHORT).show();

			}
		}
	}


	/**
	 * Records one badge in CollectCach, then rewrites "index" and "countes" in the headbar
	 * preferences from the whole list, each value followed by a comma. Two entries, for example,
	 * give "0,3," and "5,1,".
	 */
	public void getMap(String index, String count) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("index", index);
		map.put("count", count);
		CollectCach.setCache(map);
		receiveDates = CollectCach.getCache(null);
		showshare.getList(receiveDates);
		String indexString = "";
		String countesString = "";
		for (int j = 0; j < receiveDates.size(); j++) {
			indexString = indexString + receiveDates.get(j).get("index") + ",";
			countesString = countesString + receiveDates.get(j).get("count")
					+ ",";

		}

		SharedPreferences.Editor editor = getSharedPreferences("headbar",
				MODE_PRIVATE).edit();
		editor.putString("index", indexString);
		editor.putString("countes", countesString);
		editor.commit();

	}


	/**
	 * Both animations move by the panel's own height over 300 ms: show slides up from below, hide
	 * slides down out of view.
	 */
	private void initAnim() {

		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(300);
		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animHide.setDuration(300);
	}


	/**
	 * Copies a picked image into a new JPEG at quality 100 in the save folder and uploads it.
	 */
	private void setPicToView(Uri selectedImageUri) {
		FileOutputStream mFileOutputStream = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(selectedImageUri);
			Bitmap bm = BitmapFactory.decodeStream(in);
			picPath = FileManager.getSaveFilePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			mFileOutputStream = new FileOutputStream(picPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
			mFileOutputStream.close();
			toUploadFile(picPath, uploadurl);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				mFileOutputStream.flush();
				mFileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The upload listener callbacks only forward to uploadHandler; arg1 carries the response code
	 * or the size.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}


	/**
	 * 照片上传功能<br>
	 */

	public void toUploadFile(String files, String serverUrls) {
		// GPS captured in onActivityResult is written back into the file before it is sent.
		if (latitude != null && latitude.length() > 0 && longitude != null
				&& longitude.length() > 0) {
			try {
				ExifInterface exif = new ExifInterface(files);
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
				exif.saveAttributes();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String Base64Code = "";
		String dataString = "data:image/jpeg;base64,";
		// Three modes by istouploads. A value longer than 2 characters is a relative text-file
		// path that receives the image as a base64 data URI line. "0" returns the local path to
		// showFunS. Other values upload to serverUrls. Example: "data/pic.txt" creates
		// outPathString/appid/data/ and appends to pic.txt there.
		if (istouploads.length() > 2) {

			try {
				Base64Code = dataString + encodeBase64File(files);
			} catch (Exception e) {

				e.printStackTrace();
				Base64Code = dataString;
			}
			String strFilePath = outPathString + "/" + appid + "/";
			File baseDir = new File(strFilePath);
			String newistouploads = istouploads.substring(0,
					istouploads.lastIndexOf("/") + 1);
			String newstrFilePath = strFilePath + newistouploads;
			File destDir = new File(newstrFilePath);
			strFilePath = strFilePath + istouploads;
			// The target must resolve inside outPathString/appid; otherwise nothing is written and
			// the page gets false.
			if (isInsideFolder(baseDir, new File(strFilePath))) {
				if (!destDir.exists()) // 如果该目录不存在，则建立该目录
				{
					destDir.mkdirs();
				}

				Log.i("zip", strFilePath);
				WriteTxtFile(Base64Code, strFilePath);
			} else {
				iswritetext = false;
			}
			// The page receives 'true ' or 'false ', with a trailing space.
			webView.loadUrl("javascript:" + showFunS + "( '" + iswritetext
					+ " '" + ");");

		} else if (istouploads.equalsIgnoreCase("0")) {// 不用上传时走此分支
			// Return-path mode: the page gets the local file path with a trailing space.
			webView.loadUrl("javascript:" + showFunS + "( '" + files + " '"
					+ ");");
		} else {
			Log.i("UploadUtil", files + "");
			String fileKey = "file";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

			// Form fields from the name:value pairs of UploadImage; they stay empty strings when
			// none were given.
			Map<String, String> params = new HashMap<String, String>();
			params.put(usernames, usernamevalues);
			params.put(userkeys, userkeyvalues);

			uploadUtil.uploadFile(files, fileKey, serverUrls, params);
		}
	}

	/**
	 * Canonical paths resolve .. and links. The base gets a trailing separator, so /a/b does not
	 * accept /a/bc. An IOException counts as outside.
	 */
	private boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		// Base64.DEFAULT inserts a line break every 76 characters.
		return Base64.encodeToString(buffer, Base64.DEFAULT);

	}

	// 将内容追加写入文件
	public void WriteTxtFile(String strcontent, String strFilePath) {
		// 每次写入时，都换行写
		String strContent = strcontent + "\n";
		// Appends the text and a newline at the end of the file, creating the file if needed;
		// iswritetext records success.
		try {
			iswritetext = true;
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length());
			raf.write(strContent.getBytes());
			raf.close();
		} catch (Exception e) {
			iswritetext = false;
			Log.e("TestFile", e + "Error on write File.");
		}
	}

	/**
	 * Opens CropImageActivity with picPath and the cut size as strings. The result comes back
	 * through its static fields in onResume.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent mIntent = new Intent();
		mIntent.putExtra("path", picPath);
		mIntent.putExtra("width", CutWidthS + "");
		mIntent.putExtra("height", CutHeightS + "");
		mIntent.putExtra("newabout", "newabout");
		mIntent.setClass(NewAboutActivity.this, CropImageActivity.class);
		startActivity(mIntent);

	}

	
	/**
	 * Reports only the first fix after a request: poses counts callbacks, and at 1 the client is
	 * stopped and DoWithGPSes is called with latitude and longitude (the latter followed by a
	 * space) through mHandler.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			poses++;
			String newlatitude = location.getLatitude() + "";
			String newlongitude = location.getLongitude() + "";
			if (newlatitude != null && newlatitude.length() != 0
					&& poses == 1) {

				mLocationClient.stop();
				String jsurl = "javascript:" + DoWithGPSes + "( '"
						+ newlatitude + "','" + newlongitude + " ');";
				Message message = new Message();
				message.what = 10;
				message.obj = jsurl;
				// 发送消息到主线程，叫主线程load指定的url
				mHandler.sendMessage(message);
			}
		}

	}

	/**
	 * High-accuracy requests every 500 ms in gcj02 coordinates with address information; the
	 * listener stops the client after one report.
	 */
	private void InitLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("gcj02");// 设置返回的定位结果坐标系
		option.setScanSpan(500);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 设置需要地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Speech input runs in SpeechActivity; the text comes back through getSpeechResult on resume.
	 */
	public void getSpeech() {
		Intent intent = new Intent();
		intent.putExtra("NewDoWithScan", DoWithSpeechRecognitions);
		intent.setClass(this, SpeechActivity.class);
		startActivity(intent);
	}

	/**
	 * A non-empty SpeechActivity result is passed once to DoWithSpeechRecognitions, and the flag
	 * is cleared.
	 */
	public void getSpeechResult() {
		if (SpeechActivity.newflag) {
			if (SpeechActivity.resultses.length() != 0) {
				SpeechActivity.newflag = false;
				webView.loadUrl("javascript:" + DoWithSpeechRecognitions + "( '"
						+ SpeechActivity.resultses + " ');");

			}
		}
	}

	// 保存轮询定位参数并启动定位服务
	public void getGps(String userid) {
		// Saves the polling switch, the "about" marker and the user id to the "filename"
		// preferences, then starts MyService.
		SharedPreferences spre = getSharedPreferences("filename",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spre.edit();
		edit.putString("isOpenGps", isOpenGps + "");
		edit.putString("main", "about");
		edit.putString("userid", userid);
		edit.commit();
		Intent intent = new Intent(this, MyService.class);
		this.startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the step polling thread started by GetHealthStep ends with the page
		if (thread != null) {
			// Interrupting wakes the polling thread from its sleep, and its catch block returns.
			thread.interrupt();
		}
	}
	/**
	 * Slides layout_middle and the overlay back toward leftMargin 0 for negative values, or right
	 * up to MAX_WIDTH/2 for positive ones. The step count is MAX_WIDTH/|speed| rounded up: 630/30
	 * gives 21, 640/30 gives 22.
	 */
	class AsynMove1 extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;

			for (int i = 0; i < times; i++) {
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
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			// layout_middle and layout_middle_top get the same LayoutParams object, so they move
			// together.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH / 2);
				layout_middle_top.setVisibility(View.VISIBLE);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], 0);
			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}

	// 从右边到左边
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		/**
		 * Same stepping as AsynMove1. Negative values open the right menu down to -MAX_WIDTH (half
		 * of that in landscape); positive values close it up to 0.
		 */
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;

			for (int i = 0; i < times; i++) {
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
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			int leftmargin;
			if (islanfscape){
				leftmargin = -MAX_WIDTH/2;
			}else{
				leftmargin = -MAX_WIDTH;
			}
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
			} else {
				//判断layoutParams.leftMargin 是否达到那个界限
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], leftmargin);
				layout_middle_top.setVisibility(View.VISIBLE);
			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}

	/**
	 *	版本信息
	 */	
	class GetVersionTask extends AsyncTask<Integer, Integer, String> {

		/**
		 * Checks the app's server status. It fetches a JSON table by apps_id, reads the version
		 * and state fields, and blocks the app with an exit dialog when id is "-1" or isTimeOut is
		 * "1".
		 */
		private JSONObject jsonObject;
		private String jsonData;
		

		@Override
		protected String doInBackground(Integer... params) {
			isversion = true;
			jsonData = HttpDataUtils
					.getJsonData("http://pack.appbuilder.example:8181/Default.aspx?type=app&id="
							+ Integer.parseInt(apps_id));
			return jsonData;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				jsonData = result;
				if (jsonData != null) {
					jsonObject = new JSONObject(jsonData);
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("Table"));
					JSONObject json_data = (JSONObject) jsonArray.get(0);
					// Both version fields come from the same server string.
					app_version = ToVersion(json_data.getString("version"));
					low_version = ToVersion(json_data.getString("version"));
					if (json_data.getString("UpgradeRemindInfo") != null
							&& json_data.getString("UpgradeRemindInfo")
									.length() != 0) {
						upgraderemindinfos = json_data
								.getString("UpgradeRemindInfo");
					}
					// 是否過期
					isTimeOut = json_data.getString("isTimeOut");
					// 過期信息提示
					appState = json_data.getString("appState");
					id = json_data.getString("id");
					app_update_url = "http://update.appdownload.example/DownLoad/"
							+ apps_id + "/apk";

				} else {
					// Without a reply, the local version is used and no update URL is set.
					app_version = local_version;
					app_update_url = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				app_version = local_version;
				app_update_url = null;
			}
			// 表示没有下载信息
			if ("-1".equalsIgnoreCase(id)) {
				// The dialog cannot be cancelled; its only button calls SysApplication.exit(),
				// finishes and kills the process.
				AlertDialog.Builder build = new AlertDialog.Builder(NewAboutActivity.this);
				build.setMessage(appState);
				build.setCancelable(false);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SysApplication.getInstance().exit();
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				build.show();

			} else {
				// 表示超过使用期限
				if ("1".equalsIgnoreCase(isTimeOut)) {
					AlertDialog.Builder build = new AlertDialog.Builder(
							NewAboutActivity.this);
					build.setMessage(appState);
					build.setCancelable(false);
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SysApplication.getInstance().exit();
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
					build.show();
				}
			}
			isversion = false;
			super.onPostExecute(result);
		}
	}

	/**
	 *	设置微信登录
	 */	
	public void SetWxlogin(String returnDataType,String accessUrl) {
		// Starts WeChat login with scope snsapi_userinfo and state wx_pay. returnDataType and
		// accessUrl are kept for loadWXUserInfo.
		WX_APP_IDS = getResources().getString(R.string.WX_APP_ID);
		returnDataTypes=returnDataType;
		accessUrls=accessUrl;
		isWXLogin = true;
		// A missing or outdated WeChat app ends here with a toast, after isWXLogin was already
		// set.
		if (!loginmsgApi.isWXAppInstalled()) {
			Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!loginmsgApi.isWXAppSupportAPI()) {
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		loginmsgApi.registerApp(WX_APP_IDS);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wx_pay";
		loginmsgApi.sendReq(req);
	}
	//获取微信用戶信息
	private void loadWXUserInfo() {
		// In the background: trade WX_CODE for an access token and openid, fetch the user info,
		// and post to accessUrls through HttpUtil with the SignKey from the appid+"filename"
		// preferences and PigWxToken. On the main thread: "error" hides the overlay; otherwise the
		// page loads accessUrls with openid, unionid and wxToken appended.
		new AsyncTask<Integer, Integer, String>() {
			String openId = "";
			@Override
			protected String doInBackground(Integer... params) {
				String result = null;
				String SignKey=null;
				WX_APP_IDS = getResources().getString(R.string.WX_APP_ID);
				WX_API_KEYS = getResources().getString(R.string.WX_SECRET);
				/**
				 * 获取凭证信息
				 */
	            String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+WX_APP_IDS+"&secret="+WX_API_KEYS+"&code="+WX_CODE+"&grant_type=authorization_code";
	            /**
	             * 发送https请求获取凭证信息
	             */
	            String accessTokenData=HttpUtil.httpsGet(accessTokenUrl);
	            /**
	             * 解析凭证信息
	             */
	            String accessToken = "";
	            if (accessTokenData != null){
	            	com.alibaba.fastjson.JSONObject jsonObjectAT = JSON.parseObject(accessTokenData);
	            	accessToken = jsonObjectAT.getString("access_token");
	            	openId  = jsonObjectAT.getString("openid");
	            	/**
	            	 * 获取用戶信息
	            	 */
		             String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId;
		             result=HttpUtil.httpsGet(getUserInfoUrl);
	            }
	            // Cleared here so the next onResume does not fetch again.
	            isWXLogin = false;
	            
	            //读取签名秘钥
	          	SharedPreferences userSettings = getSharedPreferences(appid+"filename", Context.MODE_MULTI_PROCESS);
	          	SignKey = userSettings.getString("SignKey", "");
	          	
	          	if(receiveDate.get(0).containsKey("PigWxToken")){	
	      			wxtoken = receiveDate.get(0).get("PigWxToken");
	      		}
	          	if(wxtoken == null || wxtoken.length() == 0){
	          		wxtoken = "";
	          	}
	            //判断是否是集成登录
	            if (returnDataTypes.equalsIgnoreCase("1")){
	            	// Mode "1" sends the user-info JSON and the token reply; other modes send the
	            	// access token and "false".
	            	isweixinstr = HttpUtil.httpUrlConnection(accessUrls,result,openId,getApplicationContext(),SignKey,accessTokenData,wxtoken);
	            }else{
	            	isweixinstr = HttpUtil.httpUrlConnection(accessUrls,accessToken,openId,getApplicationContext(),SignKey,"false",wxtoken);
	            }
	            return result;
			}

			String isweixinstr = "";
			String wxtoken = "";
			@Override
			protected void onPostExecute(String result) {
				String unionid;
				if(result != null){
					//处理是否是微信信息获取错误
					if(isweixinstr!=null&&isweixinstr.equalsIgnoreCase("error")){
						//取消返回按键
						back_layout.setVisibility(View.GONE);						
					}else{
						unionid = "";
						try {
							JSONObject obj = new JSONObject(result);				
							unionid = obj.getString("unionid");	
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(wxtoken != null&&wxtoken.length()!=0){
							wxtoken = "&wxToken=" + wxtoken;
						}else{
							wxtoken = "";
						}
						// Example: "p?x=1" becomes "p?x=1&openid=O&unionid=U&wxToken=T"; without a
						// '?' the first separator is '?'.
						if(accessUrls.contains("?")){
							accessUrls = accessUrls+"&openid="+openId+"&unionid="+unionid + wxtoken;
						}else{
							accessUrls = accessUrls+"?openid="+openId+"&unionid="+unionid + wxtoken;
						}
						webView.loadUrl(accessUrls);
					}
				}
				
			}

		}.execute();
		
	}
	//Weixin支付实用Ｊｓ交互对接
	public class Javascript {
		/**
		 * Page-facing bridge. Its methods run on a WebView background thread, so they reach views
		 * through mHandler or runOnUiThread. The file methods resolve paths under sdpath, and most
		 * of them refuse a path with a ".." segment.
		 */
		private Context context;
		DataHelper db=new DataHelper(NewAboutActivity.this);
		String infoResult="";
		/**
		 * Root of the bridge file API: external storage/package/appid/zip/appid/. Callers pass
		 * paths relative to it.
		 */
		String sdpath = Environment.getExternalStorageDirectory().toString() + File.separator+NewAboutActivity.this.getPackageName()+File.separator+appid
	            + File.separator+"zip/"+appid+"/";
		/**
		 * Extraction directory of the last UnArchiveZip, which Call reports as abspath.
		 */
		String trgFileabs;
		public Javascript(Context context) {
	        this.context = context;
	    }
	    /**
	     * Receives the page HTML. When it refers to jweixin-, the configured WeChatJsPath script
	     * is injected again if the page loads it, and each inline script containing wx.ready is
	     * run again.
	     */
	    @JavascriptInterface
	    public void showSource(final String html) {
	    	
	    	if(html.contains("jweixin-")){//判断该页面是否含有微信js文件
	    		String wxUrl = null;
	    		Document doc = Jsoup.parse(html);
	    		Elements script = doc.select("script");
	    		
	    		if(receiveDate.get(0).containsKey("WeChatJsPath")){			
	    			wxUrl = receiveDate.get(0).get("WeChatJsPath");
	    		}
	    		
	    		for(int i = 0; i<script.size(); i++){
					if(wxUrl != null &&wxUrl.length()!=0){
						if(script.get(i).hasAttr("src")){
							if(script.get(i).attr("src").contains(wxUrl)){
								addweixins(wxUrl);
							}
						}
					}
				    String sr = script.get(i)+"";
				    if(sr.contains("wx.ready")){
				    	sr = sr.replace("<script>", "").replace("</script>", "");
				    	sr = sr.replaceAll("\"", "'");//双引号替换为单引号，便于作为javascript执行
				    	// Removes // comments up to the line end while skipping :// in addresses;
				    	// then newlines become spaces, so the code fits inside one quoted string.
				    	sr = sr.replaceAll("(?<!:)//[\\s\\S]*?\\n", "");//去掉所有“//” 注释（网址中的“://”除外）
				    	sr = sr.replaceAll("\n", " ");//去掉换行符\n
				    	addwei(sr);
				    }
				}
	    	}
	    }

        /**
         * WeChat JS-SDK style calls. The function name selects the native action, and answers go
         * to wx.resultForCallback(callbackid, [...]) through mHandler message 14. The share
         * functions do nothing.
         */
        @JavascriptInterface
        public void fncall(String function,int callbackid,String message){

        	if(function.equals("onMenuShareTimeline")||function.equals("onMenuShareAppMessage")||
        			function.equals("onMenuShareQQ")||function.equals("onMenuShareWeibo")||
        			function.equals("onMenuShareQZone")){
        		
        	
        	}else if(function.equals("startRecord")){
        		Intent intent=new Intent();
        		intent.putExtra("DoWithScan", DoWithSpeechRecognitions);
        		intent.setClass(NewAboutActivity.this, NewSpeechActivity.class);
        		startActivity(intent);
        	}else if(function.equals("stopRecord")){
        		// stopRecord reports ok with a fixed localId when a recognition result exists, and
        		// fail otherwise.
        		if(NewSpeechActivity.resultses!=null&&NewSpeechActivity.resultses.length()!=0){
        			String jsurl="javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"stopRecord:ok\",\"localId\":\"5555\"}]);";
        			Log.i("abouttag", jsurl);
	      			Message msg=new Message();
		     		msg.what=14;
		     		msg.obj=jsurl;
		     		mHandler.sendMessage(msg);
        		}else{
        			mHandler.obtainMessage(14, "javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"stopRecord:fail\"}]);").sendToTarget();
        		}
        		
        	}else if(function.equals("playVoice")){
        	
        		// playVoice plays the path stored under "recorder" in the "filename" preferences.
        		SharedPreferences sharep = NewAboutActivity.this.getSharedPreferences("filename", 0); 
        		String filePath= sharep.getString("recorder", "");
        		playvoice(filePath);
        		mAudioPlayer.play();
        	}else if(function.equals("pauseVoice")){
        		if(mAudioPlayer!=null){
        			mAudioPlayer.pause();
        		}
        	}else if(function.equals("stopVoice")){
        		if(mAudioPlayer!=null){
        			mAudioPlayer.stop();
        		}
        	}else if(function.equals("translateVoice")){
        		// translateVoice returns the recognised text, or NoSpeech, quoted by
        		// JSONObject.quote, and then clears it.
        		String results=NewSpeechActivity.resultses!=null?NewSpeechActivity.resultses.trim():null;
        		if(results==null){
        			results =getResources().getString(R.string.NoSpeech);
        		}
        		String jsurl="javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"translateVoice:ok\",\"translateResult\":"+JSONObject.quote(results)+"}]);";
         		Log.i("abouttag", jsurl); 
  				Message msg=new Message();
		     	msg.what=14;
		     	msg.obj=jsurl;
		     	mHandler.sendMessage(msg);
		     	NewSpeechActivity.resultses=null;
        		
        	}else if(function.equals("chooseWXPay")){
        		getwxpay(message);
        	}else if(function.equals("getNetworkType")){
        	
        		// Network type: "wifi", else the mobile type from NetUtil, else the
        		// networkavailable text.
        		String type="";
        		//网络连接判断    
        		if(NetUtil.isWIFIEnabled(NewAboutActivity.this)){
        			type="wifi";
        			
        		}else if(NetUtil.isNetEnabled(NewAboutActivity.this)){
        			type=NetUtil.NetType(NewAboutActivity.this);
        		}else{
        			type=getResources().getString(R.string.networkavailable);
        		}
        		String jsurl="javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"getNetworkType:ok\",\"networkType\":\""+type+"\"}]);";
        		Log.i("abouttag", jsurl); 	
  				Message msg=new Message();
		     	msg.what=14;
		     	msg.obj=jsurl;
		     	mHandler.sendMessage(msg);
		     	
        	}else if(function.equals("openLocation")){
          		getLocations(message);
        	}else if(function.equals("getLocation")){
        		// getLocation: the coordinate type comes from the JSON, wgs84 by default. The
        		// wrapper calls wx.resultForCallback with the latitude and the trimmed longitude,
        		// and the first fix answers.
        		String type=null;
        		try {
    				JSONObject jsonObject = new JSONObject(message);
    				type=jsonObject.getString("type");
    			} catch (JSONException e1) {
    				e1.printStackTrace();
    			}

       
        		if(type==null){
        			type="wgs84";
        		}
        		poses=0; 
        		callfunctions=DoWithGPSes="(function(la,lo){wx.resultForCallback("+callbackid+",[{\"errMsg\":\"getLocation:ok\",\"latitude\":la,\"longitude\":lo.trim()}]);})";
        		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类  
        		MyLocationListener mMyLocationListener=new MyLocationListener();
        		mLocationClient.registerLocationListener( mMyLocationListener );    //注册监听函数  
        		LocationClientOption option = new LocationClientOption(); 
        		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        		option.setCoorType(type);
        		int span=500;
        		option.setScanSpan(span);//设置发起定位请求的间隔时间
        		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        		mLocationClient.setLocOption(option);
        		mLocationClient.start();//启动 
        	}else if(function.equals("scanQRCode")){
        		String jsurl;
        		String type;
        		try {
    				JSONObject jsonObject = new JSONObject(message);
    				type=jsonObject.getString("needResult");

    			} catch (JSONException e1) {
    				e1.printStackTrace();
    				type="1";
    			}
        		// needResult "1", or unreadable JSON, waits for the scan and answers through
        		// DoWithScans in onResume. Otherwise the call is answered at once and the scanner
        		// opens.
        		if(type.equalsIgnoreCase("1")){
        			scancallbackid=DoWithScans="(function(r){wx.resultForCallback("+callbackid+",[{\"errMsg\":\"scanQRCode:ok\",\"resultStr\":r.trim()}]);})";
        			Intent intent=new Intent(NewAboutActivity.this, CaptureActivity.class);
        			intent.putExtra("DoWithScan", scancallbackid);
        			startActivity(intent);
        		}else{
        			jsurl="javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"scanQRCode:ok\"}]);";
        			Message msg=new Message();
		     		msg.what=14;
		     		msg.obj=jsurl;
		     		mHandler.sendMessage(msg);
		     		Intent intent=new Intent(NewAboutActivity.this, CaptureActivity.class);
		     		startActivity(intent);
        		}
             }else if(function.equals("previewImage")){
            	 // previewImage opens ShowWebImageActivity with the current image and the urls
            	 // list.
            	 String imagJsonStr;
         		String imageurl;
         		try {
     				JSONObject jsonObject = new JSONObject(message);
     				imageurl=jsonObject.getString("current");
     				imagJsonStr=jsonObject.getString("urls");
     				Intent intent =new Intent();
     				intent.putExtra("imagjason", imagJsonStr);
     				intent.putExtra("imgurl", imageurl);
     				intent.setClass(context, ShowWebImageActivity.class);
     				context.startActivity(intent);
     			} catch (JSONException e1) {
     				e1.printStackTrace();
     				
     			}
             } 

        }

        /**
         * Brightness goes from a 0 to 10 scale to 0 to 255 through *25.5: "4" gives 102 and "10"
         * gives 255. Automatic brightness is switched off first.
         */
        @JavascriptInterface
        public void SetBrightness(String BrightValue){


        	ContentResolver cr = getContentResolver();
        	if (BrightnessTools.isAutoBrightness(cr)) {
        		
    			BrightnessTools.stopAutoBrightness(NewAboutActivity.this);
    		}
        	int level=Integer.parseInt(BrightValue);
        	level=(int) (level*25.5);
        	BrightnessTools.setBrightness(NewAboutActivity.this, level);
        	BrightnessTools.saveBrightness(cr, level);

        }

        /**
         * Plays the default notification sound; the player is released when playback ends or when
         * setup fails.
         */
        @JavascriptInterface
        public void Ring(){
        	MediaPlayer mp = new  MediaPlayer();
            try {
      		  	mp.setDataSource(NewAboutActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            	mp.prepare();
            	mp.setOnCompletionListener(MediaPlayer::release);
            	mp.start();

            } catch (Exception e) {
        	   e.printStackTrace();
        	   mp.release();
            }
            
        }
        

        /**
         * Lets the user pick one of five WebView text sizes, from SMALLEST to LARGEST.
         */
        @JavascriptInterface
        public void SetFontSize(){


            new AlertDialog.Builder(NewAboutActivity.this).setTitle("设置字体大小").setItems(
    				new String[] { "小号字", "中号字","标准字","大号字","特大号字"},
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {

    						switch (which) {

    						case 0:
    							settings.setTextSize(WebSettings.TextSize.SMALLEST);
    							break;
    						case 1:
    							settings.setTextSize(WebSettings.TextSize.SMALLER);
    							break;
    						case 2:
    							settings.setTextSize(WebSettings.TextSize.NORMAL);
    							break;
    						case 3:
    							settings.setTextSize(WebSettings.TextSize.LARGER);
    							break;
    						case 4:
    							settings.setTextSize(WebSettings.TextSize.LARGEST);
    							break;
    						}
    					}
    				}).setNegativeButton("取消",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,
    							int which) {
    						dialog.dismiss();
    					}
    				}).show();
        	
        }
        /**
         * The device info getters share one pattern: compute a string and call DisInfo('...') on
         * the page through message 14.
         */
        @JavascriptInterface
        public void GetBaseInfo(String DisInfo){
        	
        	infoResult=PhoneInfo.getBaseInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        @JavascriptInterface
        public void GetCpuInfo(String DisInfo){
        	
        	infoResult=PhoneInfo.getCpuInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetMemoryInfo(String DisInfo){
        	
        	infoResult=PhoneInfo.getMemoryInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetStorageInfo(String DisInfo){
        	
        	infoResult=PhoneInfo.getStorageInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetDisplayInfo(String DisInfo){
        	
        	infoResult=PhoneInfo.getDisplayInfo(NewAboutActivity.this);

			String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        
        @JavascriptInterface
        public void GpsState(String DisInfo){
        	 infoResult=GpsInfo.gpsState(getApplicationContext());
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        /**
         * Opengps calls GpsInfo.opengps before reporting the state, just as GpsState does.
         */
        @JavascriptInterface
        public void Opengps(String DisInfo){
        	 
        	GpsInfo.opengps(NewAboutActivity.this);
        	infoResult=GpsInfo.gpsState(getApplicationContext());
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void OpenVideo(String videoPath){
        	intent=new Intent();
        	intent.putExtra("videopath", videoPath);
        	intent.setClass(getApplicationContext(), VideoActivity.class);
        	startActivity(intent);
			
		}
        
        
        @JavascriptInterface
        public void  StartVoice(String BgmUrl){
        	VoicePlugin.play(BgmUrl);
			
			
		}
        @JavascriptInterface
        public void PauseVoice(){
        	
        	VoicePlugin.pause();
		}
        @JavascriptInterface
        public void StopVoice(){
        	
        	VoicePlugin.stop();
		}
        @JavascriptInterface
        public void VolumeVideo(String state){
        	VoicePlugin.setVolume(state, NewAboutActivity.this);
			
			
		}
        /**
         * Sets the wallpaper from a local or network image; the toast reports success when a
         * bitmap was set.
         */
        @JavascriptInterface
        public void Wallpaper(String imgurl){
        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            Bitmap bitmap = WallpaperBit.GetLocalOrNetBitmap(imgurl);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
           
            Toast.makeText(getApplicationContext(), bitmap != null ? "设置壁纸成功" : "设置壁纸失败", Toast.LENGTH_SHORT).show();
            
			
		}
        
        
        @JavascriptInterface
        public void NavigatorInfo(String DisInfo){
        	 infoResult=Navigator.install(getApplicationContext());
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+infoResult+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void NavigatorBaidu(){
        	 		
	   		
	   		Navigator.bMapNavigation(getApplicationContext());
        	 	
		}
        
        
        @JavascriptInterface
        public void NavigatorGoogle(){
        	Navigator.gMapNavigation(getApplicationContext());
        	 	
		}
        
        @JavascriptInterface
        public void NavigatorGaode(){
        	Navigator.aMapNavigation(getApplicationContext());
        	 	
		}
        
        /**
         * Opens driving directions in a map app through an intent: URI with each coordinate
         * Uri-encoded. A malformed URI is printed and ignored.
         */
        @JavascriptInterface
        public void NavigatorBaiduPath(String  startlat,String  startlon,String  endlat,String  endlon){
        	try {
        		Intent intent=Intent.getIntent("intent://map/direction?origin="+Uri.encode(startlat)+","+Uri.encode(startlon)+"&destination="
        				+Uri.encode(endlat)+","+Uri.encode(endlon)+"&mode=driving&src=App#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        		startActivity(intent);
        	} catch (URISyntaxException e) {
        		e.printStackTrace();
        	}
        	
		}
        @JavascriptInterface
        public void NavigatorGaodePath(String slat,String  slon,String  sname,
        		String  dlat,String  dlon,String  dname){
        	 
        	Navigator.aMapPath(NewAboutActivity.this, "云打包",slat,slon,sname,dlat,dlon,dname);
        	
		}
        
        /**
         * Entry codes 0 to 3 pick R5/R6 for opening new windows; exit codes 0 to 3 pick R7/R8 for
         * closing them. Other codes keep the current pair. Both arguments must parse as integers.
         */
        @JavascriptInterface
		public void AnimationWay(String enterway, String exitway) {
			int entranceway= Integer.parseInt(enterway);
			int exitways=Integer.parseInt(exitway);
			switch (entranceway) {
			
			case 0:
				R5= R.anim.from_left_right_in;
				R6=R.anim.from_left_right_out;

				
				break;
			case 1:
				R5= R.anim.from_down_up_in;
				R6= R.anim.from_down_up_out;
				break;
			case 2:
				R5=R.anim.from_up_down_in;
				R6= R.anim.from_up_down_out;
				break;
			case 3:
				R5=R.anim.from_right_left_in;
				R6= R.anim.from_right_left_out;
				break;
			}
			switch(exitways){
			case 0:
				R7= R.anim.from_right_left_in;
				R8= R.anim.from_right_left_out;
				break;
			case 1:
				R7= R.anim.from_up_down_in;
				R8= R.anim.from_up_down_out;
				break;
			case 2:
				R7= R.anim.from_left_right_in;
				R8= R.anim.from_left_right_out;
				break;
			case 3:
				R7=R.anim.from_down_up_in;
				R8= R.anim.from_down_up_out;
				break;
		}
					
			
		}
        /**
         * Stored in a static so that the page shown next runs it from onResume.
         */
        @JavascriptInterface
        public void IsReloadPreviousPage(String reload){
        	
        	AboutActivity.issReloadPreviousPage=reload;

		}
        /**
         * Arms new-window mode for the next tapped link.
         */
        @JavascriptInterface
        public void OpenNewWindow(){
        	
        	isopennewwindow=true;


		}
        @JavascriptInterface
    	@SuppressLint("NewApi")
        public void RongyunLogin(String user_id,String user_name,String resulttoken,String portait_Uri){
        }  
		
        @JavascriptInterface
        public void InitiateChat(String otheruserid,String othertitle,String portraitUri){
        }
        @JavascriptInterface
        public void SessionList(){
        }
        
        @JavascriptInterface
        public void RefreshUserInfo(String userid,String name ,String portait_Uri){
        }
        
        @JavascriptInterface
        public void CreateDiscussGroup(String disid,String distitle,String DisTargetID){
        }
        
        @JavascriptInterface
        public void AddDiscussGroup(String disid,String userid,String friendNickName,String portraitUri){
        }
        
        @JavascriptInterface
        public void RemoveDiscussGroup(String disid,String userid){
        }
        
        @JavascriptInterface
        public void OpenDiscussGroup(String disid,String distitle){
        }
        
        @JavascriptInterface
        private  void connect(String token) {
        }

    	/**
    	 * Switches Wi-Fi on if needed and returns the SSID plus a space, quoted by
    	 * JSONObject.quote, through message 10.
    	 */
    	@JavascriptInterface
    	public void GetWifiSsid(String DoWithWifiSsid) {
    		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    		if (!wifiManager.isWifiEnabled()) {
    			wifiManager.setWifiEnabled(true);
    		}
    		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    		String WifiSSID = wifiInfo.getSSID();
		
			String jsurl="javascript:"+DoWithWifiSsid+"( "+JSONObject.quote(WifiSSID+" ")+");";
			Message msg=new Message();
		  	msg.what=10;
		  	msg.obj=jsurl;
		  	mHandler.sendMessage(msg);  	 	
    	}


		/**
		 * QQ login. The login listener stores openid and token and asks for the user info. The
		 * user-info listener posts token, userinfo and openid to pathUrl and, when a reply comes,
		 * loads pathUrl with openid added. When a session is already valid, this call logs out
		 * instead.
		 */
		@JavascriptInterface
		public void QQLogin(String pathUrl) {
			mAppid = getResources().getString(R.string.QQAPPID);
			mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
			mTencent = Tencent.createInstance(mAppid,
					getApplicationContext());
			QQpathUrl = pathUrl;
			userInfoListener = new IUiListener() {

				@Override
				public void onError(UiError arg0) {

				}

				@Override
				public void onComplete(Object arg0) {// 登陆返回参数
					qqjson = String.valueOf(arg0);
					new AsyncTask<Integer, Integer, String>() {
						@Override
						protected String doInBackground(Integer... params) {
							if (qqjson == null) {
								return null;
							}
							String userinfo = String.valueOf(qqjson);
							/* 请求URL */
							HttpPost QQhttpurl = new HttpPost(QQpathUrl);
							QQhttpurl.addHeader("Content-Type",
									"application/x-www-form-urlencoded");
							QQhttpurl.addHeader("Charset", "UTF-8");
							QQhttpurl.addHeader("Authorization",
									"basic YOUR_BASIC_AUTH_TOKEN");
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();
							params1.add(new BasicNameValuePair("token", qqtoken));
							params1.add(new BasicNameValuePair("userinfo",
									userinfo));
							params1.add(new BasicNameValuePair("openid", openID));
							try {
								QQhttpurl.setEntity(new UrlEncodedFormEntity(
										params1, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							/* 发送请求并等待响应 */
							try {
								HttpResponse httpResponse = new DefaultHttpClient()
										.execute(QQhttpurl);
								qqtokenResult = EntityUtils
										.toString(httpResponse.getEntity());
							} catch (Exception e) {
								e.printStackTrace();
							}
							return qqtokenResult;
						}

						@Override
						protected void onPostExecute(String loginQQid) {
							// A null reply means the post failed, and the page stays as it is.
							if (loginQQid != null) {
								if (QQpathUrl.contains("?")) {
									QQpathUrl += "&openid=" + openID;
								} else {
									QQpathUrl += "?openid=" + openID;
								}
								webView.loadUrl(QQpathUrl);
							}
						}
					}.execute();
				}

				@Override
				public void onCancel() {

				}
			};
			loginlistener = new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object response) {
					try {
						JSONObject jo = (JSONObject) response;
						if (jo.has("openid")) {
							openID = jo.getString("openid");
							String accessToken = jo.getString("access_token");
							String expires = jo.getString("expires_in");
							mTencent.setOpenId(openID);
							mTencent.setAccessToken(accessToken, expires);
							qqtoken = accessToken;
							// 获取用户信息
							userInfo = new UserInfo(NewAboutActivity.this,
									mTencent.getQQToken());
							userInfo.getUserInfo(userInfoListener);

						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onError(UiError arg0) {

				}
			};
			if (!(mTencent.isSessionValid())) {
				mTencent.login(NewAboutActivity.this, "all", loginlistener);
			} else {
				mTencent.logout(NewAboutActivity.this);
			}
		}

		/**
		 * Generic dispatcher: name picks the operation, callfunction holds its argument, and the
		 * answer goes to YdbOpen.resultForCallback(callbackId, [...]) through loadurl. Example:
		 * ("tabexist", 7, "\"users\"") checks the table users and loads
		 * YdbOpen.resultForCallback(7,[{status:true,msg:"成功"}]).
		 */
		@JavascriptInterface
		public void Call(String name, int callbackId, String callfunction)
				throws Exception {
			// The db helper is replaced with a new DataHelper on each call.
			db = new DataHelper(context);
			if (name.equals("ajax")) {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						NewAboutActivity.this);// 自定义的AsyncTask
				myAsyncTask.execute(callfunction,
						String.valueOf(callbackId));
			}

			else if (name.equals("tabexist")) {// ==================================判断数据库中的表是否存在
				Boolean tabexist_flag = false;
				// A quoted argument is cut to the text between its first and last double quote.
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				tabexist_flag = IsTableExist(callfunction);
				String msg;
				if (tabexist_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + tabexist_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("execsql")) {// ==================================执行sql语句
				Boolean execsql_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				execsql_flag = Execute(callfunction);
				String msg;
				if (execsql_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + execsql_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("query")) {// ==================================查询数据库表中的数据
				String query_str = null;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				// query reports status true in every case; data is the query text as returned, or
				// null.
				query_str = Query(callfunction);
				String msg;
				if (query_str != null)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,data:"
						+ query_str + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("dbopen")) {// ==================================打开数据库
				Boolean dbopen_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				dbopen_flag = Open(callfunction);
				String msg;
				if (dbopen_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + dbopen_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("dbclose")) {// ==================================关闭数据库
				Boolean dbclose_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				dbclose_flag = Close(callfunction);
				String msg;
				if (dbclose_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + dbclose_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("direxist")) {
				//判断目录是否存在
				Boolean direxist_flag = false;
				direxist_flag = DirectoryExists(callfunction);
				String msg;
				if (direxist_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + direxist_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("mkdir")) {
				//在指定位置生成一个目录
				Boolean mkdir_flag = false;
				mkdir_flag = CreateDir(callfunction);
				String msg;
				if (mkdir_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + mkdir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("createfile")) {
				//在指定位置生成一个文件
				Boolean createfile_flag = false;
				createfile_flag = CreateFile(callfunction);
				String msg;
				if (createfile_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + createfile_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("fileexist")) {
				//判断文件是否存在
				Boolean fileexist_flag = false;
				fileexist_flag = FileExists(callfunction);
				String msg;
				if (fileexist_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + fileexist_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("deldir")) {
				//删除目录
				Boolean deldir_flag = false;
				deldir_flag = DeleteDir(callfunction);
				String msg;
				if (deldir_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + deldir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("delfile")) {
				//删除文件
				Boolean delfile_flag = false;
				delfile_flag = DeleteFile(callfunction);
				String msg;
				if (delfile_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + delfile_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("copyto")) {
				//拷贝文件(夹)
				JSONObject jsonObject = new JSONObject(callfunction);
				// copyto, moveto, rendir and renfile take JSON {src, trg}; a missing key leaves an
				// empty path.
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");// 拷贝源
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");// 拷贝目的地
				Boolean copyto_flag = false;
				copyto_flag = CopyTo(oldPath, newPath);
				String msg;
				if (copyto_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + copyto_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("moveto")) {
				//移动文件(夹)
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean moveto_flag = false;
				moveto_flag = MoveTo(oldPath, newPath);
				String msg;
				if (moveto_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + moveto_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("rendir")) {
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean rendir_flag = false;
				rendir_flag = RenameDir(oldPath, newPath);
				String msg;
				if (rendir_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + rendir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("renfile")) {
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean renfile_flag = false;
				renfile_flag = RenameFile(oldPath, newPath);
				String msg;
				if (renfile_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + renfile_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("readdir")) {
				String readdir_str = null;
				readdir_str = ReadDir(callfunction);
				String msg;
				if (readdir_str != null)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,data:"
						+ readdir_str + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("readalltext")) {
				String readalltext_str = null;
				// Newlines are removed and the text is escaped with toJsStringContent before it
				// goes between double quotes.
				readalltext_str = ReadAllText(callfunction)
						.replace("\n", "");
				String msg;
				if (readalltext_str != null)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,content:\""
						+ toJsStringContent(readalltext_str) + "\",msg:\"" + msg
						+ "\"}]);");
			}

			else if (name.equals("fileopen")) {
				String fileopen_str = null;
				// fileopen answers with the absolute path text only.
				fileopen_str = FileOpen(callfunction);
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[" + fileopen_str + "]);");
			}

			else if (name.equals("appendtext")) {
				Boolean appendtext_flag = false;
				appendtext_flag = AppendText(callfunction);
				String msg;
				if (appendtext_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + appendtext_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("fileclose")) {
				Boolean fileclose_flag = false;
				fileclose_flag = FileClose(callfunction);
				String msg;
				if (fileclose_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + fileclose_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("zip")) {
				Boolean zip_flag = false;
				zip_flag = ArchiveZip(callfunction);
				String msg;
				if (zip_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + zip_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("unzip")) {
				Boolean unzip_flag = false;
				unzip_flag = UnArchiveZip(callfunction);
				String msg;
				if (unzip_flag) {
					msg = "成功";
					loadurl("javascript:YdbOpen.resultForCallback("
							+ callbackId + ",[{status:" + unzip_flag
							+ ",msg:\"" + msg + "\",abspath:\""
							+ trgFileabs + "\"}]);");
				} else {
					msg = "失败";
					loadurl("javascript:YdbOpen.resultForCallback("
							+ callbackId + ",[{status:" + unzip_flag
							+ ",msg:\"" + msg + "\",abspath:\""
							+ null + "\"}]);");
				}
			}

			else if (name.equals("writealltext")) {
				Boolean writealltext_flag = false;
				writealltext_flag = WriteAllText(callfunction);
				String msg;
				if (writealltext_flag)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + writealltext_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("netstate")) {
				int netstate_flag = 4;
				netstate_flag = NetState();
				String msg;
				if (netstate_flag < 4)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,state:"
						+ netstate_flag + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("relpath2abspath")) {
				String relpath2abspath_str = null;
				relpath2abspath_str = RelPath2AbsPath(callfunction);
				String msg;
				if (relpath2abspath_str != null)
					msg = "成功";
				else
					msg = "失败";
				loadurl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,path:\""
						+ relpath2abspath_str + "\",msg:\"" + msg
						+ "\"}]);");
			}

			else if (name.equals("download")) {
				Download(callfunction, callbackId + "");
			}
		}


		@JavascriptInterface
		public void Ajax(String respstr, String callbackId) {
			new MyAsyncTask(NewAboutActivity.this).execute(respstr, callbackId);
		}

		@JavascriptInterface
		public boolean IsTableExist(String tableName) {
			return db.tabIsExist(tableName);
		}

		@JavascriptInterface
		public boolean Execute(String sqlsentence) {
			return db.executeSQL(sqlsentence);
		}

		@JavascriptInterface
		public String Query(String sqlsentence) {
			return db.readSqlInfo(sqlsentence, null);
		}

		@JavascriptInterface
		public boolean IsOpen(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean Open(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean Close(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean DirectoryExists(String dirPath) {
			if (hasParentRef(dirPath)) {
				return false;
			}
			File files = new File(sdpath + dirPath.replace("\"", "").trim());
			return files.exists();
		}

		@JavascriptInterface
		public boolean CreateDir(String dirpath) {
			boolean flag = false;
			if (hasParentRef(dirpath)) {
				return false;
			}
			File file = new File(sdpath + dirpath.replace("\"", "").trim());
			if (file.exists()) {
				flag = false;
			} else {
				file.mkdirs();
				flag = true;
			}
			return flag;
		}

		@JavascriptInterface
		public boolean CreateFile(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Path = null, Default = "", Encoding="utf-8";
			if (jsonObject.has("path")) {
				Path = jsonObject.getString("path").replace("\"", "").trim();
			}
			if (jsonObject.has("default")) {
				Default = jsonObject.getString("default");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(Path)) {
				return false;
			}
			try {
				java.nio.charset.Charset charset = java.nio.charset.Charset.forName(Encoding);
				String crestr = sdpath + Path;
				File crefile = new File(crestr.substring(0,crestr.lastIndexOf("/")));
				if (!crefile.exists()) {
					crefile.mkdirs();
				}
				File file = new File(sdpath + Path);
				if (!file.exists()) {
					file.createNewFile();
				}

				OutputStreamWriter write = new OutputStreamWriter(
						new FileOutputStream(file), charset);
				BufferedWriter writer = new BufferedWriter(write);
				try {
					writer.write(Default);
				} finally {
					writer.close();
				}
				flag = true;
			} catch (Exception e) {
			}
			return flag;
		}
		
		@JavascriptInterface
		public boolean FileExists(String Path) {
			boolean flag = false;
			if (hasParentRef(Path)) {
				return false;
			}
			File file = new File(sdpath + Path.replace("\"", "").trim());
			flag = file.exists();
			return flag;
		}
		
		@JavascriptInterface
		public boolean DeleteDir(String Path) {
			if (hasParentRef(Path)) {
				return false;
			}
			Path = sdpath + Path.replace("\"", " ").trim();
			boolean flag = false;
			File file = new File(Path);
			flag = DeleteDirectory.deleteDir(file);
			return flag;
		}
		
		@JavascriptInterface
		public boolean DeleteFile(String path) {
			boolean flag = false;
			if (hasParentRef(path)) {
				return false;
			}
			path = sdpath + path.replace("\"", " ").trim();
			flag = DeleteDirectory.doDeleteEmptyDir(path);
			return flag;
		}

		@JavascriptInterface
		public boolean CopyTo(String Path, String newPath) {
			if (hasParentRef(Path) || hasParentRef(newPath)) {
				return false;
			}
			String OldPath = sdpath + Path.replace("\"", "").trim();
			String NewPath = sdpath + newPath.replace("\"", "").trim();
			boolean flag = false;
			flag = CopyFileOperate.copyFile(OldPath, NewPath);
			return flag;
		}
		
		@JavascriptInterface
		public boolean MoveTo(String oldFile, String trgFile) {
			if (hasParentRef(oldFile) || hasParentRef(trgFile)) {
				return false;
			}
			oldFile = sdpath + oldFile.replace("\"","").trim();
			trgFile = sdpath + trgFile.replace("\"","").trim();
			String oldstr = trgFile.substring(0,trgFile.lastIndexOf("/"));
			String trgstr = trgFile.substring(0, trgFile.lastIndexOf("/"));
			
			File trgfile = new File(trgstr);
			if (!trgfile.exists()) {
				trgfile.mkdirs();
			}
			File oldfile = new File(oldstr);
			if (!oldfile.exists()) {
				oldfile.mkdirs();
			}
			final File olddir = new File(oldFile);
			File newfile= new File(trgFile);
			boolean success = olddir.renameTo(newfile);
			return success;
		}
		
		@JavascriptInterface
		public boolean RenameDir(String oldName, String trgName) {
			if (hasParentRef(oldName) || hasParentRef(trgName)) {
				return false;
			}
			oldName = sdpath + oldName.replace("\"","").trim();
			trgName = sdpath + trgName.replace("\"","").trim();
			boolean flag = RenameFileOperate.renameDirectory(oldName, trgName);
			return flag;
		}
		
		@JavascriptInterface
		public boolean RenameFile(String oldName, String trgName) {
			if (hasParentRef(oldName) || hasParentRef(trgName)) {
				return false;
			}
			oldName = sdpath + oldName.replace("\"","").trim();
			trgName = sdpath + trgName.replace("\"","").trim();
			boolean flag = RenameFileOperate.renameFile(oldName, trgName);
			return flag;
		}
		
		@JavascriptInterface
		public String ReadDir(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Path = null, FileType=null;
			if (jsonObject.has("path")) {
				Path = jsonObject.getString("path").replace("\"", "").trim();
			}
			if (jsonObject.has("filetype")) {
				FileType = jsonObject.getString("filetype");
			}
			String result = null;
			if (Path == null || hasParentRef(Path)) {
				return result;
			}
			String filepath = sdpath + Path.replace("\"", "").trim();
			File f = new File(filepath);
			String[] files = f.list();	
			ArrayList<HashMap<String,Object>> filesList = new ArrayList<HashMap<String,Object>>();
			for (int i=0; files != null && i<files.length; i++) {
				HashMap<String,Object> map_files = new HashMap<String,Object>();
				File temp = new File(filepath + File.separator + files[i]);
				String Name=null, ModifyDate=null, IsDir=null, FileSize=null;
				if(temp.isDirectory()) {
					Name = temp.getName();
					Calendar cal = Calendar.getInstance();
			        long time = temp.lastModified();
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			              
			        cal.setTimeInMillis(time);
			        ModifyDate = formatter.format(cal.getTime());
			        IsDir = "yes";
			        FileSize = null;
				} else {
					Name = temp.getName();
					Calendar cal = Calendar.getInstance();
			        long time = temp.lastModified();
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			              
			        cal.setTimeInMillis(time);
			        ModifyDate = formatter.format(cal.getTime());
			        IsDir = "no";
			        FileSize = CopyFileOperate.FormetFileSize(temp.length());
				}
				
				map_files.put("Name", Name);
				map_files.put("ModifyDate", ModifyDate);
				map_files.put("IsDir", IsDir);
				map_files.put("FileSize", FileSize);
				filesList.add(map_files);
			}
			if(filesList != null && filesList.size() > 0) {
				result = HashmapToJson.toJson(filesList);
			}
			return result;
		}

		@JavascriptInterface
		public String ReadAllText(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null, Encoding="utf-8";
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			if (hasParentRef(FilePath)) {
				return null;
			}
			String filestr = sdpath + FilePath.replace("\"", "").trim();
			String result = ReadFromFile.read(filestr, Encoding);
			return result;
		}
		
		@JavascriptInterface
		public String FileOpen(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null,Encoding=null;
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			String file_path = sdpath + FilePath;
			return file_path;
		}
		
		@JavascriptInterface
		public boolean AppendText(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FileHand=null,AppendText=null,Encoding="UTF-8";
			if (jsonObject.has("filepath")) {
				FileHand = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("appendtext")) {
				AppendText = jsonObject.getString("appendtext");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(FileHand)) {
				return false;
			}
			String file_path = sdpath + FileHand.replace("\"", "").trim();
			flag = ReadFromFile.write(file_path, AppendText, Encoding);
			return flag;
		}
		
		@JavascriptInterface
		public boolean FileClose(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean ArchiveZip(String params) throws JSONException, ZipException {
			JSONObject jsonObject = new JSONObject(params);
			String DirName = null, TargetName=null;
			String[] FileType = null;
			String[] arrFiles = null;
			if (jsonObject.has("dirname")) {
				DirName = jsonObject.getString("dirname").replace("\"", "");
			}
			if (jsonObject.has("files")) {
				String Files = jsonObject.getString("files");			
				arrFiles = Files.substring(Files.indexOf("[")+1,Files.lastIndexOf("]")).split(",");
			}
			if (jsonObject.has("filetype")) {
				FileType = jsonObject.getString("filetype").split(";");
			}
			String PassWord = null;
			if (jsonObject.has("password")) {
				PassWord = jsonObject.getString("password");
			}
			if (jsonObject.has("targetname")) {
				TargetName = jsonObject.getString("targetname").replace("\"", "").trim();
			}
			
			if (hasParentRef(DirName) || hasParentRef(TargetName)) {
				return false;
			}
			if (arrFiles != null) {
				for (int i = 0; i < arrFiles.length; i++) {
					if (hasParentRef(arrFiles[i])) {
						return false;
					}
				}
			}
			String dirPath = sdpath + DirName;
            File file = new File(dirPath);
            File[] fList = file.listFiles();
            ArrayList<String> arrChoose = new ArrayList<String>();
            if (arrFiles != null && arrFiles.length > 0) {
				for (int i=0; i<arrFiles.length; i++) {
	            	arrChoose.add(dirPath + File.separator + arrFiles[i].replace("\"", ""));
	            }
			}
            if (FileType != null) {
				for (int j=0; j<FileType.length; j++) {
	            	for(int i = 0; i < fList.length; i++){
		            	if(fList[i].isFile() && fList[i].getName().endsWith(FileType[j])){
		            		arrChoose.add(fList[i].getAbsolutePath());
		            	}
		            }
	            }
			}
            String tarPath = sdpath + DirName + File.separator + TargetName;
            boolean flag = CompressUtil.AddFilesDeflateComp(arrChoose, tarPath, PassWord);
            return flag;
		}

		@JavascriptInterface
		public boolean UnArchiveZip(String params) throws JSONException, ZipException {
			JSONObject jsonObject = new JSONObject(params);
			String FileName=null, PassWord=null, TrgDir=null;
			if (jsonObject.has("filename")) {
				FileName = jsonObject.getString("filename");
			}
			if (jsonObject.has("password")) {
				PassWord = jsonObject.getString("password");
			}
			if (jsonObject.has("trgdir")) {
				TrgDir = jsonObject.getString("trgdir");
			}
			
			if (hasParentRef(FileName) || hasParentRef(TrgDir)) {
				return false;
			}
			String orderZip = sdpath + FileName.replace("\"", "").trim();
			String trgFile = sdpath + TrgDir.replace("\"", "").trim();
			
			trgFileabs = trgFile;
			File[] files = CompressUtil.unzip(orderZip, trgFile, PassWord);
			boolean flag = files.length > 0 ? true :false;
			return flag;
		}

		@JavascriptInterface
		public boolean WriteAllText(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null,FileContent=null,Encoding="utf-8";
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("filecontent")) {
				FileContent = jsonObject.getString("filecontent");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(FilePath)) {
				return false;
			}
			String filestr = sdpath + FilePath;
			flag = ReadFromFile.write(filestr, FileContent, Encoding);

			return flag;
		}

		private boolean hasParentRef(String path) {
			if (path == null) {
				return false;
			}
			for (String part : path.replace("\"", "").split("[/\\\\]")) {
				if (part.trim().equals("..")) {
					return true;
				}
			}
			return false;
		}

		@JavascriptInterface
		public int NetState() {
			int state = 3;
			if (NetUtil.isWifiContected(context)) {
				if (NetUtil.detect(context)) {
					state = 1;
				} else if (NetUtil.isNetContected(context)) {
					if(NetUtil.detect(context)){	
					} else {
						state = 2;
					}
				} else {
					state = 0;
				}
			} else if (NetUtil.isNetContected(context)) {
				if(NetUtil.detect(context)){	
				} else {
					state = 2;
				}
			} else {
				state = 2;
			}
			return state;
		}
		
		@JavascriptInterface
		public String RelPath2AbsPath(String params) {			
			String absPath = sdpath + params.replace("\"", "").trim();
			return absPath;
		}
		
		@JavascriptInterface
		public String Download(String params, final String callbackId) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Url = null, TrgName=null;
			if (jsonObject.has("url")) {
				Url = jsonObject.getString("url").replace("\"", "").trim();
			}
			if (jsonObject.has("trgname")) {
				TrgName = jsonObject.getString("trgname").replace("\"", "").trim();
			}
			if (hasParentRef(TrgName)) {
				return null;
			}
			String trgPath = sdpath + TrgName;
			trgPath = trgPath.substring(0,trgPath.lastIndexOf("/") + 1);
			File file = new File(trgPath);
			if(!file.exists()){
				file.mkdirs();
			}
			trgPath = trgPath + TrgName.substring(TrgName.lastIndexOf("/") + 1,TrgName.length());
			File oldFile = new File(trgPath);
			if(oldFile.exists()){
				oldFile.delete();
			}
			final String lastpath = trgPath;
			FinalHttp fh = new FinalHttp();
			handle = fh.download(Url,trgPath,true,new AjaxCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
					Toast.makeText(getApplicationContext(), R.string.downloadstart, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					int progress = 0;
					if (current==count||current==0) {
						progress = 100;
					} else {
						progress = (int) ((float)current/count*100);
					}
					Toast.makeText(getApplicationContext(), "进度："+progress+"%", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					Toast.makeText(getApplicationContext(), R.string.downloadsuccess, Toast.LENGTH_SHORT).show();
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("code", "200");
					map.put("msg", "下载成功");
					map.put("statuscode", "200");										
					String hashjson = hashMapToJson(map);
					String respstr2 = "{status:true,fileName:\""+lastpath+"\"}, " + hashjson;
					loadurl("javascript:YdbOpen.resultForCallback(" + callbackId + ",[" + respstr2 + "]);");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					handle.stop();
					boolean wifi=false,net=false;
					Toast.makeText(getApplicationContext(), R.string.downloadfail, Toast.LENGTH_SHORT).show();
					if (NetUtil.detect(NewAboutActivity.this)) {
						wifi=true;
					}
					if (NetUtil.isNetworkConnected(NewAboutActivity.this)) {
						net=true;
					}
					if (wifi||net) {	

					} else {
						Toast.makeText(NewAboutActivity.this, R.string.networkavailable, Toast.LENGTH_SHORT).show();
					}
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("code", "0");
					map.put("msg", "下载失败");
					map.put("statuscode", "0");										
					String hashjson = hashMapToJson(map);
					String respstr2 = "{status:false,fileName:\""+null+"\"}, " + hashjson;
					loadurl("javascript:YdbOpen.resultForCallback(" + callbackId + ",[" + respstr2 + "]);");
				}
			});
			return callbackId;
		}
		
		@JavascriptInterface
		public String hashMapToJson(HashMap params){
			String hashjson="{";
			Iterator<?> it1 = params.entrySet().iterator();
			while (it1.hasNext()) {
				Map.Entry entry = (Map.Entry) it1.next();
				hashjson+="\""+entry.getKey()+"\":";
				hashjson+="\""+entry.getValue()+"\",";
			}
			hashjson = hashjson.substring(0,hashjson.lastIndexOf(","));
			hashjson+="}";
			return hashjson;
		}

		@JavascriptInterface
		public void GetHealthStep(String GetHealthStep) {
			GetHealthSteps = GetHealthStep;
			Intent service = new Intent(NewAboutActivity.this,StepCounterService.class);
			startService(service);
			newstepsharedPreference = getSharedPreferences("setp_shared_preferences", MODE_PRIVATE);
			step_length = 70;
			weight = 50;
			StepDetector.CURRENT_SETP = newstepsharedPreference.getInt("CURRENT_SETP", 0);
			if (StepDetector.CURRENT_SETP % 2 == 0) {
				distance = ((StepDetector.CURRENT_SETP / 2 * 3) * step_length * 0.01);
			} else {
				distance = ((StepDetector.CURRENT_SETP / 2 * 3 + 1) * step_length * 0.01);
			}
			total_step = StepDetector.CURRENT_SETP;
			String jsurl = "javascript: " + GetHealthSteps + "('" + total_step+ "');";
			Message message = new Message();
			message.what = 14;
			message.obj = jsurl;
			mHandler.sendMessage(message);
			if (thread==null) {
				// polls the step counter service and notifies stephandler while it runs
				thread = new Thread(){
					@Override
					public void run() {
						super.run();
						while (true) {
							try {
								Thread.sleep(300);

							} catch (InterruptedException e) {
								return;
							}

							if(StepCounterService.FLAG){
								Message msg = new Message();
								stephandler.sendMessage(msg);


							}
						}
					}
				};
				thread.start();

			}

		}

		@JavascriptInterface
		public void openImage(String img,String imgurl) {
			Intent intent = new Intent();
            intent.putExtra("image", img);
            intent.putExtra("imgurl", imgurl);
            intent.setClass(context, ShowWebImageActivity.class);
            context.startActivity(intent);
		}
		@JavascriptInterface
		public void getTitleContent(String title) {
			if(YDBtitle == null || YDBtitle.length() == 0){//判断是否有自定义标题
				myPageTitle = title;
				if(title != null && !title.equalsIgnoreCase("页面标题为空")){
					if(myPageTitle.equalsIgnoreCase("找不到网页")){
						myPageTitle = "出错啦";
					}
					mHandlers.sendEmptyMessage(5);
				}
			}
		}
		
		/**
		 * @param username
		 */
		@JavascriptInterface
		public void PushMsgConfig(String username){
			HttpDataUtils.PushMsgConnection(username, NewAboutActivity.this);
		}
		/**
		 * 分享
		 * @param title：标题
		 * @param conabstract：分享摘要
		 * @param imageurl：分享图片url
		 * @param url：分享url
		 */
		@JavascriptInterface
		public void Share(String title, String conabstract, String imageurl, String url) {

			try {
				if(url == null || url.equalsIgnoreCase("")){
					url = webView.getUrl();
				}
				if (title !=null && !title.equalsIgnoreCase("")) {
					title = getURLDecoder(title);
				} else {
					title = myPageTitle;
				}
				if (conabstract.length() != 0) {
					conabstract = getURLDecoder(conabstract);
				}
				if (getResources().getString(R.string.wechats).equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
					showshare.showShare(title, url);
				} else {
					showshare.showShare(title, imageurl,conabstract, url, false, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void ClearCache() {
			showDialog(NewAboutActivity.this, 1);
		}
		
		@JavascriptInterface
		public void Scan() {
			Intent intent = new Intent(NewAboutActivity.this, CaptureActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void GetScan(String DoWithScan){
			DoWithScans = DoWithScan;
			Intent intent = new Intent(NewAboutActivity.this, CaptureActivity.class);
			intent.putExtra("NewDoWithScan", DoWithScan);
			startActivity(intent);
		}
		
		
		@JavascriptInterface
		public void SetHeadBar(String IsVisiable) {
			headbar = IsVisiable;
			if (IsVisiable.equalsIgnoreCase("0")) {
				isheadbar = false;
				mHandlers.sendEmptyMessage(1);
			} else {
				isheadbar = true;
				mHandlers.sendEmptyMessage(2);
			}
		}
		
		/**
		 * 设置导航栏左边图片
		 */
		@JavascriptInterface
		public void SetReturnButtonMode(String image) {
			backimage = image;
			if(image.equalsIgnoreCase("0")){
				mHandlers.sendEmptyMessage(9);
			} else {
				mHandlers.sendEmptyMessage(8);
			}
		}
		
		@JavascriptInterface
		public void ImageViewState(String state) {
			if (state.equalsIgnoreCase("0")) {
				imageviewstate = false;
			} else {
				imageviewstate = true;
			}
		}
		
		@JavascriptInterface
		public void MenuBarAutoHide(String ismenuauto) {
			if (ismenuauto.equalsIgnoreCase("0")) {
				ismenuautos = false;
				if(isheadbar){
					mHandlers.sendEmptyMessage(2);
				}
				
			} else {
				ismenuautos = true;
			}
		}
		
		@JavascriptInterface
		public void SetMoreButton(String IsMoreVisiable) {
			if (IsMoreVisiable.equalsIgnoreCase("0")) {
				mHandlers.sendEmptyMessage(3);
			} else {
				mHandlers.sendEmptyMessage(4);
			}
		}
		
		@JavascriptInterface
		public void SetBgColor(String BgColor) {
			backgroundcolors = BgColor;
			mHandlers.sendEmptyMessage(7);
		}
		
		@JavascriptInterface
		public void SetDragRefresh(String IsRefresh) {
			if (IsRefresh.equalsIgnoreCase("0")) {
				isrefresh = true;
			} else {
				isrefresh = false;
			}
		}
		
		/**
		 * 识别语音
		 * @param DoWithSpeechRecognition：js回调方法名称
		 */
		@JavascriptInterface
		public void SpeechRecognition(String DoWithSpeechRecognition) {
			DoWithSpeechRecognitions = DoWithSpeechRecognition;
			getSpeech();
		}

		/**
		 *用于弹出气泡
		 * @param index
		 * @param count
		 */
		@JavascriptInterface
		public void PopUp(String index,String count) {
			getqipao(index,count);
		}
    	
    	 
    	/**
		 * 获得GPS地理位置
		 * @param DoWithGPS：js回调方法名称
		 */
    	@JavascriptInterface
		public void GetGPS(String DoWithGPS) {
    		poses = 0;
    		DoWithGPSes = DoWithGPS;
    		InitLocation();
		}
    	
    	/**
    	 * 弹出右上角标题栏
    	 */
    	@JavascriptInterface
		public void ShowTopRightMenu() {
			getmenu();
		}
    	
    	/**
    	 * 接收支付宝参数
    	 */
    	@JavascriptInterface
		public void SetAlipayInfo(String ProductName, String Desicript, String Price,String Outtradeno) {
    		String orderInfo = SignUtils.getOrderInfo(NewAboutActivity.this, ProductName, Desicript, Price, Outtradeno);
            String sign = SignUtils.sign(NewAboutActivity.this, orderInfo);
    		try {
    			sign = URLEncoder.encode(sign, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + SignUtils.getSignType();
    		 
    		Runnable payRunnable = new Runnable() {  
                 
    		    @Override  
    		    public void run() {  
    		            // 构造PayTask 对象  
    		            PayTask alipay = new PayTask(NewAboutActivity.this);  
    		            // 调用支付接口
    		            String result = alipay.pay(payInfo);  
    		  
    		            Message msg = new Message();  
    		            msg.what = 1;  
    		            msg.obj = result;  
    		            paymHandler.sendMessage(msg);  
    		    } 
    		};  
    		 
    		Thread payThread = new Thread(payRunnable);  
    		payThread.start();  
		}
    	
    	/**
    	 * 接收微信支付参数
    	 */
    	@JavascriptInterface
    	public void SetWxpayInfo(String ProductName, String Desicript, String Price,String Outtradeno,String attach) {
    		
    	    WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
    	    WX_MCH_ID = getResources().getString(R.string.WX_MCH_ID);
    	    WX_API_KEY = getResources().getString(R.string.WX_API_KEY);
    	    WX_Outtradeno = Outtradeno;
    	    WX_attach = attach;
    	    req = new PayReq();
    	    sb = new StringBuffer();
    	    msgApi.registerApp(WX_APP_ID);
    		
    		String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
    	    String entity;
    	    StringBuffer xml = new StringBuffer();
    		try {
    			String  nonceStr = Util.genNonceStr();
    			
    			xml.append("</xml>");
    			
    			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
    			packageParams.add(new BasicNameValuePair("appid", WX_APP_ID));
    			if (!attach.equalsIgnoreCase("")) {
    				packageParams.add(new BasicNameValuePair("attach", attach));
				}
    			packageParams.add(new BasicNameValuePair("body", ProductName));
    			packageParams.add(new BasicNameValuePair("mch_id", WX_MCH_ID));
    			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
    			packageParams.add(new BasicNameValuePair("notify_url", receiveDate.get(0).get("WX_notify_url")));
    			packageParams.add(new BasicNameValuePair("out_trade_no",Outtradeno));
    			packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));
    			int floa = (int )(Double.parseDouble(Price)*100);
    			packageParams.add(new BasicNameValuePair("total_fee", String.valueOf(floa)));
    			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
    			String sign = Util.genPackageSign(packageParams,WX_API_KEY);
    			packageParams.add(new BasicNameValuePair("sign", sign));
    			entity = Util.toXml(packageParams);
    		} catch (Exception e) {
    			Log.e("TAG","genProductArgs fail, ex = " + e.getMessage());
    			entity =null;
    		}
    		
    		Log.e("orion",entity);

    		byte[] buf = Util.httpPost(url, entity);
    		String content = new String(buf);
    		Log.e("orion", content);
    		resultunifiedorder = Util.decodeXml(content);
    		sb.append("prepay_id\n" + resultunifiedorder.get("prepay_id")+ "\n\n");
    		 
    	    req.appId = WX_APP_ID;
    	    req.partnerId = WX_MCH_ID;
    	    req.prepayId = resultunifiedorder.get("prepay_id");
    	    req.packageValue = "Sign=WXPay";
    	    req.nonceStr = Util.genNonceStr();
    	    req.timeStamp = String.valueOf(Util.genTimeStamp());
    	    
    	    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
    	    signParams.add(new BasicNameValuePair("appid", req.appId));
    	    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
    	    signParams.add(new BasicNameValuePair("package", req.packageValue));
    	    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
    	    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
    	    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

    	    req.sign = Util.genAppSign(signParams,WX_API_KEY);
    	    sb.append("sign\n" + req.sign + "\n\n");
    	    Log.e("orion",signParams.toString());
    	    msgApi.registerApp(WX_APP_ID);
    	    msgApi.sendReq(req);
		}
    	/**
    	 * 微信账号登录
    	 */
    	@JavascriptInterface
		public void WXLogin(String returnDataType, String accessUrl){
    		SetWxlogin(returnDataType,accessUrl);
    	}
    	/**
    	 * 蓝牙请求
    	 */
    	@JavascriptInterface
    	public void OpenBluetooth(){
			Intent intent = new Intent();
			intent.setClass(NewAboutActivity.this, BluetoothActivity.class);
			startActivity(intent);
    	}
    	/**
    	 * 获取序列号
    	 */
    	@JavascriptInterface
    	public void GetDeviceInformation(String DoWithDeviceInformation){
    	      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
    	      String DeviceID = tm.getDeviceId();
              String jsurl = "javascript:" + DoWithDeviceInformation + "( '"+DeviceID+" ');";
              Message message = new Message();
              message.what = 10;
              message.obj = jsurl;
              mHandler.sendMessage(message);
    	}
   
	    /**
	     * 开此GPS功能
	     */
    	@JavascriptInterface
		public void OpenGPS(String userid) {
			if (receiveDate.get(0).containsKey("GpsPostUrl")&& receiveDate.get(0).get("GpsPostUrl").length() != 0) {
				if (AboutActivity.isOpenGps) {
					Toast.makeText(NewAboutActivity.this,R.string.GPSstart, Toast.LENGTH_SHORT).show();
				}else {
					isOpenGps = true;
					getGps(userid);
				}
			} else {
				Toast.makeText(NewAboutActivity.this,R.string.severpath, Toast.LENGTH_SHORT).show();
			}
		}
    	/**
    	 * 关闭GPS功能
    	 */
    	@JavascriptInterface
    	public void CloseGPS(){
    		if (receiveDate.get(0).containsKey("GpsPostUrl")&& receiveDate.get(0).get("GpsPostUrl").length() != 0) {
    			isOpenGps = false;
    			getGps("");
    		}
    	}
		/**
		 * 返回上一页
		 */
		@JavascriptInterface
		public void GoBack(){
			mHandler.sendEmptyMessage(8);
		}
		
		/**
		 * 回到顶部
		 */
		@JavascriptInterface
		public void GoTop() {
			runOnUiThread(new Runnable() { public void run() { webView.scrollTo(0, 0); } });
		}
		
		/**
		 * js上传图片接口
		 * @param receiveUrl：需要上传图片的地址
		 * @param showFun：js回调方法名称
		 * @param UserName：用户名字段，名称：值
		 * @param UserKey：用户id字段，名称：值
		 * @param IsCut：是否裁剪
		 * @param CutWidth
		 * @param CutHeight
		 * @param sourceType
		 * @param istoupload
		 */
		@JavascriptInterface
		public void UploadImage(String receiveUrl, String showFun,String UserName, String UserKey, String IsCut, String CutWidth, String CutHeight,String sourceType,String istoupload) {
			String[] nametemp = UserName.split(":");
			String[] keytemp = UserKey.split(":");
			  istouploads = istoupload; 
			if (istouploads.length()>2) {
				showFunS = showFun;
				uploadurl = receiveUrl;
				IsCutS = IsCut;
				CutWidthS = CutWidth;
				CutHeightS = CutHeight;
				isupload = true;
				sourceTypes = sourceType;
				mHandler.sendEmptyMessage(6);
			}else {
				if (nametemp.length == 2) {
					usernames = nametemp[0];
					usernamevalues = nametemp[1];
				}

				if (keytemp.length == 2) {
					userkeys = keytemp[0];
					userkeyvalues = keytemp[1];
				}
				showFunS = showFun;
				uploadurl = receiveUrl;
				IsCutS = IsCut;
				CutWidthS = CutWidth;
				CutHeightS = CutHeight;
				isupload = true;
				sourceTypes = sourceType;
				mHandler.sendEmptyMessage(6);
			}

			
		}
		/**
		 * js上传图片接口
		 * @param receiveUrl：需要上传图片的地址
		 * @param showFun：js回调方法名称
		 * @param UserName：用户名字段，名称：值
		 * @param UserKey：用户id字段，名称：值
		 * @param IsCut：是否裁剪
		 * @param CutWidth
		 * @param CutHeight
		 */
		@JavascriptInterface
		public void UploadImage(String receiveUrl, String showFun,String UserName, String UserKey, String IsCut, String CutWidth, String CutHeight) {
			istouploads = "1";
			String[] nametemp = UserName.split(":");
			String[] keytemp = UserKey.split(":");
			if (nametemp.length == 2) {
				usernames = nametemp[0];
				usernamevalues = nametemp[1];
			}

			if (keytemp.length == 2) {
				userkeys = keytemp[0];
				userkeyvalues = keytemp[1];
			}
			showFunS = showFun;
			uploadurl = receiveUrl;
			IsCutS = IsCut;
			CutWidthS = CutWidth;
			CutHeightS = CutHeight;
			isupload = true;
			sourceTypes = "0";
			mHandler.sendEmptyMessage(6);
		}


		@JavascriptInterface
		public void ExitApp() {
			String isOpenGps = getSharedPreferences("filename",
					Context.MODE_PRIVATE).getString("isOpenGps", "");
			String cookie = sharedPrefrences.getString("cookie", "");
			if (!isOpenGps.equalsIgnoreCase("true")) {
				// 停止后台服务
				Intent intent = new Intent(NewAboutActivity.this,
						MyService.class);

				stopService(intent);

			}
			// 是否要清除cookie
			if (cookie.equalsIgnoreCase("1")) {
				CookieSyncManager.createInstance(NewAboutActivity.this);
				CookieSyncManager.getInstance().startSync();
				CookieManager.getInstance().removeSessionCookie();
			}

			// 清空标题栏配置信息
			SharedPreferences sharedPreferences = getSharedPreferences(
					"headbar", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
			editor.putString("HeadBars", "");
			editor.putString("BackKeyUseTypes", "");
			editor.putString("ShowCloseButton", "");
			editor.putString("otherparam", "");
			editor.putString("cookie", "");
			editor.putString("backgroundcolors", "");
			editor.commit();// 提交修改
			
			SysApplication.getInstance().exit();
			
			// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
		}
	}

	
	// 监听android自带浏览器下载文件方法
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
					if (getIntent().hasExtra("R7")) {
						R7 = getIntent().getIntExtra("R7",
								R7);
						R8 = getIntent().getIntExtra("R8",
								R8);
						overridePendingTransition(R7,
								R8);
					} else if (getIntent().hasExtra("R3")) {
						R3 = getIntent().getIntExtra("R3",
								R3);
						R4 = getIntent().getIntExtra("R4",
								R4);
						overridePendingTransition(R3,
								R4);
					} else {
						overridePendingTransition(R3,
								R4);
					}
				}
			} catch (Exception e) {
				Toast.makeText(NewAboutActivity.this, R.string.isBrowser,
						Toast.LENGTH_SHORT).show();
			}

		}
	}


	private class SaveImage extends AsyncTask<String, Void, String> {
		// 执行比较费时的操作,此方法在子线程中执行
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			file = null;
			try {
				String SDState = Environment.getExternalStorageState();
				String foldname = getResources().getString(R.string.appname)
						+ "图片";
				if (SDState.equals(android.os.Environment.MEDIA_MOUNTED)) {
					// 获取sd卡的路径
					String sdcard = android.os.Environment
							.getExternalStoragePublicDirectory(
									android.os.Environment.DIRECTORY_DCIM)
							.getAbsolutePath();
					file = new File(sdcard + "/" + foldname);
					if (!file.exists()) {
						file.mkdirs();
					}

					// 截取imgurl的图片扩展名，无已知扩展名时以png为后缀
					if (imgurl.endsWith(".png") || imgurl.endsWith(".jpg")
							|| imgurl.endsWith(".jpeg")
							|| imgurl.endsWith(".gif")) {
						int idx = imgurl.lastIndexOf(".");
						String ext = imgurl.substring(idx);
						fileName = System.currentTimeMillis() + ext;
					} else {
						fileName = System.currentTimeMillis() + ".png";
					}
					file = new File(sdcard + "/" + foldname + "/" + fileName);
					InputStream inputStream = null;
					URL url = new URL(imgurl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(20 * 1000);
					if (conn.getResponseCode() == 200) {
						inputStream = conn.getInputStream();
					} else {
						conn.disconnect();
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					byte[] buffer = new byte[4096];
					int len = 0;
					FileOutputStream outStream = new FileOutputStream(file);
					try {
						while ((len = inputStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
					} finally {
						outStream.close();
						inputStream.close();
						conn.disconnect();
					}

					result = "图片已保存至：" + file.getAbsolutePath();
				}
			} catch (Exception e) {
				result = "保存失败！";
				file = null;
			}
			return result;
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用,后台的计算结果将通过该方法传递到UI 线程
		@Override
		protected void onPostExecute(String result) {
			if (file != null) {
				try {
					// 保存图片后发送广播通知更新数据库
					MediaStore.Images.Media.insertImage(getContentResolver(),
							file.getAbsolutePath(), fileName, null);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + file.getAbsolutePath())));
			}
			Toast.makeText(NewAboutActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		};

	}

	class MyAsyncTask extends AsyncTask<String, Integer, String> {
		FormFile formFile = null;
		String strResult = null;
		private Context context;
		private Activity activity;

		public MyAsyncTask(Activity ac) {
			activity = ac;
			context = activity;
			
		}
		// 执行比较费时的操作,此方法在子线程中执行
		@Override
		protected String doInBackground(String... parames) {
			StringBuffer result = new StringBuffer();
			String requestJson = parames[0];
			String callbackId = parames[1];
			if (callbackId.equalsIgnoreCase("7")) {
				String aa = "1234";
				System.out.println(aa);
			}
			if (url == null) {
				System.out.println("读取url地址失败");
			}
			try {
				String msgResult = null;
				int codeResult = 0;
				String contentType = null;
				String url = null;
				String tag = null;
				String method = null;
				String cache = null;
				String timeout = null;
				String dataType = null;
				String charset = null;
				String headers = null;
				String report = null;
				String returnAll = null;
				String file = null;
				String data = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				Map<String, String> map_params = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject(requestJson);
				if (jsonObject.has("url")) {
					url = jsonObject.getString("url");
				}
				HttpPost httpurl = new HttpPost(url);

				if (jsonObject.has("tag")) {
					tag = jsonObject.getString("tag");
				}
				if (jsonObject.has("method")) {
					method = jsonObject.getString("method");
				}
				if (jsonObject.has("cache")) {
					cache = jsonObject.getString("cache");
				}
				if (jsonObject.has("timeout")) {
					timeout = jsonObject.getString("timeout");
				}
				if (jsonObject.has("dataType")) {
					dataType = jsonObject.getString("dataType");
				}
				if (jsonObject.has("charset")) {
					charset = jsonObject.getString("charset");
				}
				if (jsonObject.has("headers")) {
					headers = jsonObject.getString("headers");
					JSONObject headObject = new JSONObject(headers);
					for (Iterator<String> it = headObject.keys(); it.hasNext();) {
						String key = it.next();
						httpurl.addHeader(key, headObject.getString(key));
					}
					
				}
				if (jsonObject.has("report")) {
					report = jsonObject.getString("report");
				}
				if (jsonObject.has("returnAll")) {
					returnAll = jsonObject.getString("returnAll");
				}

				if (jsonObject.has("file")) {
					file = jsonObject.getString("file");
					httpurl.addHeader("Content-Type", "multipart/form-data");
				}
				else {
					httpurl.addHeader("Content-Type", "application/x-www-form-urlencoded");
				}
				if (jsonObject.has("data")) {
					data = jsonObject.getString("data");
					JSONObject dataObject = new JSONObject(data);

					for (Iterator<String> it = dataObject.keys(); it.hasNext();) {
						String key = it.next();
						params.add(new BasicNameValuePair(key, dataObject.getString(key)));
						map_params.put(key, dataObject.getString(key));
					}
				}

				// 如果是post请求方式
				// 创建Post请求
				if ("post".equalsIgnoreCase(method)) {
					try {
						httpurl.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// 如果有上传一个以上文件的实例
					if (file != null) {
						// 将需要上传的文件转换成FormFile
						JSONObject fileObject = new JSONObject(file);
						Iterator<String> names = fileObject.keys();
						FormFile[] fromFiles = new FormFile[fileObject.length()];
						for (int i = 0; i < fromFiles.length; i++) {
							String headercontentType = null;
							String name = names.next();
							File picFile = new File(fileObject.getString(name));
							// 将URI统一资源定位符，转型为URL统一资源定位符
							android.net.Uri uri = Uri.fromFile(picFile);
							// 获取图片类型
							android.content.ContentResolver cR = getApplication()
									.getContentResolver();
							android.webkit.MimeTypeMap mime = android.webkit.MimeTypeMap
									.getSingleton();
							headercontentType = mime.getExtensionFromMimeType(cR
									.getType(uri));
							formFile = new FormFile(picFile.getName(), picFile,
									name, headercontentType);
							fromFiles[i] = formFile;
						}
						Map map_strResult = SocketHttpRequester.post(url, map_params,
								fromFiles);
						strResult = map_strResult.get("msg").toString();
						contentType = map_strResult.get("Content-Type").toString();
						codeResult = Integer.parseInt(map_strResult.get("code")
								.toString());
					} else {// 执行POST方法
						try {
							// 通过客户端请求对象执行请求，获得响应对象
							HttpResponse httpResponse = new DefaultHttpClient()
									.execute(httpurl);
							codeResult = httpResponse.getStatusLine()
									.getStatusCode();
							// 如果状态码为200，则请求成功
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								// 将服务器返回的消息通过EntityUtils类中的toString方法，转变成字符串
								strResult = EntityUtils.toString(httpResponse
										.getEntity());
								msgResult = "提交信息成功";
							} else {
								strResult = EntityUtils.toString(httpResponse
										.getEntity());
								msgResult = "提交信息失败";

							}
							if (httpResponse.containsHeader("Content-Type")) {
								contentType = httpResponse.getFirstHeader(
										"Content-Type").toString();
							} else {
								contentType = "Content-Type:application/json;charset=utf-8";
							}

						} catch (ClientProtocolException e) {
							msgResult = "网络信息异常";
							e.printStackTrace();

						} catch (IOException e) {
							msgResult = "网络信息异常";
							e.printStackTrace();
						}
					}
				} else {// 如果是get请求方式
					// 创建Get请求
					HttpGet httpRequest = new HttpGet(url);
					try {
						// 通过客户端请求对象执行请求，获得响应对象
						HttpResponse httpResponse = new DefaultHttpClient()
								.execute(httpRequest);
						codeResult = httpResponse.getStatusLine()
								.getStatusCode();
						// 如果状态码为200，则请求成功
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							// 将服务器返回的消息通过EntityUtils类中的toString方法，转变成字符串
							strResult = EntityUtils.toString(httpResponse
									.getEntity());
							msgResult = "提交信息成功";
						} else {
							strResult = EntityUtils.toString(httpResponse
									.getEntity());
							msgResult = "提交信息失败";
						}
						if (httpResponse.containsHeader("Content-Type")) {
							contentType = httpResponse.getFirstHeader(
									"Content-Type").toString();
						} else {
							contentType = "Content-Type:application/json;charset=utf-8";
						}
					} catch (ClientProtocolException e) {
						msgResult = "网络信息异常";
						e.printStackTrace();
					} catch (IOException e) {
						msgResult = "网络信息异常";
						e.printStackTrace();
					} catch (Exception e) {
						msgResult = "网络信息异常";
						e.printStackTrace();
					}

				}
				String jsonstr = "";
				if (contentType == null || contentType.length() <= 0) {
					jsonstr = "";

				} else {
					if (contentType.contains("json")) {
						jsonstr = strResult;
					} else if (contentType.contains("xml")) {
						jsonstr = strResult;
					} else if (contentType.contains("text")) {
						jsonstr = strResult;
					} else {
						jsonstr = null;
					}
				}

				HashMap map = new HashMap();
				map.put("code", codeResult);
				map.put("msg", msgResult);
				map.put("statuscode", codeResult);
				String hashjson = hashMapToJson(map);
				String respstr2 = toJsLiteral(jsonstr) + "," + hashjson;
				String callbackArg = callbackId.matches("-?\\d+") ? callbackId
						: escapeForJsUrl(JSONObject.quote(callbackId));
				String myUrl = "javascript:YdbOpen.resultForCallback("
						+ callbackArg + ",[" + respstr2 + "]" + ");";
				loadurl(myUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result.toString();
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用,后台的计算结果将通过该方法传递到UI 线程
		@Override
		protected void onPostExecute(String jsonData) {
			
		}
		private String toJsLiteral(String body) {
			if (body == null) {
				return "null";
			}
			if (body.length() == 0) {
				return body;
			}
			String literal;
			try {
				Object value = new JSONTokener(body).nextValue();
				if (value instanceof JSONObject || value instanceof JSONArray
						|| value instanceof Number || value instanceof Boolean) {
					literal = value.toString();
				} else {
					literal = JSONObject.quote(body);
				}
			} catch (JSONException e) {
				literal = JSONObject.quote(body);
			}
			return escapeForJsUrl(literal);
		}

		private String escapeForJsUrl(String literal) {
			return literal.replace("%", "\\u0025").replace("\u2028", "\\u2028")
					.replace("\u2029", "\\u2029");
		}

		private String hashMapToJson(HashMap map) {
			String string = "{";
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				string += "\"" + e.getKey() + "\":";
				string += "\"" + e.getValue() + "\",";
			}
			string = string.substring(0, string.lastIndexOf(","));
			string += "}";
			return string;
		}
	}


}
