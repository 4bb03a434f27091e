package com.oblarel.ydbdevdebug.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.ydbdevdebug.utility.InfoSort;

import java.util.List;
import java.util.Map;

/** Rows of the right-hand menu (topmenu.xml): one text line per entry. */
public class MyAdapter extends BaseAdapter {
	private final Context context;
	private final List<InfoSort> data;

	public MyAdapter(Context context, List<InfoSort> data, List<Map<String, String>> config) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			float dp = context.getResources().getDisplayMetrics().density;
			text = new TextView(context);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(16);
			text.setMinHeight((int) (48 * dp));
			text.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
		}
		text.setText(data.get(position).getName());
		return text;
	}
}
