/*
 * A Glide bitmap transformation that center-crops the picture, paints the crop through a shader
 * into a rounded rectangle, then repaints the chosen corners as squares. Its whole state is the
 * radius and four corner flags. exceptBits packs the flags, and equals, hashCode and
 * updateDiskCacheKey all combine them with the radius, so Glide reuses a cached result only when
 * the shape matches.
 */
package com.sylelio.client.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the target size (center crop) and rounds its
 * corners with the given radius in pixels. Corners passed as true to setExceptCorner stay square.
 * The context is not needed, so it may be null.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.sylelio.client.app.util.CornerTransform";
    /**
     * Computed once and fed to the digest first, which ties the disk key to this class.
     */
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * True leaves that corner square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The rounded shape leaves the corner pixels unpainted, and with alpha on they show as
        // transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader's bitmap is the same size as the rectangle, so each point of the shape takes
        // the source pixel at that spot and nothing is stretched.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // A square corner is painted over the rounded one.
        if (exceptLeftTop) {
            // Each square is radius by radius. With radius 12, for example, it fills 0 to 12 on
            // both axes, which covers the whole curve of that corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // Detaches the canvas from result before Glide hands the bitmap on.
        canvas.setBitmap(null);
        return result;
    }

    private int exceptBits() {
        // For example, leftTop and rightBottom give 1 | 8 = 9; each of the 16 combinations has its
        // own value.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // Two instances with the same radius and corner set are equal, so Glide may share cached
        // results between them.
        return radius == other.radius && exceptBits() == other.exceptBits();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + Float.floatToIntBits(radius) * 31 + exceptBits();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: the radius as a float, then the corner bits as an int, the same values
        // equals compares.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(exceptBits()).array());
    }
}
