/*
 * Opens a ShareSDK OnekeyShare dialog with a title, text, link and image, using the app name for
 * an empty title or text, and a PNG written from a bundled drawable when no http image URL is
 * given. The values are kept in fields because ShareContentCustomizeDemo, called per platform,
 * reads them later. It rewrites the text for SinaWeibo and ShortMessage and drops images for
 * ShortMessage. A second showShare sends plain text through the system chooser, and getList
 * removes maps with a repeated "index" from a list.
 */
package com.oblarel.ydbdevdebug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;
import com.oblarel.ydbdevdebug.appbywta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowShare {
	Context context;

	public ShowShare(Context context) {
		this.context = context;
	}

	String titles = "", imagelurls = "", conabstracts = "", urls = "",
			imagePath = "";

	public void showShare(String title, String imagelurl, String conabstract,
			String url, boolean silent, String platform) {
		titles = title;
		imagelurls = imagelurl;
		conabstracts = conabstract;
		urls = url;
		// initImagePath writes the logo PNG on every call, even when a URL image is used in the
		// end.
		imagePath = initImagePath(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		if ((titles == null) || titles.equalsIgnoreCase("")) {
			titles = context.getResources().getString(R.string.appname);
		}
		if ((conabstracts == null) || conabstracts.equalsIgnoreCase("")) {
			conabstracts = context.getResources().getString(R.string.appname);
		}
		oks.setText(conabstracts + "");
		oks.setTitle(titles);
		oks.setTitleUrl(urls);
		// Any value starting with "http" counts as a URL, which already takes in "https"; anything
		// else, including a local path, falls back to the generated logo.
		if ((imagelurls != null && !imagelurls.equalsIgnoreCase(""))
				&& (imagelurls.startsWith("http") || imagelurls
						.startsWith("https"))) {
			oks.setImageUrl(imagelurls);
		} else {
			oks.setImagePath(imagePath);
		}
		oks.setUrl(urls);
		oks.setComment(this.context.getString(R.string.share));
		oks.setSite(this.context.getString(R.string.appname));
		oks.setSiteUrl("http://www.appmaker.example");
		oks.setVenueName("appmaker.example");
		oks.setVenueDescription("www.appmaker.example");
		oks.setSilent(silent);
		// A null platform leaves the target unset on the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(context);
	}

	// 微博和短信分享时改写正文，短信不带图片
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		/**
		 * Reads the fields from the latest showShare call; e.g. title "A", abstract "B" and url
		 * "u" give the text "A---Bu".
		 */
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (SinaWeibo.NAME.equals(platform.getName())
					|| ShortMessage.NAME.equals(platform.getName())) {
				if ((titles == null) || titles.equalsIgnoreCase("")) {
					titles = context.getResources().getString(R.string.appname);
				}

				paramsToShare.setText(titles + "---" + conabstracts + urls);
			}
			if (ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setImagePath("");
				paramsToShare.setImageUrl("");
			}
		}
	}

	/**
	 * 通过系统分享发送文本
	 * 
	 * @param title
	 *            标题及(正文)
	 * @param url
	 *            链接
	 */
	public void showShare(String title, String url) {
		// Title and URL go into one text extra separated by "\r\n"; FLAG_ACTIVITY_NEW_TASK lets a
		// Context that is not an Activity start the chooser.
		if ((title == null) || title.equalsIgnoreCase("")) {
			title = context.getResources().getString(R.string.appname);

		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, title + "\r\n" + url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, context
				.getResources().getString(R.string.appname)));
	}

	/**
	 * 这里是去除一些的方法
	 */
	public void getList(List src) {
		List<String> list1 = new ArrayList<String>();
		List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();

		// First pass keeps the first map for each "index" and moves later ones from src into
		// list2; the i-- keeps the element that shifted into slot i from being skipped.
		for (int i = 0; i < src.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) src.get(i);
			String name = (String) map.get("index");
			if (!list1.contains(name)) {
				list1.add(name);
			} else {
				src.remove(i--);
				list2.add(map);
			}

		}
		// Second pass copies "count" from the removed duplicates onto the kept map, with the last
		// duplicate winning; e.g. [{1,2},{1,5}] becomes [{1,5}]. src is changed in place and
		// nothing is returned.
		for (int i = 0; i < src.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) src.get(i);
			String index = (String) map.get("index");
			String allnum = (String) map.get("count");
			for (int j = 0; j < list2.size(); j++) {
				String index1 = (String) list2.get(j).get("index");
				String allnum1 = (String) list2.get(j).get("count");
				if (index.equals(index1)) {
					map.put("index", index1);
					map.put("count", allnum1);
				}
			}
		}
	}

	/**
	 * Decodes the bundled drawable and writes it over pic_logo.png in FileManager's save folder; a
	 * write error is only printed, and the path is returned either way.
	 */
	public String initImagePath(Context context) {
		String imagePath = "";
		String FILE_NAME = "/pic_logo.png";
		File file = new File(FileManager.getSaveFilePath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imagePath = FileManager.getSaveFilePath() + FILE_NAME;
		File files = new File(imagePath);
		Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zitian);
		try {
			OutputStream fos = new FileOutputStream(files);
			pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}

}
