/*
 * Abstract Drawable that passes animation start and stop and view-state handling to one
 * StateHelper, built with the given name and with the drawable itself.
 */
package app.view.animation;

import android.graphics.drawable.Drawable;

public abstract class BaseStateDrawable extends Drawable implements StateAnimatable, StateDelegate {
    public final StateHelper stateHelper;

    public BaseStateDrawable(String name) {
        this.stateHelper = new StateHelper(name, this);
    }

    @Override
    public void startAnimation() {
        this.stateHelper.startAnimation();
    }

    @Override
    public void stopAnimation() {
        this.stateHelper.stopAnimation();
    }

    @Override
    public final boolean isStateful() {
        // Always stateful, so the framework passes every state change to onStateChange.
        this.stateHelper.getClass();
        return true;
    }

    @Override
    public final boolean onStateChange(int[] stateSet) {
        StateHelper stateHelper = this.stateHelper;
        // Five fixed state ids are checked one by one against the new state set, and the result
        // returned is the base Drawable's.
        stateHelper.applyState(stateSet, 16842910);
        stateHelper.applyState(stateSet, 16842908);
        stateHelper.applyState(stateSet, 16843623);
        stateHelper.applyState(stateSet, 16842913);
        stateHelper.applyState(stateSet, 16842919);
        return super.onStateChange(stateSet);
    }
}
