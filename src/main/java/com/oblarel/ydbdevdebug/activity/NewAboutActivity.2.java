package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.stepcounter.StepDetector;
import com.oblarel.ydbdevdebug.utility.HorizontalProgressBarWithNumber;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.NewMyListener;
import com.oblarel.ydbdevdebug.utility.NewPullToRefreshLayout;
import com.oblarel.ydbdevdebug.utility.TypegifView;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.zf.myzxing.CaptureActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import org.json.JSONArray;

public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {

	public static boolean isrefresh = false; // 下拉刷新是否关闭
	public static boolean isweinxin = false;
	public static boolean iswxpay = false;
	public static String returnurl = "";
	RelativeLayout back_layout; // 等待提示布局
	private RelativeLayout btn_file;
	RelativeLayout cancel;
	int d;
	String id;
	RelativeLayout image;
	ImageView imageView;
	RelativeLayout image_set;
	TextView iv_title; // 标题
	private RelativeLayout layout_middle;
	RelativeLayout layout_middle_top;
	LinearLayout layout_right;
	RelativeLayout layout_top; // 标题栏布局
	NewPullToRefreshLayout linearlayout; // 整个webview的根布局
	int m;
	private Timer mTimer;
	ValueCallback<Uri> mUploadMessage;
	public SharedPreferences newstepsharedPreference;
	String outPathString;
	String path;
	private RelativeLayout pickPhotoBtn;
	HorizontalProgressBarWithNumber progressabout; // 当前页面的加载条
	RelativeLayout releativeerror; // 出错布局
	RelativeLayout releativeselect;
	RelativeLayout releativeview;
	private SharedPreferences sharedPrefrences; // 加载时背景颜色
	ShowShare showshare; // 第三方分享
	private RelativeLayout takePhotoBtn;
	TypegifView view;
	View view1; // 对话框的分割线
	View view2;
	PullableWebView webView;
	int year;
	String accessUrls = "";
	private long timeout = 20000; // 超时的时间设定
	private final int MSG_PAGE_TIMEOUT = 1; // 超时
	private final int MSG_CONNECT_TIMEOUT = 2;
	private final int MSG_CONNECT_SUCCESS = 3; // 成功

	String myPageTitle = ""; // 加载页面的标题
	boolean isshown = true;

	private int MAX_WIDTH = 0;
	private boolean hasMeasured = false;
	Activity activity = this;

	private boolean isread = false;

	/** 视频播放 */
	private FrameLayout frameLayout = null;

	String wifiSsids = "";

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAGE_TIMEOUT:
				int newprogress = 80;
				try {
					if (receiveDate.get(0).get("RemindPercent") != null) {
						newprogress = Integer.parseInt(receiveDate.get(0).get(
								"RemindPercent")); // 加载超过该进度，则视为加载完成
					}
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
				releativeselect.setVisibility(View.VISIBLE);

				break;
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
			case 8:
				// 控制标题栏的显示与隐藏
				if (webView.canGoBack()) {
					if (receiveDate.get(0).get("RightMenuIsShow")
							.equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(9); // 隐藏右边设置按钮
					} else {
						mHandlers.sendEmptyMessage(8); // 显示右边设置按钮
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
			case 9:
				addImageClickListner();
				break;
			case 10:
				loadurl(msg.obj.toString());
				break;
			}
		}
	};
	Runnable stoprunnable = new Runnable() { // 停止当前页面的加载
		@Override
		public void run() {
			webView.stopLoading();
		}

	};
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
	private View myView = null;

	boolean isMenuVisible = true;
	String imgurl = "";
	AlertDialog builds = null;

	long lastClickTime = 0; // 快速点击的按钮不连续处理

	boolean isblack = true;

	String HeadBars = "1", DrageRefreshs = "1",
			HeadBarExceptionLists = "", DragRefreshExceptionLists = "";
	boolean ismenuautos = false;

	// 播放视频时的回调
	private WebChromeClient.CustomViewCallback myCallBack = null;
	boolean ismorebutton = true;

	// 控制标题栏、按钮和背景颜色
	Handler mHandlers = new Handler() {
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

	AlertDialog buildreload = null;
	String headbar = "1";
	boolean isheadbar = true;
	boolean isOpenGps = false;
	int poses = 0;
	String[] temp = null;
	boolean isYDBSet = false, isSetGlobal = false; // 标题栏和下拉刷新是否全局设置
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();
	JSONArray array = new JSONArray();

	protected List<InfoSort> mData = new ArrayList<InfoSort>(); // 菜单要显示的数据

	String YDBtitle = "";
	String CashTimes = "15";// 缓存时间
	String CashTimeUnits = "m";
	String times = "";
	String BackKeyUseTypes = "0";
	String ShowCloseButton = "0";
	boolean imageviewstate = false;
	boolean iserror = false;
	public boolean isontouch = false;
	boolean islanfscape = false, island = false, isupload = false;
	String uploadurl = "", usernames = "", userkeys = "", usernamevalues = "",
			userkeyvalues = "";// 上传的参数
	String IsCutS = "0", CutWidthS = "", CutHeightS = "", showFunS = "";// 上传图片是否需要裁剪等功能的参数
	File temps = null;
	String backgroundcolors = "#efefef";
	public String appState = "";
	String isTimeOut = "0";
	String apps_id = "";
	boolean isversion = false;
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	long lastClickTimes = 0; // 快速点击的按钮不连续处理
	ArrayList<String> picPathList = new ArrayList<String>();
	boolean isdev = false;// 是否连接设备
	String sourceTypes = "0";
	String istouploads = "1";
	String appid = "";
	public boolean isopennewwindow = false;
	String backimage = "1";
	boolean loadflag = false;
	int R5 = R.anim.from_left_right_in;
	int R6 = R.anim.from_left_right_out;
	int R7 = R.anim.from_right_left_in;
	int R8 = R.anim.from_right_left_out;
	boolean iswritetext = false;
	String singleDisInfo = "";
	/*** 计步器数据 */
	private Double distance = 0.0;
	private int step_length = 0;
	private int weight = 0;
	private int total_step = 0;
	boolean isstepclear = false;
	String dates = "", newdates = "", GetHealthSteps = "";

	// 计步数据的更新，跨天时清零
	Handler stephandler = new Handler() {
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

	String UserAgentTypes = "0";
	String myuseragent = "";
	String UserAgentContents = "";
	String price = "", orderName = "", showwxpaytitle = "", single_orderid = "",
			notifyurl = "", from = "", token = "", wecha_id = "";

	// 下拉刷新的监听
	public NewMyListener listener = new NewMyListener() {
		@Override
		public void onRefresh(NewPullToRefreshLayout pullToRefreshLayout) {
			super.onRefresh(pullToRefreshLayout);
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			if (!isrefresh) {
				webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
				isblack = false;
				webView.reload();
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
		}
	};

	// 菜单项的点击
	AdapterView.OnItemClickListener listeners = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long rowId) {
			if (mData.get(position).getType().equalsIgnoreCase("3")) {
				layout_middle_top.setVisibility(View.GONE);
				layout_right.setVisibility(View.INVISIBLE);
				new AsynMove().execute(30);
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
				new AsynMove().execute(30);
				webView.loadUrl(mData.get(position).getWeburl());
			}
		}
	};

	private Handler showController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showDialog(NewAboutActivity.this, 1);
		}
	};

	public WebChromeClient mychrome = new WebChromeClient() {
		private View xprogressvideo;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callBack) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			island = true;
			layout_top.setVisibility(View.GONE);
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
				if (isheadbar) {
					layout_top.setVisibility(View.VISIBLE);
				}

			}
		}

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

	private Handler ErrorController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			releativeerror.setVisibility(View.GONE);
		}
	};

	public WebViewClient myclient = new WebViewClient() {

		/**
		 * h5处理ssl证书问题
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean abc = true;
			try {
				if (iserror) {
					releativeerror.setVisibility(View.VISIBLE);
				}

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
							if (url.startsWith("newtab:")) {
								s = url.substring(7);
							} else {
								s = url;
							}

							Intent intent = new Intent();
							intent.putExtra("weburl", s);
							if (isSetGlobal) {
								intent.putExtra("HeadBars", HeadBars);
								intent.putExtra("DrageRefreshs", DrageRefreshs);
								intent.putExtra("DragRefreshExceptionLists", DragRefreshExceptionLists);
								intent.putExtra("HeadBarExceptionLists", HeadBarExceptionLists);
							}
							intent.setClass(NewAboutActivity.this,
									NewAboutActivity.class);
							startActivity(intent);
						}
					}
					abc = false;
				} else if (url.startsWith("app")) {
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
					abc = false;
				} else if (url.startsWith("tel")) {
					try {
						back_layout.setVisibility(View.GONE);
						Intent in = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						NewAboutActivity.this.startActivity(in);

					} catch (Exception e) {
					}
					abc = true;
				} else {
					if (receiveDate.get(0).get("RightMenuIsShow")
							.equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(9); // 隐藏右边设置按钮
					} else {
						mHandlers.sendEmptyMessage(8); // 显示右边设置按钮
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
					abc = false;
				}

			} catch (Exception e) {

			}

			return abc;
		}

		/**
		 * 页面加载出错时显示出错布局
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			try { // 当出错显示的时候，网络请求超时提示取消
				if (buildreload != null && buildreload.isShowing()) {
					buildreload.dismiss();
				}
				if (description.contains("ERR_UNKNOWN_URL_SCHEME")) {
				} else {
					iserror = true;
					releativeerror.setVisibility(View.VISIBLE);
					Load404Page();
				}
			} catch (Exception e) {
			}
		}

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

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (iserror) {
				releativeerror.setVisibility(View.VISIBLE);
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

			if (receiveDate.get(0).get("IsCloseRefresh")
					.equalsIgnoreCase("0")) {
				isrefresh = true;
			} else {
				isrefresh = false;
			}
			path = url;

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
			if (url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?")) {

				if (receiveDate.get(0).containsKey("WeChatAccessUrl")
						&& receiveDate.get(0).get("WeChatAccessUrl") != null
						&& receiveDate.get(0).get("WeChatAccessUrl").length() != 0) {

					accessUrls = receiveDate.get(0).get("WeChatAccessUrl");
					if (!isweinxin) {
						isweinxin = true;
						SetWxlogin("1", "");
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
					returnurl = receiveDate.get(0).get("WX_return_url");
					if (returnurl == null || returnurl.length() == 0) {
						returnurl = "http://shop.example/index.php?g=Wap&m=" + from
								+ "&a=payReturn&nohandle=1&token=" + token
								+ "&wecha_id=" + wecha_id + "&orderid="
								+ single_orderid;
					}
					String notifyurl = receiveDate.get(0).get("WX_notify_url");
					if (notifyurl == null || notifyurl.length() == 0) {
						notifyurl = "http://shop.example/wxpay/notice.php";
					}
					setwxpay(single_orderid, single_orderid, price, single_orderid,
							"", notifyurl);
				}
			} else if (url.contains("/Wap/Weixin/pay/") && !iswxpay) {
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
				String notifyurl = NewAboutActivity.this.getResources()
						.getString(R.string.WX_notify_url);
				if (notifyurl == null || notifyurl.length() == 0) {
					notifyurl = "http://shop.example/wxpay/notice.php";
				}
				setwxpay(single_orderid, single_orderid, price, single_orderid,
						"", notifyurl);
			}

			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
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
						mTimer = new Timer();
						TimerTask tt = new TimerTask() {
							@Override
							public void run() {
								Message m = new Message();
								m.what = MSG_PAGE_TIMEOUT;
								mHandler.sendMessage(m);
								mTimer.cancel();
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
			if (getResources().getString(R.string.wechats)
					.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
				showshare.showShare(myPageTitle, url);
			} else {
				showshare.showShare(myPageTitle, "", "", url, false, null);
			}
		}
	};

	private Handler showControllers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getSource();
		}
	};

	// 上传结果与等待提示的处理
	private Handler mhandlers = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				back_layout.setVisibility(View.GONE);
				Toast.makeText(NewAboutActivity.this, R.string.uploadpatherror,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
			{
				back_layout.setVisibility(View.GONE);
				String s = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj
						+ "\n耗时：" + UploadUtil.getRequestTime() + "秒";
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
					webView.loadUrl("javascript:" + showFunS + "( '" + safeResult + " ');");
				}

				break;
			}

			case 5:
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

}
