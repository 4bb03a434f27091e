/*
 * Checks that the launcher's login form turns away bad input on the device itself, with a toast
 * and no request. tryLogin fills both fields, clears old toasts, clicks login and returns the
 * newest toast text. It also asserts that the waiting overlay never showed and that the button
 * stayed clickable.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.oblarel.ydbdevdebug.appbywta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1 checks: empty or bad email, empty password, no network — refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

	private String tryLogin(AdjustLoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.emaileditext)).setText(email);
		((EditText) login.findViewById(R.id.passwordeditext)).setText(password);
		// The reset stops a toast from the previous attempt being read as this one's answer.
		ShadowToast.reset();
		login.findViewById(R.id.releativelogin).performClick();
		// A GONE overlay and a clickable button show that the check refused before any request
		// began.
		assertEquals(View.GONE, login.findViewById(R.id.back_layout).getVisibility());
		assertEquals(true, login.findViewById(R.id.releativelogin).isClickable());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginFormIsCheckedBeforeSending() throws Exception {
		AdjustLoginActivity login = LoginFlowTest.startFromLauncher();
		assertEquals("请输入邮箱号", tryLogin(login, "", "secret"));
		assertEquals("邮箱格式不正确", tryLogin(login, "demo@example", "secret"));
		assertEquals("请输入密码", tryLogin(login, "demo@example.com", ""));
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a well-formed email and password pass the form checks, so only
		// the network check can refuse.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(login.getString(R.string.notnetworkenabled), tryLogin(login, "demo@example.com", "secret"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
