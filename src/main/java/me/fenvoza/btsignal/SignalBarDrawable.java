/*
 * Draws a horizontal signal bar. A translucent background fills the full bounds, then a filled
 * part covers level percent of the width, and its color depends on the level.
 */
package me.fenvoza.btsignal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SignalBarDrawable extends Drawable {

	private final Paint paint;
	
	private final int level;
	
	public SignalBarDrawable(int level) {
		this.level = level;
		
		paint = new Paint();
		
		// There are three fill colors: one below 30, one for 30 to 39, and one for 40 and above.
		// Level 47 uses the last.
		if(level < 30) {
			paint.setColor(0xFFFF3300);
		}else if(level >= 30 && level < 40 ) {
			paint.setColor(0xFFFFCC00);
		}else if(level >= 40){
			paint.setColor(0xFF33CC00);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		

		Paint bg = new Paint();

		
		bg.setColor(0x28FFFFFF);
		bg.setStyle(Paint.Style.FILL);

		
		canvas.drawRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), bg);

		// The width uses integer math. A 300-pixel canvas at level 47 gives 300*47/100 = 141
		// pixels.
		RectF sig = new RectF(0, 0, canvas.getWidth() * this.level / 100, canvas.getHeight());
		
		canvas.drawRect(sig, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		// The alpha and color filter apply only to the bar paint, not to the background.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
