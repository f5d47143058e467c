/*
 * Converts dp to pixels with the context's display density, e.g. 10dp at density 2 gives 20px.
 */
package com.caltavik.framework.util;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtil {

	public static float dp2Pixel(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
