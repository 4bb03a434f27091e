/*
 * Downloads either a zip archive or a set of XML files into per-app folders under the package's
 * directory on external storage, shows percent progress, records the result in a per-app
 * SharedPreferences file and then closes itself. onCreate reads the intent extras. When "zipurl"
 * or "zipxml" is present it takes the zip path, otherwise the XML path; with "zipxml" a successful
 * unzip goes on into getxml, so both are fetched. Every write target is first checked with
 * isInside. onDestroy interrupts the zip handler and stops every XML download kept in handles.
 */
package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.FileHttpResponseHandler;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.filedir.CompressUtil;
import com.oblarel.ydbdevdebug.utility.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class ProgressDialogActivity extends Activity {
	ProgressBar progressbar;
	TextView textprogress;
	String img_sd_path;
	AsyncHttpClient syncHttpClient;
	FinalHttp fh;
	FileHttpResponseHandler fileHttpResponseHandler;
	long local_img_size, server_img_size;
	AsyncHttpClient newsyncHttpClient;
	FileHttpResponseHandler newfileHttpResponseHandler;
	String imageurl;
	/**
	 * Entries of the comma-separated "xmlname" extra, in request order; stays null when that extra
	 * is absent, in which case xmlname stays empty and getxml returns before reading it.
	 */
	String[] xmls;
	File[] filexmls;
	String xmlfilepath = "";
	HttpHandler handle;
	boolean flag = true;
	String zipname = "", appid = "";
	int num = 0;
	String xmlname = "", zipurl = "", xmlRootPath = "";
	/**
	 * Every download started by getxml, collected so onDestroy can stop the ones still running.
	 */
	List<HttpHandler> handles = new ArrayList<HttpHandler>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.layout_progressdialog);
		textprogress = (TextView) findViewById(R.id.textprogress);
		progressbar = (ProgressBar) findViewById(R.id.my_progress);
		// appid names both the storage subfolder and the SharedPreferences file
		// ("<appid>filename"), so every later path and preference write depends on it.
		appid = getIntent().getStringExtra("appid");
		if (getIntent().hasExtra("xmlname")) {
			xmlname = getIntent().getStringExtra("xmlname");
			xmlRootPath = getIntent().getStringExtra("xmlRootPath");
			// For example "a.xml,strings.xml" gives two entries; the last entry is the one whose
			// arrival counts as completion in getxml.
			xmls = xmlname.split(",");
		}
		if (getIntent().hasExtra("zipurl") || getIntent().hasExtra("zipxml")) {
			getzip();
		} else {
			getxml();
		}
	}

	public void getzip() {
		// When both extras are present, "zipxml" wins over "zipurl".
		if (getIntent().hasExtra("zipxml")) {
			zipurl = getIntent().getStringExtra("zipxml");
		} else {
			zipurl = getIntent().getStringExtra("zipurl");
		}
		download(zipurl);
	}

	/**
	 * Recurses depth-first so a directory's children are removed before the directory itself; a
	 * null listFiles result is treated like an empty directory.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	public void download(String zipurl) {
		// zipname is the last URL segment, e.g. ".../pkg/app.zip" gives "app.zip"; with no slash,
		// lastIndexOf is -1 and the whole string is used.
		zipname = zipurl.substring(zipurl.lastIndexOf("/") + 1,
				zipurl.length());
		String basepath = Environment.getExternalStorageDirectory() + "/"
				+ this.getPackageName();
		String filepath = basepath + "/" + appid + "/zip";
		File file = new File(filepath);
		// Both checks compare canonical paths: appid must resolve under the package folder and
		// zipname under the zip folder, so a value such as ".." ends the activity before anything
		// is created or downloaded.
		if (!isInside(new File(basepath), file)
				|| !isInside(file, new File(file, zipname))) {
			finish();
			return;
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		filepath = filepath + "/" + zipname;
		syncHttpClient = new AsyncHttpClient();
		fileHttpResponseHandler = new FileHttpResponseHandler(filepath) {
			@Override
			public void onProgress(long totalSize, long currentSize, long speed) {
				super.onProgress(totalSize, currentSize, speed);
				int mprogess = 0;
				// Equality gives exactly 100, also when both sizes are 0; otherwise the ratio is
				// taken in float, e.g. 512 of 2048 bytes gives 25.
				if (currentSize == totalSize) {
					mprogess = 100;
				} else {
					mprogess = (int) (((float) currentSize / (float) totalSize) * 100);
				}
				progressbar.setProgress(mprogess);
				textprogress.setText("进度：" + mprogess + "%");
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// On any failure the stored "svnversion" becomes "0" and "unzip" becomes "false",
				// so these keys never show a completed unpack after a failed download.
				SharedPreferences sharedPreferencess = getSharedPreferences(
						appid + "filename", Context.MODE_PRIVATE);
				SharedPreferences.Editor editors = sharedPreferencess.edit();
				editors.putString("svnversion", "0");
				editors.putString("unzip", "false");
				editors.commit();
				Toast.makeText(getApplicationContext(), R.string.downloadfail,
						Toast.LENGTH_SHORT).show();
				// 检查网络
				if (!NetUtil.detect(ProgressDialogActivity.this)) {
					// The extra toast appears only when NetUtil.detect reports false while
					// isNetworkConnected reports true.
					if (NetUtil.isNetworkConnected(ProgressDialogActivity.this)) {
						// 网络可用
						Toast.makeText(ProgressDialogActivity.this,
								R.string.networkavailable, Toast.LENGTH_SHORT)
								.show();
					}
				}

				if (AboutActivity.webView != null) {
					if (AboutActivity.isrefreshsvn) {
						AboutActivity.isrefreshsvn = false;
					}
				}
				finish();
			}

			@Override
			public void onSuccess(byte[] binaryData) {
				super.onSuccess(binaryData);
				// 解压到 <pkg>/<appid>/zip，网页从 zip/<appid>/ 下打开
				try {
					// The archive is unpacked into the same zip folder; an unzip exception is
					// routed to onFailure, so it gets the same preference reset and finish as a
					// network failure.
					CompressUtil.unzip(file + "/" + zipname, file.getPath(), null);
				} catch (Exception e) {
					onFailure(e);
					return;
				}
				SharedPreferences sharedPreferencess = getSharedPreferences(
						appid + "filename", Context.MODE_PRIVATE);
				SharedPreferences.Editor editors = sharedPreferencess.edit();
				// The stored version comes from the "svnversion" extra and is written only after
				// the unzip succeeded.
				editors.putString("svnversion", getIntent().getStringExtra(
						"svnversion"));
				editors.putString("unzip", "true");
				editors.commit();
				// With "zipxml" the XML download takes over, and the screen closes when the last
				// XML file arrives; otherwise it closes one second after the success toast, after
				// ZitianNewsActivity is started if "zipname" was passed.
				if (getIntent().hasExtra("zipxml")) {
					getxml();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.downloadsuccess, Toast.LENGTH_SHORT)
							.show();

					if (getIntent().hasExtra("zipname")) {
						Intent intent = new Intent();
						intent.putExtra("appid", appid);
						intent.putExtra("zipname",
								getIntent().getStringExtra("zipname"));
						intent.setClass(ProgressDialogActivity.this,
								ZitianNewsActivity.class);
						startActivity(intent);
						delayToStartPlay.sendEmptyMessageDelayed(0, 1000);
					} else {
						delayToStartPlay.sendEmptyMessageDelayed(0, 1000);
					}

				}
			}

			@Override
			public void onStart() {
				super.onStart();
				Toast.makeText(getApplicationContext(), R.string.downloadstart,
						Toast.LENGTH_SHORT).show();
			}
		};

		// Clears the interrupt flag before starting; onDestroy sets it again to abort the
		// transfer.
		fileHttpResponseHandler.setInterrupt(false);
		syncHttpClient.download(zipurl, fileHttpResponseHandler);
	}

	/**
	 * Created as a field on the UI thread, so its messages run there. Copies the "isonresume" and
	 * "isrefreshsvn" extras into AboutActivity's static flags only when "isonresume" was passed,
	 * then finishes.
	 */
	private Handler delayToStartPlay = new Handler() {
		public void handleMessage(Message msg) {
			if (getIntent().hasExtra("isonresume")) {
				AboutActivity.isonresume = getIntent().getBooleanExtra(
						"isonresume", false);
				AboutActivity.isrefreshsvn = getIntent().getBooleanExtra(
						"isrefreshsvn", false);
			}
			finish();

		};
	};

	public void getxml() {
		if (xmlname == null || xmlname.length() == 0) {
			return;
		}

		String basepath = Environment.getExternalStorageDirectory() + "/"
				+ this.getPackageName();
		xmlfilepath = basepath + "/" + appid + "/xml";
		File file_dir = new File(xmlfilepath);
		if (!isInside(new File(basepath), file_dir)) {
			return;
		}
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		// Removes every file already in the xml folder, so only the newly requested set is left
		// there; the null check covers a folder that cannot be listed.
		File files = new File(xmlfilepath);
		filexmls = files.listFiles();
		for (int i = 0; filexmls != null && i < filexmls.length; i++) {
			filexmls[i].delete();
		}
		for (int i = 0; i < xmls.length; i++) {
			num = i;
			// "strings.xml" is fetched from android/newstring.xml under xmlRootPath and is
			// therefore saved as newstring.xml.
			if (xmls[i].equalsIgnoreCase("strings.xml")) {
				imageurl = xmlRootPath + "/" + "android/newstring.xml";
			} else {
				imageurl = xmlRootPath + "/" + xmls[i];
			}
			Log.i("imageurl", imageurl + "xml");
			String name = imageurl.substring(imageurl.lastIndexOf("/") + 1,
					imageurl.length());
			String filename = xmlfilepath + "/" + name;
			// A name that resolves outside the xml folder, e.g. "..", which resolves to the app
			// folder, is skipped without a download.
			if (!isInside(file_dir, new File(filename))) {
				continue;
			}
			FinalHttp fh = new FinalHttp();
			handles.add(fh.download(imageurl, filename, true,
					new AjaxCallBack<File>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							String name = file.getName();
							// Completion is judged by the file name matching the last requested
							// entry (mapped to newstring.xml the same way), not by counting
							// finished files; e.g. for "a.xml,strings.xml" the toast, the
							// XmlVersions save and the delayed finish happen when newstring.xml
							// arrives.
							String endnames = xmls[xmls.length - 1];
							if (endnames.equalsIgnoreCase("strings.xml")) {
								endnames = "newstring.xml";
							}
							if (name.equalsIgnoreCase(endnames)) {
								Toast.makeText(getApplicationContext(),
										R.string.downloadsuccess,
										Toast.LENGTH_SHORT).show();
								SharedPreferences sharedPreferencess = getSharedPreferences(
										appid + "filename",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editors = sharedPreferencess.edit();
								editors.putString("XmlVersions", getIntent()
										.getStringExtra("XmlVersions"));
								editors.commit();
								if (getIntent().hasExtra("zipname")) {
									Intent intent = new Intent();
									intent.putExtra("appid", appid);
									intent.putExtra("zipname", getIntent()
											.getStringExtra("zipname"));
									intent.setClass(
											ProgressDialogActivity.this,
											ZitianNewsActivity.class);
									startActivity(intent);
									delayToStartPlay.sendEmptyMessageDelayed(0,
											1000);
								} else {
									delayToStartPlay.sendEmptyMessageDelayed(0,
											1000);
								}

							}
						}

						@Override
						public void onFailure(Throwable error, int errorNo,
								String strMsg) {
							super.onFailure(error, errorNo, strMsg);
							// Any single failed file closes the activity, and onDestroy then stops
							// the downloads still in handles.
							finish();
						}
					}));
		}
	}

	/**
	 * Canonical paths resolve ".." and links, and the appended separator keeps base itself and
	 * siblings such as ".../zipx" from counting as inside ".../zip"; an IOException counts as
	 * outside.
	 */
	private boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fileHttpResponseHandler != null) {
			fileHttpResponseHandler.setInterrupt(true);
		}
		for (HttpHandler h : handles) {
			h.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes the activity; super.onKeyDown is never called, so no key gets default
		// handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;

	}
}
