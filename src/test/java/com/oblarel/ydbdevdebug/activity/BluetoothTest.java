/*
 * Opens the main screen and calls OpenBluetooth directly on the bridge object that the page
 * registers as App9vCom, without any script. It then checks that the next activity the main screen
 * started is BluetoothActivity.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ds.bluetooth.BluetoothActivity;
import com.oblarel.ydbdevdebug.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 33: the page opens the Bluetooth screen. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	@Test
	public void pageOpensBluetoothScreen() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		((NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom")).OpenBluetooth();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BluetoothActivity.class.getName(), intent.getComponent().getClassName());
	}
}
