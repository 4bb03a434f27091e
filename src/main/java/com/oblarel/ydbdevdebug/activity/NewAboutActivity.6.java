package com.oblarel.ydbdevdebug.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.audioplayers.AudioParam;
import com.oblarel.ydbdevdebug.audioplayers.AudioPlayer;
import com.oblarel.ydbdevdebug.utility.CollectCach;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.oblarel.ydbdevdebug.wxpay.Util;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示webview的页面<br>
 */
public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {
	String outPathString;
	PullableWebView webView;
	String uploadurl;
	String usernames;
	String userkeys;
	String usernamevalues;
	String userkeyvalues;
	boolean iswritetext;
	String WX_APP_ID;
	String WX_MCH_ID;
	String WX_API_KEY;

	public static String WX_Outtradeno = "";

	public static String WX_attach = "";

	ShowShare showshare;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(NewAboutActivity.this, null);

	Map<String, String> resultunifiedorder;
	PayReq req;
	StringBuffer sb;
	String HeadBars;
	String DrageRefreshs;
	String HeadBarExceptionLists;
	String DragRefreshExceptionLists;
	boolean isSetGlobal;
	String latitude;
	String longitude;
	String path;
	File file;
	String CutWidthS;
	String CutHeightS;
	String showFunS;
	/**
	 * 
	 * 普通上传时的内容
	 */
	String istouploads;
	String appid;
	String notifyurl;
	Handler mHandler;

	private AudioPlayer mAudioPlayer;

	/**
	 * 设置微信支付
	 */

	public void setwxpay(String ProductName, String Desicript, String Price,
			String Outtradeno, String attach, String notifyurl) {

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
						packageParams.add(new BasicNameValuePair("total_fee", String
								.valueOf((int) (Double.parseDouble(Price) * 100))));

						packageParams.add(new BasicNameValuePair("trade_type",
								"APP"));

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
					resultunifiedorder = Util.decodeXml(content);

					sb.append("prepay_id\n" + resultunifiedorder.get("prepay_id")
							+ "\n\n");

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
		String strurls = "javascript:window.imagelistner.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
		Message message = new Message();
		message.what = 14;
		message.obj = strurls;
		mHandler.sendMessage(message);

	}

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

	public void getLocations(String message) {

		try {
			JSONObject jsonObj = null;
			jsonObj = new JSONObject(message);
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
					mAudioData = new byte[(int) mAudioFile.length()];
					mFileInputStream.read(mAudioData);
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
		webView.loadUrl(myUrl.toString());
	}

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
		String url = "javascript: var div=document.getElementById('ever_toolbar'); if(null!=div&&undefined!=div) div.parentNode.removeChild(div);";
		Message message = new Message();
		message.what = 10;
		message.obj = url;
		mHandler.sendMessage(message);

	}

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

	List<Map<String, String>> receiveDates;

	public void getMap(String left, String top) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("index", left);
		map.put("count", top);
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
				MODE_WORLD_WRITEABLE).edit();
		editor.putString("index", indexString);
		editor.putString("countes", countesString);
		editor.commit();

	}

	private Animation animHide;
	private Animation animShow;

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

	// 裁剪头像的绝对路径

	private String picPath;

	private void setPicToView(Uri selectedImageUri) {
		FileOutputStream mFileOutputStream = null;
		try {
			Bitmap bm = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(selectedImageUri));
			picPath = FileManager.getSaveFilePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			mFileOutputStream = new FileOutputStream(picPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				toUploadFile(picPath, uploadurl);
				mFileOutputStream.flush();
				mFileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = responseCode;
		msg.obj = message;
		mhandlers.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = 5;
		msg.arg1 = uploadSize;
		mhandlers.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.arg1 = fileSize;
		mhandlers.sendMessage(msg);
	}

	// 接收上传状态的Handler
	private Handler mhandlers;

	/**
	 * 照片上传功能<br>
	 */

	public void toUploadFile(String files, String serverUrls) {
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
			webView.loadUrl("javascript:" + showFunS + "( '" + iswritetext
					+ " '" + ");");

		} else if (istouploads.equalsIgnoreCase("0")) {// 不用上传时走此分支
			webView.loadUrl("javascript:" + showFunS + "( '" + files + " '"
					+ ");");
		} else {
			Log.i("UploadUtil", files + "");
			String fileKey = "file";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

			Map<String, String> params = new HashMap<String, String>();
			params.put(usernames, usernamevalues);
			params.put(userkeys, userkeyvalues);

			uploadUtil.uploadFile(files, fileKey, serverUrls, params);
		}
	}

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
		return Base64.encodeToString(buffer, 0);

	}

	// 将内容追加写入文件
	public void WriteTxtFile(String strcontent, String strFilePath) {
		// 每次写入时，都换行写
		String strContent = strcontent + "\n";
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

	public void startPhotoZoom(Uri uri) {
		Intent mIntent = new Intent();
		mIntent.putExtra("path", picPath);
		mIntent.putExtra("width", CutWidthS + "");
		mIntent.putExtra("height", CutHeightS + "");
		mIntent.putExtra("newabout", "newabout");
		mIntent.setClass(NewAboutActivity.this, CropImageActivity.class);
		startActivity(mIntent);

	}

}
