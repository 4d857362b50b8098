// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.touchsearchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A column of index keys (letters) at the side of a list; touching a key jumps to it. */
public class COUITouchSearchView extends View {
    /** Told of the key touched. */
    public interface TouchSearchActionListener {
        void onNameClick(CharSequence symbol);

        void onKey(int keyIndex, int offsetRatioInKey, int scaleXInKey, CharSequence symbol);

        void onKey(CharSequence symbol);
    }

    /** One key: its text, and whether it can be touched. */
    public static class d_2 {
        public CharSequence a;
        public boolean b;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<d_2> keys = new ArrayList<>();
    private TouchSearchActionListener listener;
    private int touchedIndex = -1;

    public COUITouchSearchView(Context context) {
        this(context, null);
    }

    public COUITouchSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTouchSearchActionListener(TouchSearchActionListener listener) {
        this.listener = listener;
    }

    /** Sets the keys shown. */
    public void setKeys(List<d_2> newKeys) {
        keys.clear();
        if (newKeys != null) {
            keys.addAll(newKeys);
        }
        invalidate();
    }

    /** Ends the current touch: no key is marked any more. */
    public void b() {
        touchedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keys.isEmpty()) {
            return;
        }
        float keyHeight = (float) getHeight() / keys.size();
        for (int i = 0; i < keys.size(); i++) {
            paint.setFakeBoldText(i == touchedIndex);
            float y = keyHeight * i + keyHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(keys.get(i).a), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keys.isEmpty() || getHeight() == 0) {
            return false;
        }
        int index = (int) (event.getY() * keys.size() / getHeight());
        index = Math.max(0, Math.min(keys.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex && keys.get(index).b) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onKey(keys.get(index).a);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && touchedIndex >= 0) {
                    listener.onNameClick(keys.get(touchedIndex).a);
                }
                b();
                return true;
            case MotionEvent.ACTION_CANCEL:
                b();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
