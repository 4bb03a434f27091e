package com.oblarel.ydbdevdebug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.dbhelper.DataHelper;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.oblarel.ydbdevdebug.voice.SpeechActivity;
import com.oblarel.ydbdevdebug.wxpay.HttpUtil;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
	String id;
	String isTimeOut;
	public static String upgraderemindinfos;
	String appid;
	
	String DoWithSpeechRecognitions;
	String WX_APP_ID;
	public static String WX_APP_IDS = "";
	public static String WX_CODE = "";
	public static String WX_API_KEYS = "";
	public LocationClient mLocationClient = null;
	List<Map<String, String>> receiveDate;
	String returnDataTypes = "";
	String accessUrls = "";
	RelativeLayout back_layout;
	private RelativeLayout layout_middle;
	RelativeLayout layout_middle_top;
	PullableWebView webView;
	private int MAX_WIDTH;
	String times;
	boolean islanfscape;
	
	public static boolean isWXLogin = false;
	
	//H5页面上是否开启轮询定位功能标志
	boolean isOpenGps;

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

	public void getSpeech() {
		Intent intent = new Intent();
		intent.putExtra("NewDoWithScan", DoWithSpeechRecognitions);
		intent.setClass(this, SpeechActivity.class);
		startActivity(intent);
	}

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
	}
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
					Thread.sleep(5);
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
					Thread.sleep(5);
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
	boolean isversion = false;
	String apps_id;
	public static String app_update_url = null;
	public static float app_version;
	float local_version;
	public static float low_version;

	/**
	 *	设置微信登录
	 */	
	public void SetWxlogin(String returnDataType,String accessUrl) {
		WX_APP_IDS = getResources().getString(R.string.WX_APP_ID);
		returnDataTypes=returnDataType;
		accessUrls=accessUrl;
		isWXLogin = true;
		if (!loginmsgApi.isWXAppInstalled()) {
			Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
		}
		if (!loginmsgApi.isWXAppSupportAPI()) {
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
		}
		loginmsgApi.registerApp(WX_APP_IDS);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wx_pay";
		loginmsgApi.sendReq(req);
	}
	final IWXAPI loginmsgApi = WXAPIFactory.createWXAPI(this, null);
	//获取微信用戶信息
	private void loadWXUserInfo() {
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
						unionid = null;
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
		private Context context;
		DataHelper db=new DataHelper(NewAboutActivity.this);
		String discussgroupid="";
		String sdpath = Environment.getExternalStorageDirectory().toString() + File.separator+NewAboutActivity.this.getPackageName()+File.separator+getIntent().getStringExtra("appid")
	            + File.separator+"zip/"+getIntent().getStringExtra("appid")+"/";
		String trgFileabs;
		public Javascript(Context context) {
	        this.context = context;
	    }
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
								String srcs = script.get(i).attr("src").toString();
								addweixins(wxUrl);
							}
						}
					}
				    String sr = script.get(i)+"";
				    if(sr.contains("wx.ready")){
				    	sr = sr.replace("<script>", "").replace("</script>", "");
				    	sr = sr.replaceAll("\"", "'");//双引号替换为单引号，便于作为javascript执行
				    	sr = sr.replaceAll("//[\\s\\S]*?\\n", "");//去掉所有“//” 注释
				    	sr = sr.replaceAll("\n", " ");//去掉换行符\n
				    	addwei(sr);
				    }
				}
	    	}
	    }
	}
	public String appState;

}
