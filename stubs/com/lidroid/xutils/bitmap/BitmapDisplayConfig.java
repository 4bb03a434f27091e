// Stand-in for xUtils' BitmapDisplayConfig (only a field type here).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
