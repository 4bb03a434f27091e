package com.oblarel.ydbdevdebug.activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.oblarel.ydbdevdebug.ansyimage.GetImage;
import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.GetPathFromUri;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.zf.myzxing.CaptureActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 文件名：NewAboutActivity
 * 描述：内置浏览器
 */
public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {


	ListView right_listview;
	RelativeLayout back_layout;
	RelativeLayout image_set;
	RelativeLayout image;
	RelativeLayout save;

	RelativeLayout releativeview;
	RelativeLayout closetextview;
	RelativeLayout releative;
	RelativeLayout cancel;
	RelativeLayout releativeerror;
	RelativeLayout releativeselect;
	private RelativeLayout releativedev;
	private RelativeLayout btn_dev;
	private RelativeLayout btn_canceldev;
	private RelativeLayout btn_file;

	PullableWebView webView;
	ImageView imageView;


	//获取路径
	String filepath;
	String path;
	private String picPath;
	Uri resulturi;
	File file;
	String id;
	String latitude, longitude;
	boolean  isupload;

	GetImage newgetimage;
	private Timer mTimer;

	private RelativeLayout  layout_middle;
	LinearLayout layout_right;
	RelativeLayout layout_middle_top;


	private Animation animHide;
	public static boolean  newabout = false;

	private long cachesize;
	public String packageName;

	boolean  loadflag;
	public  static  boolean isWXLogin = false;

	IUiListener loginlistener;

	int R7;
	int R8;
	AdapterView.OnItemClickListener listeners;

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case  R.id.image_set:
				// The package size is queried only while cachesize is still 0. Failures are
				// printed and the menu opens anyway.
				if (cachesize==0) {
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout_middle.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				// A left margin of 0 or more means the side menu is closed. The list gets its
				// click listener and the content moves by -30. Otherwise clicks are turned off and
				// it moves back by 30.
				if (params.leftMargin>=0){
					right_listview.setOnItemClickListener(listeners);
					new AsynMove().execute(-30);
				}
				else {
					right_listview.setOnItemClickListener(null);
					new AsynMove().execute(30);
				}
				break;
			case R.id.image:

				// A full-screen custom view is closed first, and the press does nothing else.
				if (inCustomView()) {
					hideCustomView();
					break;
				}


				if (layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMove().execute(30);
					break;
				}

				if (webView.canGoBack()) {
					// Before going back, the right menu (messages 9/8) and the title bar (1/2) are
					// restored from the first row of receiveDate. That row must exist and hold
					// both keys.
					if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
						mHandlers.sendEmptyMessage(9);
					}
					else {
						mHandlers.sendEmptyMessage(8);
					}

					if (receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")) {
						isheadbar = false;
						mHandlers.sendEmptyMessage(1);
					}
					else {
						isheadbar = true;
						mHandlers.sendEmptyMessage(2);
					}

					// The timer is cancelled and dropped before leaving the page, so no scheduled
					// task runs against the next page. Setting it to null makes the later null
					// checks skip it.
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

						// The exit animation comes from the R7/R8 extras if present, else the
						// R3/R4 extras, else the current R3/R4. It is set right after finish() so
						// it applies to this close.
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
			case R.id.closetextview:

				if (layout_right.isShown()) {
					layout_middle_top.setVisibility(View.GONE);
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMove().execute(30);
					break;
				}

				if (getIntent().hasExtra("notice")) {
					Intent intent = new Intent();
					intent.putExtra("First", "onepage");
					intent.putExtra("Second", "0");
					intent.putExtra("notices","notices");
					intent.setClass(NewAboutActivity.this, ZitianNewsActivity.class);
					startActivity(intent);
					// Loading about:blank replaces the shown page before the activity finishes.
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


			case R.id.dialogconfirm:
				builds.dismiss();
				new SaveImage().execute();
				break;

			case R.id.dialogcancel:
				builds.dismiss();
				break;


			//退出应用
			case R.id.btn_dev:

				releativedev.setVisibility(View.GONE);
				SysApplication.getInstance().exit();

				break;


			//取消切换dev
			case R.id.btn_canceldev:
				releativedev.setVisibility(View.GONE);

				break;



			case R.id.releativego:
				loadflag = false;
				buildreload.dismiss();
				break;


			case R.id.releativereload:
				loadflag = false;
				buildreload.dismiss();
				releativeview.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				// && binds tighter than ||. With IsCloseLoad "1" the back layout always shows;
				// with "2" it shows only when the url starts with "http".
				if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && url.startsWith("http")) {
					back_layout.setVisibility(View.VISIBLE);
				}

				webView.reload();
				break;


			case R.id.imageView:
				releativeview.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && url.startsWith("http")) {
					back_layout.setVisibility(View.VISIBLE);
				}
				// The error flag makes the back key leave the activity and not walk history.
				iserror = true;
				releativeerror.setVisibility(View.VISIBLE);
				webView.reload();

				break;


			case R.id.releativeselect:
				releativeselect.setVisibility(View.GONE);
				// Passing null ends the page's pending file request, so the page is not left
				// waiting for a file.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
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
			default:
				releativeselect.setVisibility(View.GONE);

				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}

				break;

		}
	}


	private View myView = null;

	/**
	 * myView is non-null while a full-screen custom view is shown.
	 */
	public boolean inCustomView() {
		return (myView != null);
	}

	public WebChromeClient mychrome;

	public void hideCustomView() {

		mychrome.onHideCustomView();
	}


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
				new AsynMove().execute(30);
				return false;
			}

			else if (webView.canGoBack()  && BackKeyUseTypes.equalsIgnoreCase("0") && iserror == false)
			{
				if (receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")) {
					mHandlers.sendEmptyMessage(9);
				}
				else {
					mHandlers.sendEmptyMessage(8);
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


	private void takePhoto() {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		File dirs = new File(FileManager.getSaveFilePath());
		if (!dirs.exists()) {

			dirs.mkdirs();
		}


		// Each capture gets a new name, for example "<save dir>/<current millis>.jpg".
		// onActivityResult reads it back under request code 110.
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

		Intent i = new Intent();
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(i, 2);
	}

	private void pickFile() {

		Intent i = new Intent();
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(i, 100);
	}

	ValueCallback<Uri> mUploadMessage;

	String  uploadurl;
	String IsCutS, CutWidthS,CutHeightS;

	/**
	 * Request codes: 2 is the gallery, 110 the camera, 100 any file, 11101 the QQ login. Other
	 * codes take the last branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 11101: QQ 登录回调
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode,resultCode,data,loginlistener);
		}
		else {
			if (resultCode == RESULT_OK) {
				if (requestCode == 2) {


					try {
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
						// The camera writes to the path set in takePhoto through EXTRA_OUTPUT, so
						// the path is read from the field and not from data.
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

						if (resulturi != null) {

							// file: URIs are turned into a path by stripping the scheme. Other
							// URIs are resolved through GetPathFromUri.
							if (resulturi.toString().startsWith("file:"))
							{
								picPath = resulturi.toString().replace("file://", "");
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

				// This match is case-sensitive, so a name ending in ".JPG" skips the image path
				// and is handed over unchanged through resulturi.
				if (picPath != null && (picPath.endsWith(".jpg") || picPath.endsWith(".png") || picPath.endsWith(".jpeg") || picPath.endsWith(".gif") || picPath.endsWith(".bmp") )) {

					try {
						// If reading EXIF fails, latitude and longitude keep their values from the
						// previous pick.
						ExifInterface exif = new ExifInterface(picPath);
						latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
						longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
					} catch (Exception e) {
						e.printStackTrace();
					}


					Log.i("picpath",isupload+"");

					if (isupload) {


						// IsCutS "1" opens the crop screen, and its result is uploaded later from
						// onResume through CropImageActivity.newflag. Any other value scales the
						// image to CutWidthS x CutHeightS, which must be integer strings or
						// parseInt throws.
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
						File file =  newgetimage.DisplayImage(picPath);

						if (file != null) {
							Uri uri = Uri.fromFile(file);
							// With no pending callback this returns early, so neither
							// picPathList.add nor super.onActivityResult runs.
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
							}
						}

					}
				} else {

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
				if (mUploadMessage != null) {

					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}


			// This runs for every result except the QQ login, so a null picPath is added when
			// nothing was picked.
			picPathList.add(picPath);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	List<Map<String, String>>receiveDate;
	boolean ismorebutton;
	String backimage;
	String DoWithScans;
	Handler mHandlers;

	AlertDialog builds;
	AlertDialog buildreload;

	boolean isheadbar;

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

	String BackKeyUseTypes;
	boolean iserror;
	ArrayList<String> picPathList;

	@Override
	protected void onPause() {
		super.onPause();

		// A chooser left open when the activity pauses is closed, and its callback gets null so
		// the page's request ends.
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

		// Another page can leave a javascript: URL to run or "1" to reload. Either is reset to "0"
		// so it runs once.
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

		pos = 0;
		loadflag = false;

		// Progress below 100 means the page is still loading. The back layout is shown or hidden
		// by the same IsCloseLoad rule used elsewhere.
		if (webView.getProgress() < 100) {
			if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && webView.getUrl().startsWith("http")) {
				back_layout.setVisibility(View.VISIBLE);
			}
		}
		else {
			back_layout.setVisibility(View.GONE);
		}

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

		releativeselect.setVisibility(View.GONE);

		// The flag is cleared before the call so that one scan result reaches the page only once,
		// even if onResume runs again.
		if (CaptureActivity.newflag) {
			CaptureActivity.newflag = false;
			// The scan result is escaped before it is put between quotes in the call.
			// String.valueOf turns a null result into the text "null".
			webView.loadUrl("javascript:"+DoWithScans+"( '"+  toJsStringContent(String.valueOf(CaptureActivity.results)) +" ');");
		}
		getSpeechResult();

		if (isWXLogin) {

			if (receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("1") || receiveDate.get(0).get("IsCloseLoad").equalsIgnoreCase("2") && webView.getUrl().startsWith("http")) {
				back_layout.setVisibility(View.VISIBLE);
			}
			loadWXUserInfo();
		}


		// The flag is cleared first, so one cropped image is uploaded once. A null path means the
		// crop gave nothing.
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


}
