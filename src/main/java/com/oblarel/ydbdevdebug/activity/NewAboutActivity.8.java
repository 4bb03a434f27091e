package com.oblarel.ydbdevdebug.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.audioplayers.AudioPlayer;
import com.oblarel.ydbdevdebug.audioplayers.NewSpeechActivity;
import com.oblarel.ydbdevdebug.plugin.BrightnessTools;
import com.oblarel.ydbdevdebug.plugin.GpsInfo;
import com.oblarel.ydbdevdebug.plugin.Navigator;
import com.oblarel.ydbdevdebug.plugin.PhoneInfo;
import com.oblarel.ydbdevdebug.plugin.VideoActivity;
import com.oblarel.ydbdevdebug.plugin.VoicePlugin;
import com.oblarel.ydbdevdebug.plugin.WallpaperBit;
import com.oblarel.ydbdevdebug.utility.NetUtil;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import com.zf.myzxing.CaptureActivity;
import java.io.IOException;
import java.net.URISyntaxException;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener{
	String DoWithSpeechRecognitions;
	String callfunctions;
	private AudioPlayer mAudioPlayer;
	public LocationClient mLocationClient;
	String scancallbackid;
	WebSettings settings;
	Handler mHandler;
	int poses;
	public boolean isopennewwindow;
	int R5,R6,R7,R8;
    public class Javascript {
    	String discussgroupid="";
    	private Context context;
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
        		if(NewSpeechActivity.resultses!=null&&NewSpeechActivity.resultses.length()!=0){
        			String jsurl="javascript:wx.resultForCallback("+callbackid+",[{\"errMsg\":\"stopRecord:ok\",\"localId\":\"5555\"}]);";
        			Log.i("abouttag", jsurl);
	      			Message msg=new Message();
		     		msg.what=14;
		     		msg.obj=jsurl;
		     		mHandler.sendMessage(msg);
        		}
        		
        	}else if(function.equals("playVoice")){
        	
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
        		String results=NewSpeechActivity.resultses!=null?NewSpeechActivity.resultses.trim().toString():null;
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
        		callfunctions=String.valueOf(callbackid);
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
        		if(type.equalsIgnoreCase("1")){
        			scancallbackid=String.valueOf(callbackid);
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

        @JavascriptInterface
        public void SetBrightness(String BrightValue){


        	ContentResolver cr = getContentResolver();
        	if (BrightnessTools.isAutoBrightness(cr)) {
        		
    			BrightnessTools.stopAutoBrightness(NewAboutActivity.this);
    		}
        	int level=Integer.parseInt(BrightValue);
        	BrightnessTools.getScreenBrightness(NewAboutActivity.this);
        	level=(int) (level*25.5);
        	BrightnessTools.setBrightness(NewAboutActivity.this, level);
        	BrightnessTools.saveBrightness(cr, level);

        }

        @JavascriptInterface
        public void Ring(){
        	MediaPlayer mp = new  MediaPlayer();
            try {
      		  	mp.setDataSource(NewAboutActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            	mp.prepare();
            	mp.start();

            } catch (Exception e) {
        	   e.printStackTrace();
            }
            
        }
        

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
        @JavascriptInterface
        public void GetBaseInfo(String DisInfo){
        	
        	discussgroupid=PhoneInfo.getBaseInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        @JavascriptInterface
        public void GetCpuInfo(String DisInfo){
        	
        	discussgroupid=PhoneInfo.getCpuInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetMemoryInfo(String DisInfo){
        	
        	discussgroupid=PhoneInfo.getMemoryInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetStorageInfo(String DisInfo){
        	
        	discussgroupid=PhoneInfo.getStorageInfo(getApplicationContext());

			String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        @JavascriptInterface
        public void GetDisplayInfo(String DisInfo){
        	
        	discussgroupid=PhoneInfo.getDisplayInfo(NewAboutActivity.this);

			String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        
        
        
        @JavascriptInterface
        public void GpsState(String DisInfo){
        	 discussgroupid=GpsInfo.gpsState(getApplicationContext());
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
	   		Message msg=new Message();
	   		msg.what=14;
	   		msg.obj=jsurl;
	   		mHandler.sendMessage(msg);
        	 	
		}
        @JavascriptInterface
        public void Opengps(String DisInfo){
        	 
        	GpsInfo.opengps(NewAboutActivity.this);
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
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
        @JavascriptInterface
        public void Wallpaper(String imgurl){
        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            getResources();
            Bitmap bitmap = WallpaperBit.GetLocalOrNetBitmap(imgurl);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
           
            Toast.makeText(getApplicationContext(),"设置壁纸成功", Toast.LENGTH_SHORT).show();
            
			
		}
        
        
        @JavascriptInterface
        public void NavigatorInfo(String DisInfo){
        	 discussgroupid=Navigator.install(getApplicationContext());
	   		
	   		String jsurl="javascript: "+DisInfo+"('"+discussgroupid+"');";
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
        @JavascriptInterface
        public void IsReloadPreviousPage(String reload){
        	
        	AboutActivity.issReloadPreviousPage=reload;

		}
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


    }
	
	
    public class MyLocationListener implements BDLocationListener{  
        @Override  
        public void onReceiveLocation(BDLocation location) {  
        	poses++;
        	String lat=(new StringBuilder(String.valueOf(location.getLatitude()))).toString();

        	String lon=(new StringBuilder(String.valueOf(location.getLongitude()))).toString();
        	
        	if(lat != null && lat.length() != 0 && poses==1){
        		mLocationClient.stop();
        		
        		String jsurl="javascript:"+DoWithGPSes+"( '"+lat+"','"+lon+" ');";
        		Message msg=new Message();
      			msg.what=10;
      			msg.obj=jsurl;
      			mHandler.sendMessage(msg);
        	}
        }  

    }

}
