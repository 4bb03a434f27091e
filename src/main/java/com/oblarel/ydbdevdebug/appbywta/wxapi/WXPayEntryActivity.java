/*
 * Receives WeChat SDK callbacks for a payment and reports the outcome. Each incoming intent, from
 * onCreate or onNewIntent, goes to the SDK object, which calls onResp. A successful payment opens
 * NewAboutActivity with a return URL. That URL comes either from a configured string resource or
 * from static fields set by AboutActivity or NewAboutActivity. A failed payment clears both
 * activities' iswxpay flags, and either outcome finishes this activity.
 */
package com.oblarel.ydbdevdebug.appbywta.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
		
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    String WX_APP_ID;
	private IWXAPI api;
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WX_APP_ID = getResources().getString(R.string.WX_APP_ID);
        receiveDate = Detail.getCache(null);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType()==5){
			// Zero means success; any other code is treated as a failure.
			if(resp.errCode == 0){
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				String weburl = getResources().getString(R.string.WX_return_url);
				Intent intent = new Intent();
				// When a return URL is configured, the trade number and attach values are appended
				// to it as query parameters.
				if (weburl != null && weburl.length() != 0) {
					String weburl1 = AboutActivity.WX_Outtradeno;
					String weburl2 = NewAboutActivity.WX_Outtradeno;
					String weburl3 = AboutActivity.WX_attach;
					String weburl4 = NewAboutActivity.WX_attach;
				
					// Each pair joins the AboutActivity and NewAboutActivity values, so if only
					// one holds a value it is used as is. For example, base with trade number 123
					// and attach a gives base?outtradeno=123&attach=a, while an empty trade number
					// gives base?attach=a.
					String weburlString = weburl1+ weburl2;						
					String attach = weburl3 + weburl4;					
					if (!weburlString.equalsIgnoreCase("")) {
						weburl = weburl + "?outtradeno=" + weburlString;
						if (!attach.equalsIgnoreCase("")) {
							weburl = weburl + "&attach=" + attach;
						}
					} else {
						if (!attach.equalsIgnoreCase("")) {
							weburl = weburl + "?attach=" + attach;
						}
					}
					
					
				}else {
					// Without a configured URL, the return URL comes from whichever activity set
					// iswxpay, checking AboutActivity first, and both flags are then cleared. If
					// neither flag is set, the URL keeps the resource value.
					if (AboutActivity.iswxpay || NewAboutActivity.iswxpay) {
						if (AboutActivity.iswxpay) {
							weburl = AboutActivity.returnurl;
						}else {
							weburl = NewAboutActivity.returnurl;
						}
						AboutActivity.iswxpay = false;
						NewAboutActivity.iswxpay = false;
						
					}
				}
				intent.putExtra("weburl", weburl); 
				// NewAboutActivity is opened on success no matter which activity started the
				// payment.
				intent.setClass(WXPayEntryActivity.this, NewAboutActivity.class);
				startActivity(intent);

				finish();
			}else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				AboutActivity.iswxpay = false;
				NewAboutActivity.iswxpay = false;
				finish();
			}	
		}	
	}
}
