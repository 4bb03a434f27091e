/*
 * Receives WeChat SDK callbacks for an authorization request. onCreate and onNewIntent each pass
 * the current intent to the SDK object, which then calls onResp on this activity. A successful
 * response is used only when AboutActivity or NewAboutActivity has set its static isWXLogin flag.
 * The returned code is then written into static fields of both activities for them to read.
 */
package com.oblarel.ydbdevdebug.appbywta.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.appbywta.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	String WX_APP_ID;
	String WX_APP_SECRET;
	String WX_CODE;
	EditText result_tv;
    private IWXAPI api;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
		WX_APP_SECRET = getResources().getString(R.string.WX_SECRET);
		

		result_tv = (EditText) findViewById(R.id.result_tv);
		// The SDK object is created once here and reused by onNewIntent, so it must exist before
		// any intent is handled.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);

        api.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Error codes other than these three match no case, so the activity stays open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "被拒绝", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (AboutActivity.isWXLogin || NewAboutActivity.isWXLogin) {
				// The cast assumes that a successful response here is an authorization response.
				SendAuth.Resp newResp = (SendAuth.Resp) resp;
				WX_CODE = newResp.code;
				AboutActivity.WX_CODE = WX_CODE;
				NewAboutActivity.WX_CODE = WX_CODE;
				Toast.makeText(this, "成功!",Toast.LENGTH_LONG).show();
				finish();
			}else {
				finish();
			}
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}
}
