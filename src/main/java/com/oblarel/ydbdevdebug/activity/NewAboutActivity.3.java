package com.oblarel.ydbdevdebug.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import cn.sharesdk.framework.ShareSDK;
import com.oblarel.ydbdevdebug.ansyimage.GetImage;
import com.oblarel.ydbdevdebug.ansyimageutil.GifView;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.oblarel.ydbdevdebug.utility.InfoSort;
import com.oblarel.ydbdevdebug.utility.NetUtil;
import com.oblarel.ydbdevdebug.utility.NewPullToRefreshLayout;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class NewAboutActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener {
	String HeadBars;
    String BackKeyUseTypes, ShowCloseButton,otherparamesters,appid;
	public static boolean isrefresh = false;
	private Animation animShow;
	private RelativeLayout layout_middle;
	NewPullToRefreshLayout linearlayout;
	boolean isheadbar;
	WebSettings  settings;
	RelativeLayout image_set ;
	TextView    iv_title  ;
	LinearLayout ll_webview ;
	RelativeLayout releative;
	ListView right_listview;
    protected List<InfoSort> mData;
    public boolean isontouch;
    List<Map<String, String>> receiveDate;
	String HeadBarExceptionLists, DragRefreshExceptionLists,DrageRefreshs;
    CheckVersion  checkVersion ;
    PullableWebView webView;
    GetImage newgetimage;
    private int mTouchSlop;
    ShowShare showshare;
	RelativeLayout layout_top;
	String outPathString,UserAgentTypes,UserAgentContents;
	String path;
	String id;
	String myPageTitle;
	private boolean hasMeasured;
	String imgurl;
	Handler mHandlers;
	String[] temp;
	String YDBtitle;
	boolean islanfscape;
	boolean island;
	String myuseragent;
	public WebChromeClient mychrome;
	public WebViewClient myclient;
	private SharedPreferences sharedPrefrences;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveDate=Detail.getCache(null);
		if(receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
			 this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				     WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		setContentView(R.layout.newpage_topic);
		ShareSDK.initSDK(this);
		SysApplication.getInstance().addActivity(this);
		newgetimage=new GetImage(this);
		checkVersion=new CheckVersion(this);
		showshare=new ShowShare(this);
		infosorts=getXmlInfo(R.xml.myxml,true,"myxml.xml");
		mData=getXmlInfo(R.xml.topmenu,true,"topmenu.xml");
		if(infosorts==null||infosorts.size()==0){
			infosorts=getXmlInfo(R.xml.myxml,false,"myxml.xml");
		}
		if(mData==null||mData.size()==0){
			mData=getXmlInfo(R.xml.topmenu,false,"myxml.xml");
		}
		getCurrentVersion();
		sharedPrefrences = getSharedPreferences("headbar", Context.MODE_WORLD_READABLE);
		BackKeyUseTypes=sharedPrefrences.getString("BackKeyUseTypes", "");
		ShowCloseButton=sharedPrefrences.getString("ShowCloseButton", "");
		otherparamesters=sharedPrefrences.getString("otherparam", "");
		appid=sharedPrefrences.getString("appid", "");
		HeadBars=sharedPrefrences.getString("HeadBars", "");
		if(BackKeyUseTypes.length()==0){
			BackKeyUseTypes="0";
		}
		if(ShowCloseButton.length()==0){
			ShowCloseButton="0";
		}
		if(HeadBars.length()==0){
			HeadBars="1";
		}
		if(otherparamesters.length()==0){
			otherparamesters="关闭";
		}
		else{
			try {
				otherparamesters=getURLDecoder(otherparamesters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.getgifview();
		this.getview();
		if(getIntent().hasExtra("outPathString")){
			outPathString=getIntent().getStringExtra("outPathString");
		}else{
			outPathString=Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/"+appid+"/zip";
		}
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		path = getIntent().getStringExtra("weburl");
		if(getIntent().hasExtra("HeadBars")){
			isSetGlobal=true;
			DrageRefreshs=getIntent().getStringExtra("DrageRefreshs");
			HeadBarExceptionLists=getIntent().getStringExtra("HeadBarExceptionLists");
			DragRefreshExceptionLists=getIntent().getStringExtra("DragRefreshExceptionLists");
		}
		webView = (PullableWebView) findViewById(R.id.pull_refresh_webview);
		if(receiveDate.get(0).containsKey("webviewbg")){
			String webviewbg=receiveDate.get(0).get("webviewbg");
			if(webviewbg.equalsIgnoreCase("0")){
				//绑定背景  先加载一个背景
				ll_webview.setBackgroundDrawable(getResources().getDrawable(R.drawable.webviewimg));
				linearlayout. setBackgroundDrawable(getResources().getDrawable(R.drawable.webviewimg));
			}
			else{
				ll_webview.setBackgroundColor(Color.parseColor(webviewbg));
				linearlayout. setBackgroundColor(Color.parseColor(webviewbg));
			}
		}
		this.getsettings();
		init();
		//先查看网络获取内容
		if(NetUtil.isNetworkConnected(this)){
			getcache();
		}
		else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		if(path.startsWith("app:")){
			path=outPathString+"/"+appid+path.substring(5);
			 path="file://"+path;
		}
		webView.loadUrl(path);
		webView.setWebViewClient(myclient);
		webView.setWebChromeClient(mychrome);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 得到 被触摸
				// 的View 的 元素
				WebView.HitTestResult result = webView
						.getHitTestResult();
				if (result != null) {
					int type = result.getType();
					if (type != WebView.HitTestResult.IMAGE_TYPE
							&& type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						return receiveDate.get(0).containsKey("IsCopy")
								? receiveDate.get(0).get("IsCopy").equalsIgnoreCase("0") : false;
					}
					imgurl = result.getExtra();
				}
				releative.setVisibility(View.VISIBLE);
				releative.clearAnimation();
				releative.startAnimation(
						animShow);
				return false;
			}
		});
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

	}
	
	public void loadurl(String urljs){
		webView.loadUrl(urljs);
	}
	
	 private void getControlls() {
	        try {
	            Class<?> webview = Class.forName("android.webkit.WebView");
	            Method method = webview.getMethod("getZoomButtonsController");
	            ZoomButtonsController  zoomController=(ZoomButtonsController)method.invoke(this, true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	//判断横竖屏切换
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);   
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			islanfscape=true;
			if(island){
				isontouch=true;	
			}else{
				isontouch=false;
			}
		hasMeasured=false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			islanfscape=false;	
			isontouch=false;	
			hasMeasured=false;
		}
	}
    public void getgifview(){
    	float   SCALE   =  getResources().getDisplayMetrics().density;
    	int valuePixels=(int) (50 * SCALE + 0.5f); 
    	int dip=(int) (10 * SCALE + 0.5f); 
		GifView gifview=(GifView)this.findViewById(R.id.gifimageview);
		if(SCALE>2.0){
			gifview.setPadding(0, 0, dip, dip);
			gifview.setShowDimension(valuePixels, valuePixels);
		}
		gifview.setGifImage(R.drawable.af);
		gifview.showAnimation();
    
    }
    public void getmenu() {
    	
	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
	mHandlers.sendEmptyMessage(6);
	right_listview.setOnItemClickListener(listeners);
	new AsynMove().execute(-30);
		
	}
AdapterView.OnItemClickListener listeners;

    public void Ydbset(String url) {
		if (url.contains("YDBSet")) {
			int  nums=url.indexOf("YDBSet");
			String tempurl=url.substring(nums);
			String firsturl=url.substring(0, nums);
			temp=tempurl.split("&");
			for(int i=0;i<temp.length;i++){
			if (temp[i].contains("YDBPopUp=")) {
				int p = temp[i].indexOf("=");		
				int end = temp[i].indexOf(",");
				String index = temp[i].substring(p + 1, end);
				String count=temp[i].substring(end+1);
				getMap(index,count);
				int qipao=Integer.parseInt(index);
				if (qipao < infosorts.size()) {
					ZitianNewsActivity.getqipao(index,count);
				}
				else{
					Toast.makeText(this, R.string.Indexnum,Toast.LENGTH_SHORT).show();	
				}
				
			}
			else if(temp[i].contains("YDBSetTitle=")){
				int titlenum=temp[i].indexOf("=");
				 YDBtitle=temp[i].substring(titlenum+1);
				if(YDBtitle!=null&&YDBtitle.length()!=0){
					//解码
					myPageTitle=this.getURLDecoder(YDBtitle);
				    iv_title.setText(myPageTitle);
				}
			}
			
		}
			if(tempurl.contains("YDBSetHeadBar")){
				if(tempurl.contains("YDBSetHeadBar=0")){
					isheadbar=false;			
					 layout_top.setVisibility(View.GONE);	
				}
				else{
					isheadbar=false;
					layout_top.setVisibility(View.VISIBLE);	
				}
			}
			if(tempurl.contains("YDBSetDragRefresh")){
				if(tempurl.contains("YDBSetDragRefresh=0")){
					isrefresh=true;
				}
				else{
					isrefresh=false;
				}
			}
			if(tempurl.contains("YDBSetMoreButton")){

				if(tempurl.contains("YDBSetMoreButton=0")){
				image_set.setVisibility(View.INVISIBLE);	

				}
				else{
					this.image_set.setVisibility(View.VISIBLE);
				}
			}		
	}       
    }
    public String getURLDecoder(String url) {
		try {
			url=URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				url=new String(url.getBytes(), "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return url;
	}
    boolean isSetGlobal;//是否是自己设置过
    public void setYDB(String url){
    	if(HeadBars.equalsIgnoreCase("0")){//所有都不显示
    		if(HeadBarExceptionLists.length()!=0){//例外列表中的页面显示头部
    			if(HeadBarExceptionLists.contains(url)){
    				isheadbar=true;
    				mHandlers.sendEmptyMessage(2);
    			}
    			else{//以全局为准
    				isheadbar=false;
    				mHandlers.sendEmptyMessage(1);
    			}
    		}else{
    			isheadbar=false;
    			mHandlers.sendEmptyMessage(1);
    		}
    	}else{//所有都显示
    		if(HeadBarExceptionLists.length()!=0){
    			if(HeadBarExceptionLists.contains(url)){
    				isheadbar=false;
    				mHandlers.sendEmptyMessage(1);
    			}
    			else{//以全局为准
    				isheadbar=true;
    				mHandlers.sendEmptyMessage(2);
    			}
    		}else{
    			isheadbar=true;
    			mHandlers.sendEmptyMessage(2);
    		}
    	}
    	if(DrageRefreshs.equalsIgnoreCase("0")){
    		if(DragRefreshExceptionLists.length()!=0){
    			if(DragRefreshExceptionLists.contains(url)){
    				isrefresh=false;
    			}
    			else{//以全局为准
    				isrefresh=true;
    			}
    		}else{
    			isrefresh=true;
    		}
    	}else{
    		if(DragRefreshExceptionLists.length()!=0){
    			if(DragRefreshExceptionLists.contains(url)){
    				isrefresh=true;
    			}
    			else{//以全局为准
    				isrefresh=false;
    			}
    		}else{
    			isrefresh=false;
    		}
    	}
    }
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);	
	}
    @SuppressLint("NewApi")
	public void getsettings(){
        settings=webView.getSettings();   
        settings.setUseWideViewPort(true);  
        settings.setLoadWithOverviewMode(true); 
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView. getSettings().setJavaScriptEnabled(true);
        webView. getSettings().setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);	
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 

            // use extension API for zoom
        	webView.getSettings().setBuiltInZoomControls(true);
        	webView.getSettings().setDisplayZoomControls(false);
        }
        else{
            getControlls();

        }
       
         if(!ZitianNewsActivity.package_id.equalsIgnoreCase("1")){
         webView.addJavascriptInterface(new Javascript(this), "imagelistner");  
         webView.addJavascriptInterface(new Javascript(this), "App9vCom");  
         webView.addJavascriptInterface(new Javascript(this), "YdbOpenJs");  
         }
        String mUserAgent = webView.getSettings().getUserAgentString().toString();
        if(receiveDate.get(0).containsKey("UserAgentType")){
        	 UserAgentTypes=receiveDate.get(0).get("UserAgentType");
        }
        if(UserAgentTypes.equalsIgnoreCase("1")){
			 myuseragent=mUserAgent+" CK 2.0"+"MicroMessenger";
        }
		else if (UserAgentTypes.equalsIgnoreCase("2")) {
			if(receiveDate.get(0).containsKey("UserAgentContent")){
				UserAgentContents=receiveDate.get(0).get("UserAgentContent");	
			}
			 myuseragent=mUserAgent+" CK 2.0"+UserAgentContents;
		}else{
			myuseragent=mUserAgent+" CK 2.0";
		}
       webView. getSettings(). setUserAgentString(myuseragent);
       webView. getSettings().getUserAgentString().toString();
       webView.getSettings().setAppCachePath(dir);   
       webView.getSettings().setAppCacheEnabled(true);  
    }
    public void getcache(){
	        try{
	        if(ZitianNewsActivity.isgetcache){
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        }
	        }catch(Exception e){
	        	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        }
    	
    }
	
}
