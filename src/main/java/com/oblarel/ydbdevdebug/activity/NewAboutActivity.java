package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.oblarel.ydbdevdebug.alipay.PayResult;
import com.oblarel.ydbdevdebug.ansyimage.GetImage;
import com.oblarel.ydbdevdebug.audioplayers.AudioPlayer;
import com.oblarel.ydbdevdebug.utility.HorizontalProgressBarWithNumber;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.NewMyListener;
import com.oblarel.ydbdevdebug.utility.NewPullToRefreshLayout;
import com.oblarel.ydbdevdebug.utility.TypegifView;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;
import net.tsz.afinal.http.HttpHandler;
import org.json.JSONArray;

/**
 * Handles Alipay results on its message handler and also acts as the UploadUtil upload-progress
 * listener.
 */
public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
		
	/**
	 * These static fields are shared by every instance of this activity and keep their values for
	 * the life of the process, not of one screen.
	 */
	public static IWXAPI wxApi;
	public static String WX_APP_IDS = "";
	public static String WX_CODE = ""; 
	public static String WX_API_KEYS = "";
	public static boolean isWXLogin=false;
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	/**
	 * The upload message codes 4 and 5 do not overlap the photo request codes 1, 2, 3 and 6. The
	 * pay and upload flags below reuse 1 and 2, so each code is only unique within its own
	 * handler.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;

	private static final int UPLOAD_IN_PROCESS = 5;
	
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int TO_SELECT_PHOTO = 3;
	public static final int TO_SELECT_PIC = 6;
	
	
	public static final String KEY_PHOTO_PATH = "photo_path";

	static final int DOUBLE_CLICK_TIME_SPACE = 300;

	/**
	 * This is a blank final, as are MSG_CONNECT_TIMEOUT and MSG_PAGE_TIMEOUT. Every constructor
	 * must assign each of them exactly once, or the class will not compile.
	 */
	private final int MSG_CONNECT_SUCCESS;
	/**
	 * These are the msg.what values read by paymHandler. SDK_PAY_FLAG carries a raw result string
	 * and SDK_CHECK_FLAG carries an object that is only shown in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private final int MSG_CONNECT_TIMEOUT;
	private final int MSG_PAGE_TIMEOUT;
	
	
	private Timer mTimer;
	private long cachesize;
	public  SharedPreferences newstepsharedPreference;
	//文件上传使用
	private static final String FILENAME = "filename";
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	
	int year;
	int m;
	int d;
	String dates;
	String newdates;
	public static boolean isRefreshtype=false;
	String GetHealthSteps;
	String HeadBars;
	String DrageRefreshs;
	String HeadBarExceptionLists;
	String DragRefreshExceptionLists;
	String wifiSsids;
	String singleDisInfo;
	private int total_step;
	private int step_length;
	private int weight;
	private Double distance;
	boolean isstepclear;
	Handler stephandler;
	String[] temp;
	JSONArray array;
	String YDBtitle;
	String IsCutS;
	String CutWidthS;
	String CutHeightS;
	String notifyurl;
	public static boolean isrefresh=false;
	TypegifView view;
	ImageView imagegif;
	private String photoUrl;
	private static final int SPEED = 30;
	/** 睡眠时间 */
	private static final int sleep_time = 5;
	
	long lastClickTimes;
	public static boolean newabout = false;
	public static boolean isweinxin = false;
	public static boolean iswxpay = false;
	public static float low_version;
	private FileOutputStream fos;
	static boolean flag = true;
	PayReq req;
	public static String returnurl = "";
	Map<String,String> resultunifiedorder;
	String callfunctions;
	Uri resulturi;
	String id;
	public static String app_update_url;
	public static float app_version;
	private String picPath;
	public static String upgraderemindinfos;
	public String packageName;
	private String mypicPath;
	private static final String FILENAMES = "headbar";
	GetImage newgetimage;
	String returnDataTypes = "";
	String openID;
	String mAppid;
	String otherparamesters;
	String qqtokenResult;
	String qqtoken;
	String qqjson;
	String QQpathUrl;
	String resolution;
	UserInfo userInfo;
	IUiListener userInfoListener;
	IUiListener loginlistener;
	QQAuth mQQAuth;
	Tencent mTencent;
	BitmapDisplayConfig bigPicDisplayConfig;
	BitmapUtils bitmapUtils;
	String accessUrls="";
	/**
	 * 微信
	 */
	final IWXAPI loginmsgApi = WXAPIFactory.createWXAPI(this, null);// 微信登陆
	/**
	 * Both instances are built while the activity is being constructed, before onCreate. They use
	 * this activity as the context and pass no app id.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	String WX_APP_ID;
	String WX_API_KEY;
	String WX_MCH_ID;

	// 处理支付宝支付结果
	private Handler paymHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The handler is created as a field with no Looper argument. It therefore delivers on
			// the looper of the thread that constructs the activity.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// This local variable shadows the static returnurl field, so this handler never
				// changes NewAboutActivity.returnurl.
				String returnurl = "";
				// TextUtils.equals treats a null status as unequal instead of throwing. A null
				// status therefore falls through to the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(NewAboutActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// This requires receiveDate to be non-null and non-empty, with a "return_url"
					// entry in its first map. An empty list or a missing key throws here.
					if (receiveDate.get(0).get("return_url").startsWith("app")) {
						returnurl = outPathString + "/" + appid + receiveDate.get(0).get("return_url").substring(5);
						returnurl = "file://" + returnurl;
					}
					// The payment result string is appended as the query part, after "?".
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
	 * 临时文件
	 */
	File temps;
	ValueCallback<Uri> mUploadMessage;
	
	public NewMyListener listener ;
	AdapterView.OnItemClickListener listeners;
	Intent myintent;
	
	boolean isversion;

	private Intent lastIntent;
	
	private SharedPreferences sharedPrefrences;
	
	private Uri photoUri;

	public boolean issliding;
	
	long lastClickTime;
	
	public boolean isopennewwindow;
	//导航栏的控件
	RelativeLayout layout_middle_top;
	private RelativeLayout layout_middle;
	RelativeLayout layout_top;
	ShowShare showshare ;
	CheckVersion checkVersion;
	
    public boolean isontouch;
    
	View view1 ;
	View view2;
	boolean isConntentvisible;
	
	String istouploads;
	String uploadurl;
	String sourceTypes;
	ArrayList<String> picPathList;

	private int window_width;
	private int mTouchSlop;

	ImageView imageView;

	String backimage;
	
	String usernames;
    String usernamevalues;
	String userkeys;
	String userkeyvalues;
	
	String apps_id;
	String local_version_name;
	float local_version;

	boolean isMenuVisible;
	
	String imgurl;
	
	boolean isshown;
	
	boolean isblack;
	
	 boolean isOpenGps;
	 String latitude;
	 String longitude;
	 String headbar;
	 
	 boolean isYDBSet;
	 boolean isSetGlobal;
	 
	 String backgroundcolors;
	String showFunS;
	boolean ismenuautos;
	boolean ismorebutton;
	Handler mHandler;
	Runnable stoprunnable;
	
	public String appState ;
	String isTimeOut;
	private float xDown;
	private float ydown;
	private float xMove;
	private float xUp;
	private float yup;
	private int MAX_WIDTH;
	private boolean hasMeasured;
	String myPageTitle;

	Activity activity;
	private boolean isread;
	private AudioPlayer mAudioPlayer;
	private ScheduledExecutorService scheduledExecutorService;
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
	File file;
	String fileName;
	String filepath;
	String path;
	String media;
	HttpHandler handle;
	String CashTimes;
	String CashTimeUnits;
	String times;
	String BackKeyUseTypes;
	String ShowCloseButton;
	
	String wecha_id;
	String token;
	String from;
	
	boolean island;
	boolean islanfscape;
	public LocationClient mLocationClient;
	String DoWithGPSes;
	String DoWithScans;
	String DoWithSpeechRecognitions;
	String scancallbackid;
		
		boolean iserror;
		
		Runnable runnable;
		Handler mHandlers;
		private Handler mhandlers;
		private Handler showController;
		private Handler showControllers;
		private Handler ErrorController;
		private Handler delayToStartPlay;
		public WebChromeClient mychrome;
		private View myView;
		private WebChromeClient.CustomViewCallback myCallBack;
		private FrameLayout frameLayout;
		
	 public WebViewClient myclient;
	 WebSettings settings;
	 String UserAgentTypes;
	 String myuseragent;
	 String UserAgentContents;

	   boolean isdev;
	   String single_orderid;
	   String price;
	   String orderName;
	   String showwxpaytitle ;
	 	String outPathString;
		    HorizontalProgressBarWithNumber progressabout;
		    PullableWebView webView;
		    RelativeLayout back_layout;
		    TextView iv_title;
		    RelativeLayout releative;
		    RelativeLayout releativecloud;
		    RelativeLayout releativeerror;
		    RelativeLayout releativelayoutprogress;
		    RelativeLayout releativeprogress;
		    RelativeLayout releativeselect;
		    RelativeLayout releativeview;
		    RelativeLayout progressimage;
		    RelativeLayout closetextview;
		    RelativeLayout cancel;
		    RelativeLayout save;
		    RelativeLayout image;
		    RelativeLayout image_set;
		    TextView textcolse;
		    TextView tv_title;
		    NewPullToRefreshLayout linearlayout;
		    LinearLayout ll_webview;
		    String appid;
			
		    private long timeout = 20000L;// 默认为20s
		    
		    boolean loadflag;
		    boolean imageviewstate;
		    LinearLayout layout_right;   
		    ListView right_listview;
			List<Map<String,String>> receiveDate;
			List<Map<String,String>> receiveDates;
			protected List<InfoSort> mData;
			private Animation animHide;
			private Animation animShow;
			AlertDialog builds;
			AlertDialog buildreload;
			StringBuffer sb;
			int poses;
			boolean iswritetext;
			int R5;
			int R6;
			int R7;
			int R8;
			boolean isheadbar;//头部导航的状态
			 boolean isupload;
}
