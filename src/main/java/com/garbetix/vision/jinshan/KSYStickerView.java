/*
 * Draws a set of stickers over the base KSY sticker view and handles touches on them. addSticker
 * wraps each bitmap and StickerHelpBoxInfo in an a object stored under a rising integer key, and
 * onDraw hands the canvas to every stored object in insertion order. On ACTION_DOWN, onTouchEvent
 * tests the touch point against each object's e(), d() and b() regions to remove a sticker or pick
 * touchMode and selectedSticker; later move events pass position deltas or a scale ratio to the
 * selection. The fields lastX, lastY, lastPinchDistance and pointerCount carry state between
 * events, so one gesture's events must arrive in order. saveStickers flattens all stickers into
 * one view-sized bitmap.
 */
package com.garbetix.vision.jinshan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ksyun.media.shortvideo.view.StickerHelpBoxInfo;
import com.ksyun.media.shortvideo.view.StickerInfo;
import com.ksyun.media.shortvideo.view.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public class KSYStickerView extends com.ksyun.media.shortvideo.view.KSYStickerView
{

    /**
     * Insertion order sets both drawing order and hit-test order: later stickers draw on top, and
     * because the ACTION_DOWN loop never breaks, the last matching sticker wins the touch.
     */
    private LinkedHashMap<Integer, a> stickers = new LinkedHashMap<Integer, a>();

    /**
     * addSticker, hideHelpTool and the touch handler all use this, but only the touch handler
     * assigns another object to it or sets it back to null.
     */
    private a selectedSticker;
    /**
     * Key of the most recently added sticker. It is pre-incremented, so the first key is 1; it is
     * not reused after a delete and goes back to 0 only in clearStickers.
     */
    private int stickerSeq;

    /**
     * Point of the previous event, so each move becomes a delta rather than an absolute position.
     */
    private float lastX, lastY;
    /**
     * Finger spacing at the last applied scale step; it is 0 when no pinch is active.
     */
    private float lastPinchDistance = 0;

    /**
     * Counts pointers only from the start of a drag: ACTION_DOWN sets it to 1 only in drag mode,
     * pointer events add or subtract, and up or cancel resets it to 0.
     */
    private int pointerCount = 0;

    /**
     * Gesture state kept as plain ints 0 to 4; modeZoom is reachable only from modeDrag when a
     * second finger lands.
     */
    private int touchMode = 0, modeIdle = 0, modeDrag = 1, modeDelete = 2, modeRotate = 3, modeZoom = 4;

    private OnIconClickListener iconClickListener;

    public KSYStickerView(Context context)
    {
        super(context);

        init();
    }

    public KSYStickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public KSYStickerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private void init()
    {
        touchMode = modeIdle;
    }

    /**
     * Calls a(false) on the current selection, the same call made when another sticker takes the
     * selection, but leaves selectedSticker pointing at it. The new object goes into the map under
     * the next key and the view is redrawn.
     */
    @Override
    public void addSticker(Bitmap bmp, StickerHelpBoxInfo info)
    {
        a sticker = new a(info);
        sticker.a(bmp, this);

        if (this.selectedSticker != null)
        {
            this.selectedSticker.a(false);
        }

        stickers.put(++stickerSeq, sticker);

        this.invalidate();

    }

    /**
     * True only when the map holds no stickers.
     */
    public boolean isClear()
    {
        return stickers.size() > 0 ? false : true;
    }

    /**
     * Calls a(false) on the selection and redraws, but keeps the reference in selectedSticker.
     */
    @Override
    public void hideHelpTool()
    {
        if (this.selectedSticker != null)
        {
            this.selectedSticker.a(false);
        }
        this.invalidate();

    }

    @Override
    public void removeStickers()
    {
        clearStickers();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        for (Object key : stickers.keySet())
        {
            a sticker = (a) stickers.get(key);
            sticker.a(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The base class result is the starting value; the ACTION_DOWN branch turns it true only
        // for a rotate-mode or drag hit.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        final float touchX = ev.getX();
        final float touchY = ev.getY();
        // -1 means no delete hit; keys start at 1, so the later > 0 test tells a real key from
        // this value.
        int deleteStickerIndex = -1;
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Every sticker is tested with no break, so a later sticker's hit overrides an
                // earlier one's mode; for each sticker, e() is checked first, then d(), then b().
                for (Object key : stickers.keySet())
                {
                    a sticker = (a) stickers.get(key);
                    if (sticker.e().contains(touchX, touchY))
                    {
                        // A delete hit does not set handled, and it is carried out below only if
                        // no later sticker changed touchMode after it.
                        deleteStickerIndex = (Integer) key;
                        touchMode = modeDelete;
                    }
                    else if (sticker.d().contains(touchX, touchY))
                    {
                        if (selectedSticker != null)
                            selectedSticker.a(false);

                        selectedSticker = sticker;
                        selectedSticker.a(true);

                        touchMode = modeRotate;

                        lastX = touchX;
                        lastY = touchY;
                        handled = true;
                    }
                    else if (sticker.b().contains(touchX, touchY))
                    {
                        if (selectedSticker != null)
                            selectedSticker.a(false);

                        selectedSticker = sticker;
                        selectedSticker.a(true);

                        touchMode = modeDrag;

                        lastX = touchX;
                        lastY = touchY;

                        handled = true;
                    }
                }

                // A down outside every region clears the selection, but only while touchMode is
                // still idle.
                if (!handled)
                {
                    if (selectedSticker != null && touchMode == modeIdle)
                    {
                        selectedSticker.a(false);
                        selectedSticker = null;
                        invalidate();
                    }
                }

                if (deleteStickerIndex > 0)
                {
                    if (touchMode == modeDelete)
                    {
                        // Removes by key, then reports the number of stickers left to the
                        // listener.
                        stickers.remove(deleteStickerIndex);
                        touchMode = modeIdle;
                        if (iconClickListener != null)
                        {
                            iconClickListener.onDeleteClick(stickers.size());
                        }
                        invalidate();
                    }
                }

                if (selectedSticker != null && touchMode == modeDrag)
                {
                    // Starts pointer counting so that a second finger can switch this drag into
                    // modeZoom; a rotate-mode hit leaves the count as it was.
                    pointerCount = 1;
                    invalidate();
                }

                return handled;
            }

            case MotionEvent.ACTION_MOVE:
                // Each move sends the offset from the last event and then stores the new point, so
                // the deltas add up to the full finger travel.
                if (touchMode == modeDrag)
                {
                    float dx = touchX - lastX;
                    float dy = touchY - lastY;

                    if (selectedSticker != null)
                    {
                        selectedSticker.a(dx, dy);
                        invalidate();
                    }

                    lastX = touchX;
                    lastY = touchY;
                    return true;
                }
                else if (touchMode == modeRotate)
                {
                    float dx = touchX - lastX;
                    float dy = touchY - lastY;

                    if (selectedSticker != null)
                    {
                        // Unlike the drag branch, this passes the previous point along with the
                        // delta.
                        selectedSticker.a(lastX, lastY, dx, dy);
                        invalidate();
                    }

                    lastX = touchX;
                    lastY = touchY;
                    return true;
                }
                else if (pointerCount >= 2)
                {
                    if (touchMode == modeZoom)
                    {
                        float dist = getPinchDistance(ev);
                        // Changes of 1 pixel or less are ignored and lastPinchDistance is left as
                        // it is, so a slow spread adds up until it passes the threshold.
                        if (dist > (lastPinchDistance + 1.0f) || dist < (lastPinchDistance - 1.0f))
                        {
                            if (selectedSticker != null)
                            {
                                // Ratio to the last applied spacing: going from 200 to 210 pixels
                                // gives 1.05, and lastPinchDistance then becomes 210, so the next
                                // ratio is measured from this step.
                                float scale = dist / lastPinchDistance;
                                selectedSticker.a(scale);
                                lastPinchDistance = dist;
                                invalidate();
                            }
                        }
                    }
                }
                return true;

            // Resets to idle and returns false, which ends the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                touchMode = modeIdle;
                return false;

            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;

                // When a pinch drops below two fingers it falls back to drag, anchored at the
                // finger that stays, so the next move does not jump.
                if (pointerCount < 2 && touchMode == modeZoom)
                {
                    touchMode = modeDrag;

                    // With two pointers, the survivor is the other index: lifting index 0 leaves
                    // index 1, and lifting index 1 leaves index 0.
                    int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                    lastX = ev.getX(remaining);
                    lastY = ev.getY(remaining);
                    lastPinchDistance = 0;
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;

                // Only a gesture that began as a drag can become a pinch; the starting spacing
                // recorded here is the base for later ratios.
                if (pointerCount >= 2)
                {
                    if (touchMode == modeDrag)
                    {
                        touchMode = modeZoom;
                        lastPinchDistance = getPinchDistance(ev);
                    }
                }

                break;

            default:
                break;
        }

        return handled;
    }

    /**
     * Straight-line distance between pointer indices 0 and 1; (0,0) and (30,40) give 50. The event
     * must hold at least two pointers.
     */
    private float getPinchDistance(MotionEvent ev)
    {
        final float x = ev.getX(0) - ev.getX(1);
        final float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns null when there are no stickers. Otherwise it draws each sticker's a() bitmap,
     * through the Matrix that its c() returns, onto one bitmap the size of the view.
     */
    @Override
    public StickerInfo saveStickers()
    {
        StickerInfo stickerInfo = null;
        Bitmap canvasBM = null;
        Canvas canvas = null;
        for (Object key : stickers.keySet()) {
            a sticker = (a) stickers.get(key);

            if (canvasBM == null) {
                // Created at the first sticker using that sticker's bitmap config. The view must
                // already be laid out, because createBitmap rejects a zero width or height.
                canvasBM = Bitmap.createBitmap(getWidth(), getHeight(), sticker.a().getConfig());
                canvas = new Canvas(canvasBM);
                canvas.drawColor(Color.TRANSPARENT);
            }

            canvas.drawBitmap(sticker.a(), sticker.c(), (Paint) null);
        }

        if (canvasBM != null) {
            stickerInfo = new StickerInfo();
            stickerInfo.bitmap = canvasBM;
            // The position is the view's offset inside its parent, and the size is the view's
            // current size.
            stickerInfo.left = getLeft();
            stickerInfo.top = getTop();
            stickerInfo.width = canvasBM.getWidth();
            stickerInfo.height = canvasBM.getHeight();
        }

        return stickerInfo;
    }

    private boolean saveBitmapToFile(Bitmap bmp, String filename)
    {
        boolean saved = true;

        File jpegFile = new File(filename);

        if (jpegFile.exists())
        {
            jpegFile.delete();
        }

        try
        {
            FileOutputStream fos = new FileOutputStream(jpegFile);

            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException e)
        {
            saved = false;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            saved = false;
            e.printStackTrace();
        }

        return saved;
    }

    private void clearStickers()
    {
        stickers.clear();
        invalidate();
        // Restarting the sequence at 0 makes the next added sticker key 1 again.
        stickerSeq = 0;
    }

    public OnIconClickListener getOnIconClickListener()
    {
        return iconClickListener;
    }

    public void setOnIconClickListener(OnIconClickListener listener)
    {
        iconClickListener = listener;
    }

    /**
     * This class calls only onDeleteClick, passing the number of stickers left after a removal;
     * its default body is empty, so implementers need only supply onIconClick.
     */
    public interface OnIconClickListener
    {
        default void onDeleteClick(int stickerCount) {
        }

        void onIconClick(int dataType);
    }

}
