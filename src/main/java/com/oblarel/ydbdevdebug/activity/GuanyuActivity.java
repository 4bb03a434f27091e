package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** About screen: the app's icon, name and version; a tap closes it. */
public class GuanyuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		ApplicationInfo app = getApplicationInfo();
		String version = "";
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(this);
		icon.setImageDrawable(app.loadIcon(pm));
		layout.addView(icon, new LinearLayout.LayoutParams((int) (72 * dp), (int) (72 * dp)));
		TextView name = new TextView(this);
		name.setText(app.loadLabel(pm));
		name.setTextSize(20);
		name.setGravity(Gravity.CENTER);
		layout.addView(name);
		TextView ver = new TextView(this);
		ver.setText("版本 " + version);
		ver.setGravity(Gravity.CENTER);
		layout.addView(ver);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(layout);
	}
}
