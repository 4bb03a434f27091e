package com.oblarel.ydbdevdebug.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.ds.bluetooth.BluetoothActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.ydbdevdebug.alipay.SignUtils;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.stepcounter.StepCounterService;
import com.oblarel.ydbdevdebug.stepcounter.StepDetector;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.oblarel.ydbdevdebug.wxpay.Util;
import com.zf.myzxing.CaptureActivity;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {
	public static String WX_Outtradeno = "";
	public static String WX_attach = "";
	public static boolean isrefresh = false;
	String DoWithGPSes;
	String DoWithScans;
	String DoWithSpeechRecognitions;
	String WX_API_KEY;
	String WX_APP_ID;
	String WX_MCH_ID;
	public SharedPreferences newstepsharedPreference;
	PayReq req;
	Map<String, String> resultunifiedorder;
	StringBuffer sb;
	ShowShare showshare;
	private Thread thread;
	PullableWebView webView;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	String myPageTitle;
	Handler mHandler;
	boolean ismenuautos;
	Handler mHandlers;
	String headbar;
	boolean isheadbar;
	boolean isOpenGps;
	int poses;
	String YDBtitle;
	boolean imageviewstate;
	boolean isupload;
	String uploadurl;
	String usernames;
	String userkeys;
	String usernamevalues;
	String userkeyvalues;
	String IsCutS;
	String CutWidthS;
	String CutHeightS;
	String showFunS;
	String backgroundcolors;
	List<Map<String, String>> receiveDate;
	String sourceTypes;
	String istouploads;
	String backimage;
	private Double distance;
	private int step_length;
	private int weight;
	private int total_step;
	String GetHealthSteps;
	Handler stephandler;
	
	public class Javascript {
		private Context context = NewAboutActivity.this;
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
								e.printStackTrace();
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
			mHandler.sendEmptyMessage(7);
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

	}
}
