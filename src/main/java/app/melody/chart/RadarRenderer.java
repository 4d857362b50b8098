/*
 * Draws one radar data set as a closed outline: either a straight polygon or, when tension is set,
 * a polygon whose corners are rounded with quadratic curves. Each vertex is written by d_2.e from
 * the centre offsets, the entry's y above the chart minimum times factor, and the entry's slice
 * angle plus the rotation angle. The path is rotated -30 degrees for filling and stroking and then
 * rotated back. The vertex objects made for the rounded outline are pushed into the pool b_2.d at
 * the end.
 */
package app.melody.chart;

import H2.a_2;

import N2.h;

import P2.g_2;

import Q2.b_2;
import Q2.c_2;
import Q2.d_2;
import Q2.e_2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class RadarRenderer extends g_2 {
    /**
     * Each control point sits |tension| path units from its vertex along an edge; a magnitude
     * under 0.01 selects the straight polygon.
     */
    public float tension;

    public RadarRenderer(I2.d_2 chartProvider, a_2 chartAnimator, e_2 viewPortHandler) {
        super(chartProvider, chartAnimator, viewPortHandler);
    }

    @Override
    public final void h(Canvas canvas, h dataSet, int mostEntries) {
        float sliceAngle = g.getSliceAngle();
        float factor = g.getFactor();
        b_2 centerOffsets = g.getCenterOffsets();
        Path path = this.i;
        path.reset();
        ArrayList points = null;
        b_2 point = null;
        // In straight mode one reused point receives each vertex in turn.
        if (Math.abs(this.tension) < 0.01d) {
            point = b_2.b(0.0f, 0.0f);
            boolean started = false;
            for (int entryIndex = 0; entryIndex < dataSet.I(); entryIndex++) {
                c.setColor(dataSet.V(entryIndex));
                d_2.e(centerOffsets, (dataSet.O(entryIndex).getY() - g.getYChartMin()) * factor * 1.0f, ((entryIndex * sliceAngle) * 1.0f) + g.getRotationAngle(), point);
                // Vertices with a NaN x are skipped, and the first kept vertex starts the path, so
                // a leading NaN does not leave a line from the origin.
                if (!Float.isNaN(point.b)) {
                    if (!started) {
                        path.moveTo(point.b, point.c);
                        started = true;
                    } else {
                        path.lineTo(point.b, point.c);
                    }
                }
            }
            // When dataSet.I() exceeds mostEntries, a line to the centre is added before closing.
            if (dataSet.I() > mostEntries) {
                path.lineTo(centerOffsets.b, centerOffsets.c);
            }
            path.close();
        } else {
            points = new ArrayList();
            for (int entryIndex = 0; entryIndex < dataSet.I(); entryIndex++) {
                b_2 vertex = b_2.b(0.0f, 0.0f);
                points.add(vertex);
                d_2.e(centerOffsets, (dataSet.O(entryIndex).getY() - g.getYChartMin()) * factor * 1.0f, ((entryIndex * sliceAngle) * 1.0f) + g.getRotationAngle(), vertex);
            }
            ArrayList segments;
            // With fewer than three vertices no segments are made, so the path stays empty after
            // reset and draws nothing visible.
            if (points.isEmpty() || points.size() < 3) {
                segments = new ArrayList();
            } else {
                // Each segment keeps two control points pulled along the edge towards the next vertex
                ArrayList newSegments = new ArrayList();
                for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                    b_2 current = (b_2) points.get(pointIndex);
                    BezierSegment bezierSegment = new BezierSegment();
                    // The last vertex pairs with the first so the outline wraps around; index 0 is
                    // handled the same as any middle vertex.
                    b_2 next = pointIndex == 0 ? (b_2) points.get(pointIndex + 1) : pointIndex == points.size() - 1 ? (b_2) points.get(0) : (b_2) points.get(pointIndex + 1);
                    b_2 startControl = new b_2();
                    b_2 endControl = new b_2();
                    float deltaX = next.b - current.b;
                    float nextY = next.c;
                    float currentY = current.c;
                    float scaledDeltaY = (nextY - currentY) * this.tension;
                    float scaledDeltaX = this.tension * deltaX;
                    double edgeX = deltaX;
                    double edgeY = nextY - currentY;
                    double hypot = Math.hypot(edgeX, edgeY);
                    // Dividing by the edge length turns the scaled delta into a step of |tension|
                    // units along the edge. For example, an edge from (0,0) to (30,40) with
                    // tension 10 has length 50, giving offset (6,8), start control (6,8) and end
                    // control (24,32).
                    float offsetX = (float) (scaledDeltaX / hypot);
                    float offsetY = (float) (scaledDeltaY / Math.hypot(edgeX, edgeY));
                    float startX = current.b + offsetX;
                    float startY = current.c + offsetY;
                    float endX = next.b - offsetX;
                    float endY = next.c - offsetY;
                    startControl.b = startX;
                    endControl.b = endX;
                    startControl.c = startY;
                    endControl.c = endY;
                    bezierSegment.startControl = startControl;
                    bezierSegment.endControl = endControl;
                    bezierSegment.anchor = next;
                    newSegments.add(bezierSegment);
                }
                if (!newSegments.isEmpty()) {
                    // Each segment's nextControl is the next segment's startControl, and the last
                    // one wraps to the first, so every curve ends where the following edge begins.
                    for (int segmentIndex = 0; segmentIndex < newSegments.size(); segmentIndex++) {
                        BezierSegment segment = (BezierSegment) newSegments.get(segmentIndex);
                        if (segmentIndex == newSegments.size() - 1) {
                            segment.nextControl = ((BezierSegment) newSegments.get(0)).startControl;
                        } else {
                            segment.nextControl = ((BezierSegment) newSegments.get(segmentIndex + 1)).startControl;
                        }
                    }
                }
                segments = newSegments;
            }
            if (!segments.isEmpty()) {
                boolean started = false;
                for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
                    BezierSegment segment = (BezierSegment) segments.get(segmentIndex);
                    c.setColor(dataSet.V(segmentIndex));
                    // Only the first segment moves to its startControl. After that, every segment
                    // draws a straight line to its endControl and a quadratic curve to the next
                    // startControl, using its anchor vertex as the control point.
                    if (!started) {
                        b_2 startControl = segment.startControl;
                        path.moveTo(startControl.b, startControl.c);
                        b_2 endControl = segment.endControl;
                        path.lineTo(endControl.b, endControl.c);
                        b_2 anchor = segment.anchor;
                        float anchorX = anchor.b;
                        float anchorY = anchor.c;
                        b_2 nextControl = segment.nextControl;
                        path.quadTo(anchorX, anchorY, nextControl.b, nextControl.c);
                        started = true;
                    } else {
                        b_2 endControl = segment.endControl;
                        path.lineTo(endControl.b, endControl.c);
                        b_2 anchor = segment.anchor;
                        float anchorX = anchor.b;
                        float anchorY = anchor.c;
                        b_2 nextControl = segment.nextControl;
                        path.quadTo(anchorX, anchorY, nextControl.b, nextControl.c);
                    }
                }
                path.close();
            }
        }
        // The rotation around the centre covers both fill and stroke and is undone by the matching
        // +30 rotation after drawing.
        canvas.rotate(-30.0f, centerOffsets.b, centerOffsets.c);
        if (dataSet.P()) {
            int fillColor = dataSet.e();
            int fillAlpha = dataSet.g();
            // Restoring to this count ends the clip after the fill, so the stroke below is not
            // clipped.
            int save = canvas.save();
            canvas.clipPath(path);
            // The low 24 bits keep the colour's RGB and the alpha becomes the top byte; for
            // example, 0xFF336699 with alpha 128 gives 0x80336699.
            canvas.drawColor((fillColor & 16777215) | (fillAlpha << 24));
            canvas.restoreToCount(save);
        }
        c.setStrokeWidth(dataSet.p());
        c.setStyle(Paint.Style.STROKE);
        // The stroke is skipped only when dataSet.P() is true and dataSet.g() is 255 or more.
        if (!dataSet.P() || dataSet.g() < 255) {
            canvas.drawPath(path, c);
        }
        canvas.rotate(30.0f, centerOffsets.b, centerOffsets.c);
        b_2.c(centerOffsets);
        if (points != null) {
            // Return the temporary points to the shared pool, growing it when needed
            c_2 pool = b_2.d;
            synchronized (pool) {
                int size = points.size();
                // pool.d is the index of the last stored item and pool.b the array length. The
                // length doubles until all size points fit after index d, and the copy loop moves
                // the old length's worth of slots.
                while (pool.d + 1 + size > pool.b) {
                    int capacity = pool.b * 2;
                    pool.b = capacity;
                    Object[] objects = new Object[capacity];
                    for (int copyIndex = 0; copyIndex < (pool.b / 2) + 0; copyIndex++) {
                        objects[copyIndex] = pool.c[copyIndex];
                    }
                    pool.c = objects;
                }
                for (int pointIndex = 0; pointIndex < size; pointIndex++) {
                    c_2.a_2 poolable = (c_2.a_2) points.get(pointIndex);
                    int poolId = poolable.a;
                    // Only points whose id is -1 are accepted; each is stamped with pool.a and
                    // placed after the current top, and a point already carrying an id throws.
                    if (poolId == -1) {
                        poolable.a = pool.a;
                        pool.c[pool.d + 1 + pointIndex] = poolable;
                    } else if (poolId == pool.a) {
                        throw new IllegalArgumentException("The object passed is already stored in this pool!");
                    } else {
                        throw new IllegalArgumentException("The object to recycle already belongs to poolId " + poolable.a + ".  Object cannot belong to two different pool instances simultaneously!");
                    }
                }
                pool.d += size;
            }
        } else if (point != null) {
            b_2.c(point);
        }
    }
}
