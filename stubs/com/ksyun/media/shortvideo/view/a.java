// Stand-in for the KSY shortvideo SDK (not available here; the SDK names this class "a"): one sticker of a sticker
// view, its bitmap placed by a matrix. When selected it shows its help box, with the delete icon at the top-left
// corner and the rotate icon at the bottom-right corner.
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class a {
    private final StickerHelpBoxInfo info;
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private boolean selected;

    public a(StickerHelpBoxInfo info) {
        this.info = info;
    }

    /** Sets the bitmap, centred in the view and selected. */
    public void a(Bitmap bitmap, View parent) {
        this.bitmap = bitmap;
        matrix.reset();
        matrix.postTranslate((parent.getWidth() - bitmap.getWidth()) / 2f, (parent.getHeight() - bitmap.getHeight()) / 2f);
        selected = true;
    }

    public Bitmap a() {
        return bitmap;
    }

    public Matrix c() {
        return matrix;
    }

    public void a(boolean selected) {
        this.selected = selected;
    }

    /** Moves by (dx, dy). */
    public void a(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** Scales about the centre. */
    public void a(float scale) {
        float[] c = point(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale, c[0], c[1]);
    }

    /** Dragging the rotate icon from (x, y) by (dx, dy) turns and scales the sticker about its centre. */
    public void a(float x, float y, float dx, float dy) {
        float[] c = point(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        float ax = x - c[0], ay = y - c[1], bx = ax + dx, by = ay + dy;
        float from = (float) Math.hypot(ax, ay);
        if (from == 0) return;
        float scale = (float) Math.hypot(bx, by) / from;
        matrix.postScale(scale, scale, c[0], c[1]);
        matrix.postRotate((float) Math.toDegrees(Math.atan2(by, bx) - Math.atan2(ay, ax)), c[0], c[1]);
    }

    public void a(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!selected) return;
        float[] p = point(0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight());
        if (info.helpBoxPaint != null) {
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], info.helpBoxPaint);
            }
        }
        if (info.deleteBit != null) canvas.drawBitmap(info.deleteBit, null, e(), null);
        if (info.rotateBit != null) canvas.drawBitmap(info.rotateBit, null, d(), null);
    }

    /** The sticker's bounds on the view. */
    public RectF b() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    /** The rotate icon's bounds (empty when not selected). */
    public RectF d() {
        return icon(point(bitmap.getWidth(), bitmap.getHeight()), info.rotateBit);
    }

    /** The delete icon's bounds (empty when not selected). */
    public RectF e() {
        return icon(point(0, 0), info.deleteBit);
    }

    private RectF icon(float[] at, Bitmap icon) {
        if (!selected) return new RectF();
        float hw = icon == null ? 24 : icon.getWidth() / 2f, hh = icon == null ? 24 : icon.getHeight() / 2f;
        return new RectF(at[0] - hw, at[1] - hh, at[0] + hw, at[1] + hh);
    }

    private float[] point(float... xy) {
        matrix.mapPoints(xy);
        return xy;
    }
}
