package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.bluetooth.BluetoothActivity;
import com.oblarel.ydbdevdebug.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 33: the page opens the Bluetooth screen. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	@Test
	public void pageOpensBluetoothScreen() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		((NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom")).OpenBluetooth();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BluetoothActivity.class.getName(), intent.getComponent().getClassName());
		BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class, intent).setup().get();
		TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("蓝牙已打开"));
	}
}
