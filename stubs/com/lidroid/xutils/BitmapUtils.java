// Stand-in for xUtils' BitmapUtils (only a field type here).
package com.lidroid.xutils;

public class BitmapUtils {
}
