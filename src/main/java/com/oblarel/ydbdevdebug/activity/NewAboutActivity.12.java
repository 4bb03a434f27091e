package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.filebrowse.FormFile;
import com.oblarel.ydbdevdebug.filebrowse.SocketHttpRequester;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

// Nested helpers of NewAboutActivity that handle JavaScript calls, background HTTP requests,
// location updates, downloads, package cache sizing and saving images.
public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {

	public LocationClient mLocationClient;

	int R7;
	int R8;

	String DoWithGPSes;
	String imgurl;
	String fileName;
	File file;

	PullableWebView webView;

	ArrayList<String> picPathList;
	public class Javascript {

		@JavascriptInterface
		public void ExitApp() {
			String isOpenGps = getSharedPreferences("filename",
					Context.MODE_WORLD_READABLE).getString("isOpenGps", "");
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
					"headbar", Context.MODE_WORLD_WRITEABLE);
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

		private class MySendMessageListener {
		};

		private class MyReceiveMessageListener {
		};

		private class MyReceivePushMessageListener {
		};
	}

	/**
	 * 与js机型交互显示地理位置
	 */
	int poses; // 判断js方法是否执行

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			poses++;
			// 获取纬度信息
			String lat = location.getLatitude() + "";
			// 获取经度信息
			String lon = location.getLongitude() + "";
			// 定位信息不为空和为第一次进如此方法，断掉定位功能
			if (lat != null && lat.length() != 0 && poses == 1) {
				mLocationClient.stop();
				String jsurl = "javascript:" + DoWithGPSes + "( '" + lat + "','"
						+ lon + " ');";
				Message message = new Message();
				message.what = 10;
				message.obj = jsurl;
				mHandler.sendMessage(message);

			}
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

	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		/***
		 * 回调函数， * @param pStatus ,返回数据封装在PackageStats对象中 * @param succeeded
		 * 代表回调成功 * 
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			cachesize = pStats.cacheSize;
		}
	};

	private SharedPreferences sharedPrefrences;

	private long cachesize;

	Handler mHandler;

	private class SaveImage extends AsyncTask<String, Void, String> {
		// 执行比较费时的操作,此方法在子线程中执行
		@Override
		protected String doInBackground(String... params) {
			String result = "";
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
					}
					byte[] buffer = new byte[4096];
					int len = 0;
					FileOutputStream outStream = new FileOutputStream(file);
					while ((len = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					outStream.close();

					result = "图片已保存至：" + file.getAbsolutePath();
				}
			} catch (Exception e) {
				result = "保存失败！";
			}
			return result;
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用,后台的计算结果将通过该方法传递到UI 线程
		@Override
		protected void onPostExecute(String result) {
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
			Toast.makeText(NewAboutActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		};

	}

	class MyAsyncTask extends AsyncTask<String, Integer, String> {
		private ProgressDialog pd;
		FormFile formFile = null;
		String strResult = null;
		String namew = null;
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
			String[] filestrs = null;
			int countfilestrs = 0;
			String requestJson = parames[0];
			String callbackId = parames[1];
			if (callbackId.equalsIgnoreCase("7")) {
				String aa = "1234";
				System.out.println(aa);
			}
			if (url == null) {
				System.out.println("读取url地址失败");
			}
			String.valueOf(callbackId);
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
				ArrayList<NameValuePair> headerparams = new ArrayList<NameValuePair>();
				String report = null;
				String returnAll = null;
				String file = null;
				String data = null;
				String datastr = null;
				String[] datastrs = null;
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
					String headstr = headers.substring(headers.indexOf("{") + 1,
							headers.lastIndexOf("}"));
					String[] headstrs = headstr.split(",");
					for (int i = 0; i < headstrs.length; i++) {
						String[] header = headstrs[i].split(":");
						httpurl.addHeader(header[0].replaceAll("\"", ""),header[1].replaceAll("\"", ""));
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
					namew = file;
					String filestr = file.substring(file.indexOf("{") + 1,
							file.lastIndexOf("}"));
					filestrs = filestr.split(",");
					for (int i = 0; i < filestrs.length; i++) {
						String[] header = filestrs[i].split(":");
						File headerfile = new File(header[1].replaceAll("\"", ""));
						if(headerfile.exists()){
							String headercontentType = null;
							countfilestrs++;
							// 将URI统一资源定位符，转型为URL统一资源定位符
							android.net.Uri uri = Uri.fromFile(headerfile);
							// 获取图片类型
							android.content.ContentResolver cR = getApplication()
									.getContentResolver();
							android.webkit.MimeTypeMap mime = android.webkit.MimeTypeMap
									.getSingleton();
							headercontentType = mime.getExtensionFromMimeType(cR
									.getType(uri));
							formFile = new FormFile(header[0].replaceAll("\"", ""),
									new File(header[1].replaceAll("\"", "")), null,
									headercontentType);
						}
						
					}
					httpurl.addHeader("Content-Type", "multipart/form-data");
				}
				else {
					httpurl.addHeader("Content-Type", "application/x-www-form-urlencoded");
				}
				if (jsonObject.has("data")) {
					data = jsonObject.getString("data");
					datastr = data.substring(data.indexOf("{") + 1,
							data.lastIndexOf("}"));
					datastrs = datastr.split(",");

					for (int i = 0; i < datastrs.length; i++) {
						String[] header = datastrs[i].split(":");
						header[1] = header[1].replace("\\\\", "\\");
						params.add(new BasicNameValuePair(header[0].replaceAll("\"", ""),header[1].replaceAll("\"", "")));
						map_params.put(header[0], header[1]);
					}
				}

				// 如果是post请求方式
				// 创建Post请求
				if (method.equalsIgnoreCase("post")) {
					try {
						httpurl.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// 如果有上传一个以上文件的实例
					if (picPathList.size() > 0) {
						// 将需要上传的文件转换成FormFile

						FormFile[] fromFiles = new FormFile[filestrs.length];
						for (int i = 0; i < picPathList.size(); i++) {
							String headercontentType = null;
							File picFile = new File(picPathList.get(i)
									.toString());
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
									null, headercontentType);
							fromFiles[i] = formFile;
						}
						Map map_strResult = new HashMap<String, String>();
						map_strResult = SocketHttpRequester.post(url, map_params,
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
				String respErr = hashjson;
				String respstr2 = toJsLiteral(jsonstr) + "," + respErr;
				String callbackArg = callbackId.matches("-?\\d+") ? callbackId
						: escapeForJsUrl(JSONObject.quote(callbackId));
				String myUrl = "javascript:YdbOpen.resultForCallback("
						+ callbackArg + ",[" + respstr2 + "]" + ");";
				webView.loadUrl(myUrl);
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
