/*
 * Draws an endlessly animated ripple: a fixed base circle plus a list of rings that start at the
 * base size, grow each frame and fade as they grow. All animation state is advanced inside onDraw,
 * which moves and removes rings, appends a fresh ring at a set spacing, and then calls invalidate
 * to ask for the next frame. The two setters change the pixel sizes that onDraw reads, so their
 * effect shows from the next frame.
 */
package com.heytap.headset.view;

import base.util.common.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.heytap.headset.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private static final int DEFAULT_DISAPPEAR_DISTANCE = 22;
    private static final int DEFAULT_CIRCLE_WIDTH = 146;
    /**
     * Alpha 0xff is fully opaque, and every circle starts at this alpha.
     */
    private static final int TRANSPARENT = 0xff;
    private static final int SPEED = 2;

    /**
     * Stored radii are halved when drawn, so the drawn circle radius is half of this value.
     */
    public int defaultRadius;
    public int disappearDistance;
    public Paint paint;
    public int color;
    public boolean fill;
    public Context context;
    public int waveSpeed = SPEED;
    /**
     * Changed on every frame by onDraw, which grows, fades, removes and appends rings here.
     */
    public List<WaveCircle> circles;
    public WaveCircle baseCircle;
    public WaveCircle newCircle;
    public int width;
    public int height;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Index 0 gives the color, with colorScanEnable as the default, and index 1 says whether
        // circles are filled; if reading fails, the error is only logged and the fields keep what
        // they held.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        try {
            color = typedArray.getColor(0,
                    getResources().getColor(R.color.colorScanEnable, null));
            fill = typedArray.getBoolean(1, false);
        } catch (Throwable throwable) {
            Log.e("WaveView", "WaveView: ", throwable);
        } finally {
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(CommonUtils.dp2px(this.context, 1.0F));
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Both sizes are kept in pixels, so the ring thresholds in onDraw are pixel values too.
        defaultRadius = CommonUtils.dp2px(this.context, (float) DEFAULT_CIRCLE_WIDTH);
        disappearDistance = CommonUtils.dp2px(this.context, (float) DEFAULT_DISAPPEAR_DISTANCE);

        circles = new ArrayList<>();
        baseCircle = new WaveCircle(defaultRadius, TRANSPARENT);
        newCircle = new WaveCircle(defaultRadius, TRANSPARENT);
        circles.add(newCircle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact spec, each side falls back to 146 dp, the same figure as the default
        // circle size.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize :
                CommonUtils.dp2px(context, (float) DEFAULT_CIRCLE_WIDTH);
        height = heightMode == MeasureSpec.EXACTLY ? heightSize :
                CommonUtils.dp2px(context, (float) DEFAULT_CIRCLE_WIDTH);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base circle never grows and keeps its starting alpha, so it is drawn as a steady
        // ring under the moving ones.
        paint.setAlpha(baseCircle.alpha);
        canvas.drawCircle(width / 2, height / 2, baseCircle.radius / 2, paint);

        for (Iterator<WaveCircle> iterator = circles.iterator(); iterator.hasNext(); ) {
            WaveCircle waveCircle = iterator.next();

            // A ring is dropped once it is two disappear distances past the base; removing through
            // the iterator keeps the loop from failing on a changed list.
            if (waveCircle.radius >= defaultRadius + disappearDistance * 2) {
                iterator.remove();
                continue;
            }
            // fade the ring out as it grows beyond the base circle
            waveCircle.alpha = TRANSPARENT - (waveCircle.radius - defaultRadius)
                    * (TRANSPARENT / disappearDistance) / 2;
            // Integer math: with disappearDistance at 66 px the step is 255/66 = 3, so a ring 66
            // px out gets 255 - 99 = 156 and one 130 px out gets 255 - 195 = 60.
            paint.setAlpha(waveCircle.alpha);
            canvas.drawCircle(width / 2, height / 2, waveCircle.radius / 2, paint);
            // Growth happens after drawing, so each ring is shown at its old size this frame.
            waveCircle.radius += waveSpeed;
        }
        // A new ring starts only once the newest ring is one disappear distance out, which keeps
        // rings evenly spaced.
        if (circles.size() > 0 && (circles.get(circles.size() - 1).radius >= defaultRadius
                + disappearDistance)) {
            circles.add(new WaveCircle(defaultRadius, TRANSPARENT));
        }
        // Asking for another draw from inside onDraw keeps the animation running for as long as
        // the view is drawn.
        invalidate();
    }

    /**
     * Takes dp; rings already moving keep their radii, while the base circle and rings added later
     * use the new value.
     */
    public void setDefaultCircleWith(int arg) {
        defaultRadius = CommonUtils.dp2px(context, (float) arg);
        baseCircle.radius = defaultRadius;
    }

    /**
     * Takes dp; it changes the fade rate, the removal point and the ring spacing from the next
     * frame.
     */
    public void setDisappearDistance(int distance) {
        disappearDistance = CommonUtils.dp2px(context, (float) distance);
    }

    class WaveCircle {
        public int radius;
        public int alpha;

        public WaveCircle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
