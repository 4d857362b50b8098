package app.detail4;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager. q() always returns the canScroll value given to the constructor.
 */
public final class AutoMeasureLayoutManager extends LinearLayoutManager {
    public final boolean canScroll;

    public AutoMeasureLayoutManager(boolean canScroll) {
        super(VERTICAL);
        this.canScroll = canScroll;
    }

    @Override
    public boolean q() {
        return canScroll;
    }
}
