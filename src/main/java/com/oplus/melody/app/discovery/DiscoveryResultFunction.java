/*
 * Maps an Integer result to a follow-up step, chosen by kind. Kind 0 asks the
 * DiscoveryDialogActivity to move to that state asynchronously and returns what moveToStateAsync
 * returns. Other kinds ignore the value and return the result of changing the visibility of the
 * error handler's message and action views.
 */
package com.oplus.melody.app.discovery;

import java.util.function.Function;

import app.view.ViewAnimations;

public final class DiscoveryResultFunction implements Function {
    public final int kind;
    public final Object target;

    public DiscoveryResultFunction(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int type = kind;
        Object owner = target;
        Integer result = (Integer) obj;
        switch (type) {
            case 0:
                int instanceCount = DiscoveryDialogActivity.sInstanceCount;
                return ((DiscoveryDialogActivity) owner).moveToStateAsync(result);
            default:
                ErrorStateHandler errorStateHandler = (ErrorStateHandler) owner;
                return ViewAnimations.setViewsVisibility(0, 0, errorStateHandler.messageView, errorStateHandler.actionView);
        }
    }
}
