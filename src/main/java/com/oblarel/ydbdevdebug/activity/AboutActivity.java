package com.oblarel.ydbdevdebug.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 主界面标签页：网页与 JS 接口同 NewAboutActivity；正在显示的标签页的状态放在静态成员中供主界面读取
 */
public class AboutActivity extends NewAboutActivity {

	public static PullableWebView webView;
	public static String myPageTitle;
	public static String issReloadPreviousPage;
	public static boolean isrefreshsvn, isonresume, island, isOpenGps;

	// 标签页的标题栏和更多按钮用主界面的（ZitianNewsActivity 为子页面准备的方法）；标题栏的消息同时带上全屏视频状态
	{
		final Handler pageHandlers = mHandlers;
		mHandlers = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				case 2:
					island = AboutActivity.super.island;
					ZitianNewsActivity.getTopvisible(msg.what == 2);
					break;
				case 3:
				case 4:
					ZitianNewsActivity.getimageset(msg.what == 3 ? "0" : "1");
					break;
				default:
					pageHandlers.handleMessage(msg);
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 主界面以 "null" 打开首页：第一个标签的地址
		if ("null".equals(getIntent().getStringExtra("weburl"))) {
			getIntent().putExtra("weburl", infosorts.get(0).getWeburl());
		}
		super.onCreate(savedInstanceState);
		layout_top.getLayoutParams().height = 0;
		// 标签页的标题随网页标题变化
		iv_title.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				myPageTitle = s.toString();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView = super.webView;
		myPageTitle = super.myPageTitle;
		island = super.island;
		isOpenGps = super.isOpenGps;
	}

	@Override
	public void getGps(String userid) {
		super.getGps(userid);
		isOpenGps = super.isOpenGps;
	}

	// 关闭当前打开的页面，回到标签页的首页
	public static void getpath() {
		if (webView != null) {
			webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());
		}
	}
}
