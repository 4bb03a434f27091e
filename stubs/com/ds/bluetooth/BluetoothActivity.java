// Stand-in for the Bluetooth library's BluetoothActivity: shows the adapter's state and the bonded devices.
package com.ds.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

public class BluetoothActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		StringBuilder sb = new StringBuilder();
		if (adapter == null) {
			sb.append("本机没有蓝牙");
		} else {
			try {
				sb.append(adapter.isEnabled() ? "蓝牙已打开" : "蓝牙已关闭");
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					sb.append("\n").append(device.getName()).append("  ").append(device.getAddress());
				}
			} catch (SecurityException e) {
				sb.append("\n没有蓝牙权限");
			}
		}
		text.setText(sb);
		setContentView(text);
	}
}
