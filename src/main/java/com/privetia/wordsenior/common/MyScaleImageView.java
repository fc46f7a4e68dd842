/*
 * ImageView that takes the full offered width and sets its height to keep the drawable's aspect
 * ratio.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyScaleImageView extends ImageView {
	public MyScaleImageView(Context context) {
		super(context);
	}
	public MyScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final Drawable d = getDrawable();
		if (d != null) {
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			// Height is the width times the drawable's intrinsic height over its intrinsic width,
			// rounded up: a width of 1080 with a 400×300 image gives 810.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight()/ (float) d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		}
		else {
			// With no drawable, the usual ImageView measuring applies.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
}
	
}
