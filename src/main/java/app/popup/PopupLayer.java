package app.popup;

import android.content.Context;

import animation.AnimatedLayer;

/**
 * Layer that is paired with a twin layer; measure and layout passes also run the base
 * implementation on the twin.
 */
public final class PopupLayer extends AnimatedLayer {

    public PopupLayer child = null;
    public PopupLayer parent = null;

    public PopupLayer(Context context, PopupLayer parent) {
        super(context, 1);

        // A layer built without a parent creates its own twin and becomes that twin's parent. The
        // twin gets a parent but no child, so the pairing stops at one level.
        if (parent == null) {
            this.child = new PopupLayer(context, this);
        } else {
            this.parent = parent;
        }

        needsMeasure = false;
        needsLayout = false;
    }

    @Override
    public final void measure() {
        // Only the base pass runs on the twin so it does not call back into this layer.
        if (child != null) {
            child.superMeasure();
        }

        if (parent != null) {
            parent.superMeasure();
        }

        super.measure();
    }

    @Override
    public final void layout() {
        if (child != null) {
            child.superLayout();
        }

        if (parent != null) {
            parent.superLayout();
        }

        super.layout();
    }

    /**
     * Calls the base pass directly, because calling measure() on the twin would run its override
     * and reach this layer again.
     */
    private void superMeasure() {
        super.measure();
    }

    private void superLayout() {
        super.layout();
    }
}
