/*
 * Lets a signed-in user pick one app from a list the server returns, then fetches or opens that
 * app's packaged content. Loading starts from MyReceiver. When it sees a connected network and no
 * list yet, it runs DownLoadTask, which fills newappInfos through getJson off the UI thread, binds
 * the grid, preselects the first app and wires the remaining click handlers. Tapping a grid item
 * changes the shared appid and saves it under "headbar". Tapping the adjust area runs ReadTask,
 * which compares the locally stored zip and XML versions with the server's and then starts
 * ProgressDialogActivity or ZitianNewsActivity.
 */
package com.oblarel.ydbdevdebug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.ydbdevdebug.ansyimage.ImageLoader;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.exception.CrashApplication;
import com.oblarel.ydbdevdebug.utility.AppInfo;
import com.oblarel.ydbdevdebug.utility.CircularImage;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;
import com.oblarel.ydbdevdebug.utility.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdjustDownloadActivity extends BaseActivity {
	MyGridView gridview;
	TextView appnametext;
	ProgressBar progresscloud;
	RelativeLayout releativeappinfo;
	RelativeLayout releativegrid;
	CircularImage headimage;
	RelativeLayout releativeadjust;
	RelativeLayout back_layout;
	RelativeLayout releativeexit;
	RelativeLayout appinfo;
	private Animation animHide;
	private Animation animShow;
	ViewHolder holder;
	AppInfo appInfo;
	/**
	 * Starts empty and is replaced as a whole by DownLoadTask. Once it is non-empty, MyReceiver
	 * stops reloading, and both the adapter and the item listener index into it by grid position.
	 */
	List<AppInfo> newappInfos = new ArrayList<AppInfo>();
	private ImageLoader mImageLoader;
	SharedPreferences dataBase;
	String userid = "";
	/**
	 * Empty until DownLoadTask or a grid tap sets it; the adjust handler treats null or empty as
	 * no app chosen.
	 */
	String appid = "";
	/**
	 * Read from the per-app preferences file named appid + "filename" before ReadTask runs,
	 * defaulting to "0", and sent to the server as the local package version.
	 */
	String svnversion;
	/**
	 * Created with the activity so that onDestroy unregisters the same instance onCreate
	 * registered.
	 */
	MyReceiver receiver = new MyReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 查找界面控件
		setContentView(R.layout.layout_adjustthird);
		// 添加Activity到堆栈
		CrashApplication.getInstance().addActivity(AdjustDownloadActivity.this);
		gridview = (MyGridView) findViewById(R.id.gridview);
		headimage = (CircularImage) findViewById(R.id.headimage);
		appnametext = (TextView) findViewById(R.id.appnametext);
		releativeappinfo = (RelativeLayout) findViewById(R.id.releativeappinfo);
		releativegrid = (RelativeLayout) findViewById(R.id.releativegrid);
		releativeadjust = (RelativeLayout) findViewById(R.id.releativeadjust);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		releativeexit = (RelativeLayout) findViewById(R.id.releativeexit);
		progresscloud = (ProgressBar) findViewById(R.id.progresscloud);
		appinfo = (RelativeLayout) findViewById(R.id.appinfo);
		// The info row stays hidden until DownLoadTask gets a non-empty list.
		appinfo.setVisibility(View.GONE);
		// Only exit and the grid panel get listeners here; releativeappinfo and releativeadjust
		// are wired in DownLoadTask.onPostExecute, so they do nothing until a list has loaded.
		releativeexit.setOnClickListener(this);
		releativegrid.setOnClickListener(this);
		// 控制listview点击时不显示颜色
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 初始化异步下载图片工具
		mImageLoader = new ImageLoader(this);
		initAnim();
		// The list download is started only from MyReceiver, so loading depends on connectivity
		// broadcasts reaching this registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		// Only warns; no loading is attempted from here.
		if (!(NetUtil.isNetworkConnected(this) && NetUtil.detect(this))) {
			Toast.makeText(this, R.string.notnetworkenabled,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both animations move the view vertically by its own height over 300 ms. animShow starts one
	 * height below (Y 1.0) and ends in place, and animHide does the reverse. Neither changes
	 * visibility, so callers set VISIBLE before showing and GONE when hiding ends.
	 */
	private void initAnim() {
		// 显示出的动画效果，这里是从下到上弹出，大家可根据需要去设置动画
		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(300);
		// 隐藏的动画效果，大家可根据需要去设置动画
		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animHide.setDuration(300);
	}

	/**
	 * Blocking network call, run only from DownLoadTask.doInBackground. It expects an object whose
	 * "Data" field holds an array of objects with AppId, AppName and IconUrl. It never returns
	 * null: a null response or a missing "Data" gives an empty list, and an exception partway
	 * through returns the entries parsed so far.
	 */
	private List<AppInfo> getJson(String userid) {

		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			String ipaddress = "http://services.appservice.example/OpenService.ashx?method=getapplist&userid=" + userid;
			String jsonData = HttpDataUtils.getJsonData(ipaddress);
			if (jsonData != null) {
				// 解析json
				JSONObject jsonObject = new JSONObject(jsonData);
				if (jsonObject.has("Data")) {
					// "Data" is read as text and parsed a second time as an array.
					JSONArray array = new JSONArray(jsonObject.getString("Data"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject json_data = (JSONObject) array.get(i);
						// Also overwrites the activity's appInfo field each pass, so afterwards it
						// holds the last parsed entry.
						appInfo = new AppInfo();
						appInfo.setAppId(json_data.getString("AppId"));
						appInfo.setAppName(json_data.getString("AppName"));
						appInfo.setIconUrl(json_data.getString("IconUrl"));
						appInfos.add(appInfo);
					}

					return appInfos;
				} else {
					return appInfos;
				}
			} else {
				return appInfos;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return appInfos;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the grid panel. When it is shown, it slides down and is hidden at the end;
		// otherwise it is made visible first so the show slide can be drawn.
		case R.id.releativeappinfo:
			if (releativegrid.isShown()) {
				// The listener is set again on every use because animHide is shared by every hide
				// path. Setting GONE only in onAnimationEnd lets the slide play before the panel
				// disappears.
				animHide.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						releativegrid.setVisibility(View.GONE);

					}
				});
				// Stops any slide still running before the new one starts.
				releativegrid.clearAnimation();
				releativegrid.startAnimation(animHide);
			} else {
				releativegrid.setVisibility(View.VISIBLE);
				releativegrid.clearAnimation();
				releativegrid.startAnimation(animShow);
			}
			break;
		// A tap on the panel itself only hides it; it never reopens it.
		case R.id.releativegrid:
			if (releativegrid.isShown()) {
				animHide.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						releativegrid.setVisibility(View.GONE);

					}
				});
				releativegrid.clearAnimation();
				releativegrid.startAnimation(animHide);
			}
			break;
		// Logout clears the whole "username" preferences file. commit writes it synchronously
		// before the login screen starts, and this activity then finishes after SysApplication's
		// exit.
		case R.id.releativeexit:
			// 得到SharedPreferences
			dataBase = getSharedPreferences("username", Context.MODE_PRIVATE);
			// 清空
			dataBase.edit().clear().commit();
			Intent intent = new Intent();
			intent.setClass(AdjustDownloadActivity.this,
					AdjustLoginActivity.class);
			startActivity(intent);
			SysApplication.getInstance().exit();
			finish();
			break;

		case R.id.releativeadjust:

			// Disabled at once so repeated taps cannot start several ReadTasks. It is enabled
			// again on each ReadTask failure path, when no app is chosen, and in onResume.
			releativeadjust.setClickable(false);
			// 无网络且已选择应用时直接打开本地内容
			if ((!(NetUtil.isNetworkConnected(this) && NetUtil.detect(this)))
					&& !(appid == null || appid.length() == 0)) {
				Intent intentadjust = new Intent();
				intentadjust.putExtra("appid", appid);
				intentadjust.setClass(AdjustDownloadActivity.this,
						ZitianNewsActivity.class);
				startActivity(intentadjust);
				return;
			}
			if (appid != null && appid.length() != 0) {
				// Shown while ReadTask runs; every ReadTask outcome except the launches hides it,
				// and onResume hides it again.
				back_layout.setVisibility(View.VISIBLE);
				SharedPreferences dataBaseSvn = getSharedPreferences(appid
						+ "filename", Context.MODE_PRIVATE);
				svnversion = dataBaseSvn.getString("svnversion", "");
				// A missing stored version means nothing has been downloaded, so "0" makes any
				// server version newer; for example "" becomes "0", and a server version of "3"
				// then wins because 0 < 3.
				if (svnversion.length() == 0) {
					svnversion = "0";
				}

				ReadTask readtask = new ReadTask();
				readtask.execute();
			} else {
				releativeadjust.setClickable(true);
				Toast.makeText(AdjustDownloadActivity.this, "请选择需要调试的应用",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the grid panel first if it is open. Otherwise it exits both application
		// registries, kills this process and finishes. The method returns false without calling
		// super for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (releativegrid.isShown()) {
				animHide.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						releativegrid.setVisibility(View.GONE);
					}
				});
				releativegrid.clearAnimation();
				releativegrid.startAnimation(animHide);
			} else {
				CrashApplication.getInstance().exit();
				SysApplication.getInstance().exit();
				Process.killProcess(Process.myPid());
				finish();
			}

		}
		return false;
	}

	/**
	 * Makes the tapped app current: sets its name, sets appid and saves it under
	 * "headbar"/"appid", loads the icon when a URL exists, then slides the panel away. position
	 * indexes newappInfos directly, matching the adapter's getCount.
	 */
	OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			appnametext.setText(newappInfos.get(position).getAppName());
			appid = newappInfos.get(position).getAppId();
			SharedPreferences.Editor editores = getSharedPreferences("headbar",
					Context.MODE_PRIVATE).edit();
			editores.putString("appid", appid);
			editores.commit();
			String url = newappInfos.get(position).getIconUrl();
			if (url != null && url.length() != 0) {
				mImageLoader.DisplayImage(url, headimage, false);
			}
			animHide.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					releativegrid.setVisibility(View.GONE);

				}
			});
			releativegrid.clearAnimation();
			releativegrid.startAnimation(animHide);

		}
	};

	// 广播(实现监听网络，网络不可用时和网络连接成功时实时提示)
	public class MyReceiver extends BroadcastReceiver {
		/* 网络接口 */
		State wifiState = null;
		State mobileState = null;

		/**
		 * Runs on every connectivity change and reads the Wi-Fi and mobile states, where null
		 * means no info for that type. If both are null it warns. If either is CONNECTED it may
		 * start loading. Otherwise it warns; for example, Wi-Fi DISCONNECTED with mobile CONNECTED
		 * takes the loading branch.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取手机的连接服务管理器，这里是连接管理器类
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			wifiState = wifi == null ? null : wifi.getState();
			mobileState = mobile == null ? null : mobile.getState();
			if (wifiState == null && mobileState == null) {// 如果都为空，则没有网络
				Toast.makeText(context, R.string.notnetworkenabled,
						Toast.LENGTH_SHORT).show();
			} else if (State.CONNECTED == wifiState || State.CONNECTED == mobileState) {// wifi或者移动网络连接上
				// Makes loading a one-time step: once the list is non-empty, later reconnects do
				// nothing, while an empty result lets the next change try again.
				if (newappInfos != null && newappInfos.size() != 0) {
					return;
				}
				// 获取上层传过来的用户id
				userid = getIntent().getStringExtra("userid");
				if (userid == null || userid.length() == 0) {
					return;
				}
				back_layout.setVisibility(View.GONE);
				progresscloud.setVisibility(View.VISIBLE);
				DownLoadTask downloadtask = new DownLoadTask();
				downloadtask.execute();
			} else if (State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
				Toast.makeText(context, R.string.notnetworkenabled,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * doInBackground replaces newappInfos with getJson's result, which is never null but may be
	 * empty. onPostExecute then builds the screen on the UI thread.
	 */
	class DownLoadTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			newappInfos = getJson(userid);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (newappInfos != null && newappInfos.size() != 0) {
				back_layout.setVisibility(View.GONE);
				progresscloud.setVisibility(View.GONE);
				appinfo.setVisibility(View.VISIBLE);
				// The first app is chosen by default, like a tap on position 0, and is saved under
				// "headbar" the same way.
				appid = newappInfos.get(0).getAppId();
				getSharedPreferences("headbar", Context.MODE_PRIVATE).edit().putString("appid", appid).commit();
				appnametext.setText(newappInfos.get(0).getAppName());
				String url = newappInfos.get(0).getIconUrl();
				if (url != null && url.length() != 0) {
					mImageLoader.DisplayImage(url, headimage, false);
				}
				// 网络有数据，显示数据
				MyAdapter adapter = new MyAdapter();
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(listener);
				// The only place these two listeners are set, so both areas stay inert until a
				// list arrives.
				releativeappinfo.setOnClickListener(AdjustDownloadActivity.this);
				releativeadjust.setOnClickListener(AdjustDownloadActivity.this);
			} else {
				// Leaves newappInfos empty, so the receiver tries again on the next connectivity
				// change.
				progresscloud.setVisibility(View.GONE);
				appinfo.setVisibility(View.GONE);
				Toast.makeText(AdjustDownloadActivity.this, "网速不给力，获取应用列表失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Reads newappInfos directly at each call. getItem and getItemId both return the position, so
	 * callers look the app up in newappInfos themselves.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return newappInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a cell only when none is recycled and caches its child lookups in the tag.
			// holder is a field shared by all calls and is valid only within the current getView.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AdjustDownloadActivity.this)
						.inflate(R.layout.layout_griditem, null);
				holder.headimageitem = (CircularImage) convertView
						.findViewById(R.id.headimageitem);
				holder.nametext = (TextView) convertView
						.findViewById(R.id.nametext);
				holder.releativeappitem = (RelativeLayout) convertView
						.findViewById(R.id.releativeappitem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nametext.setText(newappInfos.get(position).getAppName());
			String imageurl = newappInfos.get(position).getIconUrl();
			// Resets to the default drawable first so a recycled cell never keeps the previous
			// app's icon when the new entry has no URL or its image is still loading.
			holder.headimageitem.setImageResource(R.drawable.zitian);
			if (imageurl != null && imageurl.length() != 0) {
				mImageLoader
						.DisplayImage(imageurl, holder.headimageitem, false);
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public CircularImage headimageitem;
		public TextView nametext;
		public RelativeLayout releativeappitem;
	}

	/**
	 * doInBackground asks the server about appid's package at the current svnversion.
	 * onPostExecute reads six keys: a missing key or unparsable JSON throws, and the outer catch
	 * hides back_layout, re-enables the button and shows the failure toast.
	 */
	class ReadTask extends AsyncTask<Integer, Integer, String> {
		String jsonData;

		@Override
		protected String doInBackground(Integer... params) {
			String ipaddress = "http://services.appservice.example/OpenService.ashx?method=getpackage&appid="
					+ appid + "&svnversion=" + svnversion;
			jsonData = HttpDataUtils.getJsonData(ipaddress);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				if (jsonData != null && jsonData.length() != 0) {
					JSONObject jsonObject = new JSONObject(jsonData);
					String zipurl = jsonObject.getString("zipurl");
					String svnversions = jsonObject.getString("svnversion");
					String xmlRootPath = jsonObject.getString("xmlRootPath");
					String XmlVersions = jsonObject.getString("xmlversion");
					String xmlname = jsonObject.getString("XmlNames");
					String SignKey = jsonObject.getString("SignKey");

					// SignKey is saved in the per-app file before any version checks, whichever
					// branch runs later.
					SharedPreferences.Editor editores = getSharedPreferences(
							appid + "filename", Context.MODE_PRIVATE)
							.edit();
					editores.putString("SignKey", SignKey);
					editores.commit();
					String xmlversion;
					SharedPreferences dataBaseSvn = getSharedPreferences(appid
							+ "filename", Context.MODE_PRIVATE);
					// The local XML version lives under "XmlVersions" in the same per-app file,
					// and "" means none was recorded.
					xmlversion = dataBaseSvn.getString("XmlVersions", "");
					String zipnames = zipurl.substring(
							zipurl.lastIndexOf("/") + 1, zipurl.length());
					zipnames.substring(0, zipnames.lastIndexOf("."));
					// index.html inside the extracted zip is treated as proof that the package is
					// present locally.
					String outPathString = Environment
							.getExternalStorageDirectory()
							+ "/"
							+ getPackageName()
							+ "/"
							+ appid
							+ "/zip/"
							+ appid
							+ "/www/index.html";
					File newfile = new File(outPathString);
					// When index.html is missing, the local version is reset and saved as "0" to
					// force a new download. For example, stored "5" with the file deleted becomes
					// "0", so a server "5" counts as newer.
					if (svnversion.length() == 0) {
						svnversion = "0";
						SharedPreferences.Editor editore = getSharedPreferences(
								appid + "filename", Context.MODE_PRIVATE)
								.edit();
						editore.putString("svnversion", svnversion);
						editore.commit();
					} else if (!newfile.exists()) {
						svnversion = "0";
						SharedPreferences.Editor editore = getSharedPreferences(
								appid + "filename", Context.MODE_PRIVATE)
								.edit();
						editore.putString("svnversion", svnversion);
						editore.commit();
					}
					// The stored XML version is kept only when the xml directory exists and has
					// files; otherwise "0" is saved.
					if (xmlversion.length() == 0) {
						xmlversion = "0";
						SharedPreferences.Editor editore = getSharedPreferences(
								appid + "filename", Context.MODE_PRIVATE)
								.edit();
						editore.putString("XmlVersions", xmlversion);
						editore.commit();
					} else {
						String filexml = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ getPackageName()
								+ "/"
								+ appid
								+ "/xml";
						File filexmls = new File(filexml);

						if (filexmls.exists()) {

							File[] filezip = filexmls.listFiles();
							if (filezip.length == 0) {
								xmlversion = "0";
								SharedPreferences.Editor editore = getSharedPreferences(
										appid + "filename",
										Context.MODE_PRIVATE).edit();
								editore.putString("XmlVersions", xmlversion);
								editore.commit();
							}
						} else {
							xmlversion = "0";
							SharedPreferences.Editor editore = getSharedPreferences(
									appid + "filename",
									Context.MODE_PRIVATE).edit();
							editore.putString("XmlVersions", xmlversion);
							editore.commit();
						}
					}

					if (zipurl != null && zipurl.length() != 0) {
						String zipnamethird = zipurl.substring(zipurl.lastIndexOf("/")+1, zipurl.length());
						// Versions are compared as floats. If both are newer, one combined
						// download starts; if only the zip is newer, a zip download; if only the
						// XML is newer, an XML download; if neither, the content opens. For
						// example, local svn 2 vs server 3 with XML 1 vs 1 takes the zip-only
						// branch, and a non-numeric version throws and is caught below.
						if (Float.parseFloat(svnversion) < Float
								.parseFloat(svnversions)
								&& Float.parseFloat(xmlversion) < Float
										.parseFloat(XmlVersions)) {
							back_layout.setVisibility(View.GONE);
							Intent intent = new Intent();
							// The zip URL goes under "zipxml" here but under "zipurl" in the
							// zip-only branch.
							intent.putExtra("zipxml", zipurl);
							intent.putExtra("xmlname", xmlname);
							intent.putExtra("xmlRootPath", xmlRootPath);
							intent.putExtra("svnversion", svnversions);
							intent.putExtra("XmlVersions", XmlVersions);
							intent.putExtra("zipname", zipnamethird);
							intent.putExtra("appid", appid);
							intent.setClass(AdjustDownloadActivity.this,
									ProgressDialogActivity.class);
							startActivity(intent);
						} else if (Float.parseFloat(svnversion) < Float
								.parseFloat(svnversions)) {
							Log.i("imageurl", "zip");
							Intent intent = new Intent();
							back_layout.setVisibility(View.GONE);
							intent.putExtra("zipurl", zipurl);
							intent.putExtra("svnversion", svnversions);
							intent.putExtra("zipname", zipnamethird);
							intent.putExtra("appid", appid);
							intent.setClass(AdjustDownloadActivity.this,
									ProgressDialogActivity.class);
							startActivity(intent);
						} else if (Float.parseFloat(xmlversion) < Float
								.parseFloat(XmlVersions)) {
							Log.i("imageurl", "xml");
							Intent intent = new Intent();
							back_layout.setVisibility(View.GONE);
							intent.putExtra("xmlname", xmlname);
							intent.putExtra("xmlRootPath", xmlRootPath);
							intent.putExtra("XmlVersions", XmlVersions);
							intent.putExtra("zipname", zipnamethird);
							intent.putExtra("appid", appid);
							intent.setClass(AdjustDownloadActivity.this,
									ProgressDialogActivity.class);
							startActivity(intent);
						} else {
							// 跳入资天主界面
							Intent activityintent = new Intent();
							activityintent
									.setClass(AdjustDownloadActivity.this,
											ZitianNewsActivity.class);
							activityintent.putExtra("zipname", zipnamethird);
							activityintent.putExtra("appid", appid);
							startActivity(activityintent);
							AdjustDownloadActivity.this.overridePendingTransition(
									R.anim.base_slide_right_in,
									R.anim.from_right_left_out);
						}
					} else {
						// An empty zipurl means the server has no package for this app.
						back_layout.setVisibility(View.GONE);
						releativeadjust.setClickable(true);
						Toast.makeText(AdjustDownloadActivity.this,
								"您没有开通该功能或没有获取到相关数据", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					releativeadjust.setClickable(true);
					back_layout.setVisibility(View.GONE);
					Toast.makeText(AdjustDownloadActivity.this, "您没有开通该功能或没有获取到相关数据",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				releativeadjust.setClickable(true);
				back_layout.setVisibility(View.GONE);
				Toast.makeText(AdjustDownloadActivity.this, "您没有开通该功能或没有获取到相关数据",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 递归删除文件夹下的文件
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFile.length; i++) {
				delete(childFile[i]);
			}
			file.delete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when a launched screen returns here, hiding back_layout and re-enabling the adjust
		// button that the launch paths left disabled.
		back_layout.setVisibility(View.GONE);
		releativeadjust.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver is not left registered after
		// the activity is gone.
		unregisterReceiver(receiver);
	}

}
