package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Image viewer: pages through the page's pictures, starting at "imgurl". The list is "imagjason"
 * (a JSON array of URLs) or "image" ({root:[{title, url}, ...]}); a tap closes the viewer.
 */
public class ShowWebImageActivity extends Activity {
	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String current = getIntent().getStringExtra("imgurl");
		try {
			if (getIntent().hasExtra("imagjason")) {
				JSONArray array = new JSONArray(getIntent().getStringExtra("imagjason"));
				for (int i = 0; i < array.length(); i++) {
					urls.add(array.getString(i));
				}
			} else if (getIntent().hasExtra("image")) {
				JSONArray array = new JSONObject(getIntent().getStringExtra("image")).getJSONArray("root");
				for (int i = 0; i < array.length(); i++) {
					urls.add(array.getJSONObject(i).getString("url"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!urls.contains(current)) {
			urls.add(0, current);
		}
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowWebImageActivity.this);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				load(urls.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(urls.indexOf(current));
		setContentView(pager);
	}

	/** Reads a local path, file: URL or http(s) URL on a background thread into image. */
	private void load(final String url, final ImageView image) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					if (url.startsWith("/")) {
						bitmap = BitmapFactory.decodeFile(url);
					} else {
						InputStream in = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap shown = bitmap;
				image.post(new Runnable() {
					public void run() {
						image.setImageBitmap(shown);
					}
				});
			}
		}.start();
	}
}
