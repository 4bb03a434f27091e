/*
 * Compares version numbers held statically in ZitianNewsActivity and shows an upgrade prompt.
 * Below low_version it shows the upgrade text from upgraderemindinfos; below app_version it shows
 * a general update dialog. Otherwise a latest-version toast appears only when title is non-null.
 * Both dialogs open app_update_url through an ACTION_VIEW intent.
 */
package com.oblarel.ydbdevdebug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.oblarel.ydbdevdebug.appbywta.R;

/**
 * APP版本更新检查类
 */
public class CheckVersion {
	/**
	 * Dialogs are built on this context, so it has to be one that can show windows, such as an
	 * Activity.
	 */
	Context context;

	public CheckVersion(Context context) {
		this.context = context;
	}

	/**
	 * 版本更新检查
	 */
	public void checkVersion(String title) {
		// The checks run in order, so a version below both limits gets only the first dialog; for
		// example, local 3, low 5 and app 7 shows the required-upgrade text.
		if (ZitianNewsActivity.local_version < ZitianNewsActivity.low_version) {// 低于最低版本
			AlertDialog.Builder lowalert = new AlertDialog.Builder(context);
			lowalert.setTitle(context.getResources().getString(R.string.appupgrade))// 下载升级
					// 设置显示内容
					.setMessage(ZitianNewsActivity.upgraderemindinfos)
					// 确定升级
					.setPositiveButton(context.getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(ZitianNewsActivity.app_update_url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(intent);
							dialog.dismiss();
						}
					})
					// 设置下次提醒按钮
					.setNegativeButton("下次提醒", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else if (ZitianNewsActivity.local_version < ZitianNewsActivity.app_version) {// 可以供选择升级
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(context.getResources().getString(R.string.appupgrade))
					// 设置标题
					.setMessage("发现新版本,建议立即更新使用.")
					// 设置显示的内容
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {// 设置确定按钮
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Uri uri = Uri.parse(ZitianNewsActivity.app_update_url);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(intent);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// 关闭对话框
											dialog.dismiss();
										}
									});
			alert.create().show();// 创建并显示对话框
		} else if (title != null){
			Toast.makeText(context, R.string.isnewversion, Toast.LENGTH_LONG).show();
		}
	}

}
