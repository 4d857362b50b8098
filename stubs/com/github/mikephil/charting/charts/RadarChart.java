// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.renderer.RadarChartRenderer;

/**
 * A radar (spider) chart: each data set is a closed line through its values, one per axis, the
 * axes spread evenly around the centre starting at the top; the distance from the centre is the
 * value's place in the y axis range.
 */
public class RadarChart extends View {
    private RadarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    protected RadarChartRenderer mRenderer = new RadarChartRenderer();
    private boolean mDrawWeb = true;
    private boolean mTouchEnabled = true;
    private String mNoDataText = "No chart data available.";
    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(RadarData data) {
        mData = data;
        invalidate();
    }

    public RadarData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public RadarChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub also shows the no-data text when the data is set but has no entries, whereas
        // MPAndroidChart shows it only when no data is set at all.
        if (mData == null || mData.getMaxEntryCount() == 0) {
            if (mNoDataText != null) {
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setTextAlign(Paint.Align.CENTER);
                text.setTextSize(mXAxis.getTextSize());
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, text);
            }
            return;
        }
        mYAxis.calculate(mData.getYMin(), mData.getYMax());
        int count = mData.getMaxEntryCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Only the spokes from the centre are drawn here; MPAndroidChart's web also draws the
        // inner rings, one for each step of the y axis.
        if (mDrawWeb) {
            mWebPaint.setStyle(Paint.Style.STROKE);
            mWebPaint.setColor(0x40000000);
            for (int i = 0; i < count; i++) {
                double angle = Math.toRadians(360.0 * i / count - 90.0);
                canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), mWebPaint);
            }
        }
        // Each set gets only its fill and outline here; this stub never draws the legend, the
        // description, the axis labels or the value labels, which MPAndroidChart draws.
        Paint paint = mRenderer.getPaintRender();
        for (RadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float fraction = (set.getEntryForIndex(i).getY() - mYAxis.mAxisMinimum) / mYAxis.mAxisRange;
                double angle = Math.toRadians(360.0 * i / count - 90.0);
                float x = cx + (float) (radius * fraction * Math.cos(angle));
                float y = cy + (float) (radius * fraction * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
    }
}
