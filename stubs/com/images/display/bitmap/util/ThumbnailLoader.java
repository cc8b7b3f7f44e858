// Small replacement for the thumbnail loader base class: subclasses turn data into a bitmap.
package com.images.display.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ThumbnailLoader {
	protected ThumbnailLoader(Context context, int size) {
	}

	protected abstract Bitmap processBitmap(Object data);
}
