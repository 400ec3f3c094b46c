package com.ixvovo.uspycam.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

// Image processing for captured pictures, done with android.graphics (no native library is shipped).
public class ImageProcessJni {
    // Draws the text in the lower right corner of the JPEG and returns the new JPEG.
    public static byte[] ImageTimeStamp(byte[] jpeg, int length, String text) {
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, length);
        if (picture == null) {
            return jpeg;
        }
        Bitmap stamped = picture.copy(Bitmap.Config.ARGB_8888, true);
        picture.recycle();
        int margin = stamped.getHeight() / 40;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 160, 0));
        paint.setTextSize(stamped.getHeight() / 16f);
        paint.setTextAlign(Paint.Align.RIGHT);
        new Canvas(stamped).drawText(text, stamped.getWidth() - margin, stamped.getHeight() - margin, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        stamped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        stamped.recycle();
        return out.toByteArray();
    }
}
