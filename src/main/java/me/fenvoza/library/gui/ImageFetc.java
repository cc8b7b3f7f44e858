/*
 * Builds square thumbnails with rounded corners for the loader it extends. The public
 * processBitmap(Object) sends a file path or an InputStream to the matching private overload and
 * returns null for any other type. Both overloads scale and center-crop to THUMB_WIDTH by
 * THUMB_HEIGHT, write that crop as a PNG to TEMP_FOLDER_LOCATION, then cut the corners away with a
 * rounded-rectangle DST_IN pass. Only the path overload reads EXIF orientation and rotates the
 * crop, and any exception in either overload is printed and yields null.
 */
package me.fenvoza.library.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.Log;

import com.images.display.bitmap.util.BitmapDecoder;
import com.images.display.bitmap.util.ThumbnailLoader;

import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageFetc extends ThumbnailLoader {

    private static final String TAG = "ImageFetc";
    /**
     * One fixed file on external storage: each call that reaches the save step overwrites it with
     * its own crop.
     */
    public static final String TEMP_FOLDER_LOCATION = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/test.jpg";
    /**
     * Set only through setOrientation; processBitmap(String) logs it next to the EXIF value but
     * rotates by the EXIF value alone.
     */
    private int orientation = -1;
    private int THUMB_WIDTH = 210;
    private int THUMB_HEIGHT = 210;

    /**
     * Both sides take size, so thumbnails are always square and the 210 defaults are replaced.
     */
    public ImageFetc(Context context, int size) {
        super(context, size);
        THUMB_HEIGHT = size;
        THUMB_WIDTH = size;
    }

    public void setOrientation(int orient) {
        orientation = orient;
    }

    private Bitmap processBitmap(String data) {
        Bitmap lobitmap = null;
        try {

            ExifInterface exifNew = new ExifInterface(data);
            int orientationNew = exifNew.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Log.i("orientacija in main", orientationNew + " " + orientation);

            // extractThumbnail scales and center-crops to exactly THUMB_WIDTH by THUMB_HEIGHT,
            // which the rotation below relies on because it copies that full region from curThumb.
            Bitmap curThumb = ThumbnailUtils.extractThumbnail(
                    BitmapDecoder.decodeSampledBitmap(data, THUMB_WIDTH, THUMB_HEIGHT),
                    THUMB_WIDTH, THUMB_HEIGHT);

            try (FileOutputStream fo = new FileOutputStream(
                    TEMP_FOLDER_LOCATION)) {
                curThumb.compress(Bitmap.CompressFormat.PNG, 50, fo);
            }

            // Create new matrix object
            Matrix matrix = new Matrix();
            // Maps EXIF codes to clockwise degrees: 6 gives 90, 3 gives 180 and 8 gives 270. Code
            // 1, or any other value, leaves the identity matrix, so the crop is copied unrotated.
            if (orientationNew == 8)
                matrix.postRotate(270);
            else if (orientationNew == 1)
                matrix.postRotate(0);
            else if (orientationNew == 6)
                matrix.postRotate(90);
            else if (orientationNew == 3)
                matrix.postRotate(180);

            // Rotate Bitmap
            Bitmap rotatedBitmap = Bitmap.createBitmap(curThumb, 0, 0,
                    THUMB_WIDTH, THUMB_HEIGHT, matrix, true);

            Bitmap output = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            Canvas canvAs = new Canvas(output);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final RectF rectF = new RectF(0, 0, THUMB_WIDTH, THUMB_HEIGHT);

            // output becomes the mask: an opaque rounded rectangle with 10 px corner radii on an
            // otherwise transparent bitmap.
            canvAs.drawRoundRect(rectF, 10, 10, paint);

            // DST_IN keeps the destination pixels only where the mask is opaque, so the corners
            // outside the rounded rectangle turn transparent. The mode is set only after the mask
            // is drawn, so drawing the mask itself is not affected.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            lobitmap = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(lobitmap);
            canvas.drawBitmap(rotatedBitmap, 0, 0, null);
            // Order matters: the rotated thumbnail has to be on lobitmap before the mask is
            // applied over it.
            canvas.drawBitmap(output, 0, 0, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when any step threw, for example a missing or unreadable file or a failed write to
        // the temporary file.
        return lobitmap;

    }

    /**
     * Same pipeline as the path overload, but without EXIF rotation and with 15 px corner radii.
     * The stream is decoded at full size and is not closed here.
     */
    private Bitmap processBitmap(InputStream data) {
        Bitmap lobitmap = null;
        try {
            Bitmap originalBitmap = BitmapFactory.decodeStream(data);

            Bitmap curThumb = ThumbnailUtils.extractThumbnail(originalBitmap,
                    THUMB_WIDTH, THUMB_HEIGHT);

            try (FileOutputStream fo = new FileOutputStream(TEMP_FOLDER_LOCATION)) {
                curThumb.compress(Bitmap.CompressFormat.PNG, 50, fo);
            }

            Bitmap output = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            Canvas canvAs = new Canvas(output);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final RectF rectF = new RectF(0, 0, THUMB_WIDTH, THUMB_HEIGHT);

            canvAs.drawRoundRect(rectF, 15, 15, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            lobitmap = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(lobitmap);
            canvas.drawBitmap(curThumb, 0, 0, null);
            canvas.drawBitmap(output, 0, 0, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lobitmap;

    }

    @Override
    public Bitmap processBitmap(Object data) {

        Bitmap output = null;

        // String.valueOf returns a String argument unchanged; any type other than String or
        // InputStream leaves output null.
        if (data instanceof String) {
            output = processBitmap(String.valueOf(data));

        } else if (data instanceof InputStream) {
            output = processBitmap((InputStream) data);

        }
        return output;

    }
}
