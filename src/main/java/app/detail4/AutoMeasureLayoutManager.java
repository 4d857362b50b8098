package app.detail4;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager. canScrollVertically() always returns the canScroll value given to the constructor.
 */
public final class AutoMeasureLayoutManager extends LinearLayoutManager {
    public final boolean canScroll;

    public AutoMeasureLayoutManager(Context context, boolean canScroll) {
        super(context, VERTICAL, false);
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll;
    }
}
