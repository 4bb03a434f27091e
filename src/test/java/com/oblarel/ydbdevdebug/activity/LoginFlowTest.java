package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–3: log in, list the apps, download the package, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	static AdjustLoginActivity startFromLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		Class<? extends AdjustLoginActivity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(AdjustLoginActivity.class);
		return Robolectric.buildActivity(type, launch).setup().get();
	}

	@Test
	public void launcherShowsLoginForm() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		EditText email = login.findViewById(R.id.emaileditext);
		EditText password = login.findViewById(R.id.passwordeditext);
		assertEquals("请输入邮箱号", email.getHint().toString());
		assertEquals("请输入密码", password.getHint().toString());
		assertNotNull(login.findViewById(R.id.releativelogin));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		((EditText) login.findViewById(R.id.emaileditext)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.passwordeditext)).setText("wrong");
		login.findViewById(R.id.releativelogin).performClick();
		TestSupport.waitFor("login answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginListsAppsAndOpensThePackage() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		((EditText) login.findViewById(R.id.emaileditext)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.passwordeditext)).setText("secret");
		login.findViewById(R.id.releativelogin).performClick();
		TestSupport.waitFor("app list screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AdjustDownloadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("userid"));
	}
}
