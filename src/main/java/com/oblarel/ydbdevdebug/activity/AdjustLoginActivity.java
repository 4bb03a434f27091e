/*
 * Signs a user in with an email and password against a remote login service, then opens
 * AdjustDownloadActivity with the returned user ID. onCreate reads saved credentials from the
 * "username" preferences file. If both are present it fills the fields, shows the loading layout,
 * and two seconds later LoginHandle starts a LoginTask. Otherwise the user taps the login layout,
 * and onClick checks the input before starting the same task. LoginTask posts the form in the
 * background through httpUrlConnection, and on success saves the credentials so the next launch
 * logs in automatically.
 */
package com.oblarel.ydbdevdebug.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdjustLoginActivity extends BaseActivity {
	EditText emaileditext;
	EditText passwordeditext;
	RelativeLayout releativelogin;
	RelativeLayout back_layout;// 加载提示布局

	// 缓存
	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor;

	private static final String FILENAME = "username";
	/**
	 * Raw response body from the last request, or null when the request failed or the status was
	 * not 200.
	 */
	String Jsondata;
	String email = "";
	String password = "";
	String emailname = "";
	/**
	 * Values actually sent in the login request; they come from preferences on auto login, or from
	 * the text fields in onClick, and must be set before a LoginTask starts.
	 */
	String passwordname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adjuistsecond);
		SysApplication.getInstance().addActivity(this);
		emaileditext = (EditText) findViewById(R.id.emaileditext);
		passwordeditext = (EditText) findViewById(R.id.passwordeditext);
		SpannableString hintname = new SpannableString("请输入邮箱号");
		SpannableString hintpassname = new SpannableString("请输入密码");
		// One span of 18 density-independent pixels is shared by both hints, and each setSpan
		// covers its whole string, from 0 to its length.
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(18, true);
		hintname.setSpan(size, 0, hintname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintpassname.setSpan(size, 0, hintpassname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		emaileditext.setHint(new SpannedString(hintname));
		passwordeditext.setHint(new SpannedString(hintpassname));
		releativelogin = (RelativeLayout) findViewById(R.id.releativelogin);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);

		sharedPrefrences = getSharedPreferences(FILENAME, MODE_PRIVATE);
		emailname = sharedPrefrences.getString("emailname", "");// 缓存
		passwordname = sharedPrefrences.getString("passwordname", "");

		// Auto login needs both saved values non-empty; a saved email alone falls through to
		// manual login.
		if (emailname.length() != 0 && passwordname.length() != 0) {// 登录过，自动登录

			emaileditext.setText(emailname);
			passwordeditext.setText(passwordname);

			back_layout.setVisibility(View.VISIBLE);// 加载提示
			// The what value 0 is not inspected; handleMessage starts a LoginTask for any message.
			LoginHandle.sendEmptyMessageDelayed(0, 2000);

		} else {// 未登录过
			// Touching the password field checks the email typed so far and only shows a toast;
			// returning false lets the touch go on, so the field still gets focus.
			passwordeditext.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					emailname = emaileditext.getText().toString();
					if (emailname.length() == 0) {
						Toast.makeText(AdjustLoginActivity.this, "请输入邮箱号", Toast.LENGTH_SHORT).show();
					} else if (!isEmail(emailname)) {
						Toast.makeText(AdjustLoginActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();

					}
					return false;
				}
			});
		}

		releativelogin.setOnClickListener(this);

	}

	/**
	 * Created on the UI thread with the activity, so its messages and the task it starts are
	 * handled there.
	 */
	private Handler LoginHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginTask loginTask = new LoginTask();
			loginTask.execute();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.releativelogin:
			// Disabling the login layout blocks repeated taps while a request is pending; every
			// branch that does not start a task, and every failure path in onPostExecute, turns it
			// back on.
			releativelogin.setClickable(false);// 不可点击
			emailname = emaileditext.getText().toString();
			passwordname = passwordeditext.getText().toString();
			// Both NetUtil checks must pass before the input is checked; the checks then run as
			// empty email, email format, empty password, so only the first problem is reported.
			if (NetUtil.isNetworkConnected(this) && (NetUtil.detect(this))) {// 网络可用
				if (emailname.length() == 0) {
					releativelogin.setClickable(true);// 可点击
					Toast.makeText(AdjustLoginActivity.this, "请输入邮箱号", Toast.LENGTH_SHORT).show();
				} else if (!isEmail(emailname)) {
					releativelogin.setClickable(true);// 可点击
					Toast.makeText(AdjustLoginActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				} else if (passwordname.length() == 0) {
					releativelogin.setClickable(true);// 可点击
					Toast.makeText(AdjustLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();

				} else {
					back_layout.setVisibility(View.VISIBLE);// 加载提示
					LoginTask loginTask = new LoginTask();
					loginTask.execute();
				}

			} else {
				releativelogin.setClickable(true);// 可点击
				Toast.makeText(AdjustLoginActivity.this, R.string.notnetworkenabled, Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs the request off the UI thread and handles the reply back on it; the Integer parameter
	 * and progress types are not used.
	 */
	class LoginTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {

			String ipaddress = "http://services.example/OpenService.ashx?method=login";
			Jsondata = httpUrlConnection(ipaddress);
			return Jsondata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null or empty result means httpUrlConnection hit a non-200 status or an
				// exception, and it is shown as a timeout; a reply missing IsLogin or UserID
				// throws a JSONException, caught below.
				if (result != null && result.length() != 0) {
					JSONObject jsonObject = new JSONObject(result);
					String IsLogin = jsonObject.getString("IsLogin");
					String userid = jsonObject.getString("UserID");
					jsonObject.getString("msg");
					// Any IsLogin value other than "0", compared ignoring case, counts as success,
					// for example "1" or "true".
					if (!IsLogin.equalsIgnoreCase("0")) {// 登录成功
						// 缓存
						editor = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
						editor.putString("emailname", emailname);
						editor.putString("passwordname", passwordname);
						// commit writes synchronously; these are the values onCreate reads for
						// auto login on the next launch.
						editor.commit();

						Intent intent = new Intent();
						intent.putExtra("userid", userid);
						intent.setClass(AdjustLoginActivity.this, AdjustDownloadActivity.class);
						startActivity(intent);
						// finish removes this screen, so Back from the download screen does not
						// return to the login form.
						finish();
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.from_right_left_out);

					} else {// 未成功
						back_layout.setVisibility(View.GONE);// 加载提示
						releativelogin.setClickable(true);// 可点击
						Toast.makeText(AdjustLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

					}
				} else {
					back_layout.setVisibility(View.GONE);// 加载提示
					releativelogin.setClickable(true);// 可点击
					Toast.makeText(AdjustLoginActivity.this, "网络不稳定，登录超时", Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
				releativelogin.setClickable(true);// 可点击
				back_layout.setVisibility(View.GONE);// 加载提示
			}

		}
	}

	// 登录
	public String httpUrlConnection(String pathUrl) {
		// Stays null unless the server answers 200, so callers treat null as failure.
		String result = null;
		try {

			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			tm.getDeviceId();
			HttpPost httpurl = new HttpPost(pathUrl);
			httpurl.addHeader("Content-Type", "application/x-www-form-urlencoded");// 设置请求内容类型

			httpurl.addHeader("Charset", "UTF-8"); // 设置编码
			httpurl.addHeader("User-Agent", "Android");

			// 访问的KEY和密码
			httpurl.addHeader("Authorization", "basic YOUR_CREDENTIALS");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", emailname));
			params.add(new BasicNameValuePair("pass", passwordname));
			// Form-encodes the body as username=...&pass=... in UTF-8, matching the Content-Type
			// header above.
			httpurl.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpClient httpClient = new DefaultHttpClient();// HTTP POST 请求
			HttpResponse httpResponse = httpClient.execute(httpurl);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				System.out.println("error");
			}
			// A new DefaultHttpClient is built per call, and shutting down its connection manager
			// releases it; this is skipped when execute throws.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 判断email格式是否正确
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back ends the whole app process, not just this screen.
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;

		default:
			break;
		}
		return false;
	}
}
