/*
 * View with only the layout-inflation constructor and no drawing or state of its own.
 */
package com.oblarel.ydbdevdebug.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Loader view type the page screen declares a field of. */
public class TypegifView extends View {

	public TypegifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
