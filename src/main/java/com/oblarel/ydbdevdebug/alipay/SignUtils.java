package com.oblarel.ydbdevdebug.alipay;

// Alipay order string and its RSA (SHA1withRSA) signature with the private key from resources.
import android.content.Context;
import android.util.Base64;

import com.oblarel.ydbdevdebug.appbywta.R;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	public static String getOrderInfo(Context context, String subject, String body, String price,
			String outTradeNo) {
		return "partner=\"" + context.getString(R.string.ALIPAY_PARTNER) + "\""
				+ "&seller_id=\"" + context.getString(R.string.ALIPAY_SELLER) + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + context.getString(R.string.ALIPAY_notify_url) + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\""
				+ "&return_url=\"m.alipay.com\"";
	}

	public static String sign(Context context, String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(context.getString(R.string.ALIPAY_RSA_PRIVATE), Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
