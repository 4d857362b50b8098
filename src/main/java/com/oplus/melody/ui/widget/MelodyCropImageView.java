/*
 * mMatrix is the single transform from picture to view. fitToFocus resets it so the picture covers
 * the frame and is centred on it. Each touch move rebuilds it from a snapshot taken when the
 * gesture started, then checkScale and checkBounds pull it back so the frame stays covered.
 * getCroppedBitmap replays the same matrix on a canvas that maps the frame onto the output size.
 * fitToFocus does nothing until focusReady is set and refreshFocus has placed the frame.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ui.callback.UiTask;

/**
 * The picture of the crop screen: moved with one finger, zoomed with two, turned by quarter turns
 * (the rotate button, DispatchClickListener2 21), always covering the focus frame in its middle.
 * The frame keeps widthRatio (width / height) and is shrunk to stay above the rotate button.
 */
public class MelodyCropImageView extends AppCompatImageView {
    /**
     * DRAG starts on the first finger down. ZOOM starts only when a second finger lands more than
     * 10 px from the first.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;

    /**
     * Kept as the image matrix through setImageMatrix. The saved copy lets each move apply the
     * total offset or scale since the gesture began instead of adding up small steps.
     */
    public final Matrix mMatrix = new Matrix();
    public final Matrix mSavedMatrix = new Matrix();
    public int mMode = MODE_NONE;
    public int mRotateCount;
    public int mBitmapWidth;
    public int mBitmapHeight;
    /**
     * Frame size in pixels, computed only in onSizeChanged.
     */
    public int focusWidth;
    public int focusHeight;
    /**
     * Read only in onSizeChanged, so it must be set before layout; MelodyCropActivity sets it in
     * onCreate from the output size.
     */
    public float widthRatio = 1.0f;
    /**
     * While this is false, fitToFocus leaves the matrix untouched.
     */
    public boolean focusReady;
    public View rotateButton;

    /**
     * Empty until refreshFocus runs. While it is empty, onDraw draws no mask and getCroppedBitmap
     * returns a blank bitmap.
     */
    private final RectF focusRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF start = new PointF();
    private float startDistance;

    public MelodyCropImageView(Context context) {
        this(context, null);
    }

    public MelodyCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes setImageMatrix the only thing that places the picture.
        setScaleType(ScaleType.MATRIX);
        // Black at alpha 153 of 255, so the area outside the frame is dimmed, not hidden.
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A new picture starts unrotated. When it arrives before the frame exists, fitToFocus
        // returns early and refreshFocus fits it later.
        mRotateCount = 0;
        mBitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        mBitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        fitToFocus();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000x1600 view with ratio 1 gives an 800x800 frame. With ratio 0.5 the height
        // would be 1600, above 1280, so it becomes 1280 and the width 640.
        focusWidth = (int) (w * 0.8f);
        focusHeight = (int) (focusWidth / widthRatio);
        if (focusHeight > h * 0.8f) {
            focusHeight = (int) (h * 0.8f);
            focusWidth = (int) (focusHeight * widthRatio);
        }
        // The rotate button has its place only after layout, so the frame is fitted afterwards.
        post(new UiTask(h, 9, this));
    }

    /** Places the frame in the middle of the view and fits the picture to it. */
    public void refreshFocus() {
        float left = (getWidth() - focusWidth) / 2.0f;
        float top = (getHeight() - focusHeight) / 2.0f;
        focusRect.set(left, top, left + focusWidth, top + focusHeight);
        fitToFocus();
        invalidate();
    }

    private void fitToFocus() {
        Drawable drawable = getDrawable();
        if (drawable == null || !focusReady || focusRect.isEmpty()) {
            return;
        }
        mMatrix.reset();
        // The larger ratio makes both sides cover the frame. Example: an 800x800 frame and a
        // 4000x3000 picture give max(0.2, 0.267) = 0.267, so the picture is 1067x800 and is
        // centred with about 133 px overhanging on each side.
        float scale = Math.max(focusRect.width() / drawable.getIntrinsicWidth(), focusRect.height() / drawable.getIntrinsicHeight());
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(focusRect.centerX() - drawable.getIntrinsicWidth() * scale / 2,
                focusRect.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    private RectF pictureRect() {
        Drawable drawable = getDrawable();
        // With no drawable the rectangle is empty, which makes checkScale return without change.
        RectF rect = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /** Zooms in about the frame's centre until the picture covers the whole frame. */
    public void checkScale() {
        RectF rect = pictureRect();
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // Example: a picture covering 600x900 on an 800x800 frame gives max(1.333, 0.889) = 1.333.
        // The picture only ever grows here, never shrinks.
        float scale = Math.max(focusRect.width() / rect.width(), focusRect.height() / rect.height());
        if (scale > 1.0f) {
            mMatrix.postScale(scale, scale, focusRect.centerX(), focusRect.centerY());
        }
    }

    /** Moves the picture so that no part of the frame is left uncovered. */
    public void checkBounds() {
        RectF rect = pictureRect();
        float dx = 0;
        float dy = 0;
        // checkScale runs first, so the picture is at least as wide and tall as the frame, and
        // only one side per axis can be short.
        if (rect.left > focusRect.left) {
            dx = focusRect.left - rect.left;
        } else if (rect.right < focusRect.right) {
            dx = focusRect.right - rect.right;
        }
        if (rect.top > focusRect.top) {
            dy = focusRect.top - rect.top;
        } else if (rect.bottom < focusRect.bottom) {
            dy = focusRect.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    /** The part of the picture inside the frame, scaled to the output size. */
    public Bitmap getCroppedBitmap(int outputWidth, int outputHeight) {
        // An output size of zero or less falls back to the frame size, with at least 1 px.
        int width = outputWidth > 0 ? outputWidth : Math.max(1, focusWidth);
        int height = outputHeight > 0 ? outputHeight : Math.max(1, focusHeight);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getDrawable();
        if (drawable == null || focusRect.isEmpty()) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        // Canvas steps apply in reverse: the picture is drawn through mMatrix into view space,
        // shifted so the frame's corner is at the origin, then scaled from frame to output. An
        // 800x800 frame and a 400x400 output give scale 0.5.
        canvas.scale(width / focusRect.width(), height / focusRect.height());
        canvas.translate(-focusRect.left, -focusRect.top);
        canvas.concat(mMatrix);
        drawable.draw(canvas);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                start.set(event.getX(), event.getY());
                mMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // This threshold keeps startDistance above 10, so it is never near zero when it
                // divides the move distance below.
                if (startDistance > 10f) {
                    mSavedMatrix.set(mMatrix);
                    mMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mMode == MODE_ZOOM && event.getPointerCount() > 1) {
                    float scale = distance(event) / startDistance;
                    mMatrix.set(mSavedMatrix);
                    // Scales about the midpoint between the two fingers.
                    mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                // Scale is corrected before position, because checkBounds relies on the picture
                // already covering the frame.
                checkScale();
                checkBounds();
                setImageMatrix(mMatrix);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture. The remaining finger does nothing until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
            default:
                break;
        }
        // Consumes every event so that the rest of the gesture reaches this view.
        return true;
    }

    private static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect.isEmpty()) {
            return;
        }
        // The side strips span only the frame's height, so the four mask rectangles do not overlap
        // and darken twice.
        canvas.drawRect(0, 0, getWidth(), focusRect.top, maskPaint);
        canvas.drawRect(0, focusRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, focusRect.top, focusRect.left, focusRect.bottom, maskPaint);
        canvas.drawRect(focusRect.right, focusRect.top, getWidth(), focusRect.bottom, maskPaint);
        canvas.drawRect(focusRect, framePaint);
    }
}
