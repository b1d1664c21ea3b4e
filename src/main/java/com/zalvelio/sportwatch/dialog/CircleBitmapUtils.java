/*
 * Cuts a square as wide as the bitmap's shorter side and masks it to a circle on a transparent
 * ARGB_8888 canvas. It first draws an anti-aliased round rectangle whose corner radius is half the
 * side, then draws the source with SRC_IN, so only pixels inside that circle remain. The square
 * comes from the top of tall images and from the horizontal centre of wide ones.
 */
package com.zalvelio.sportwatch.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CircleBitmapUtils {

	public static Bitmap toCircleBitmap(Bitmap bm){
		int width = bm.getWidth();
		int height = bm.getHeight();
		int outterLength = width < height ? width : height;
		float roundPx = outterLength / 2;

		int right;
		int bottom;
		int left;
		int top;
		int srcRight;
		float dstRight;
		float dstBottom;
		if(width <= height){
			right = width;
			bottom = width;
			left = 0;
			top = 0;
			srcRight = width;

			dstRight = outterLength;
			dstBottom = outterLength;
		}else{
			right = height;
			bottom = height;
			// For a wide 300x200 input, left is 50, so source columns 50 to 250 fill the 200x200
			// output.
			left = (width-height)/2;
			top = 0;
			srcRight = width - left;

			dstRight = outterLength;
			dstBottom = outterLength;
		}

		Bitmap output = Bitmap.createBitmap(right, bottom, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect srcRect = new Rect(left, top, srcRight, (int)dstBottom);
		Rect dstRect = new Rect(0, 0, (int)dstRight, (int)dstBottom);
		RectF rect = new RectF(dstRect);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		canvas.drawRoundRect(rect, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bm, srcRect, dstRect, paint);

		return output;
	}

}
