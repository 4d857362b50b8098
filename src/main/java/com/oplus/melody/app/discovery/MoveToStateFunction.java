/*
 * Carries out one step of an asynchronous move of DiscoveryDialogActivity from one state to
 * another. The branch value set at construction picks what apply does. Branch 0 logs the move and
 * records it in the activity's previous, current and pending state fields. It then updates the
 * page indicator, gives the target view state the device info and applies the state. It returns
 * the future from entering that view state. Any other branch hands the same arguments back to
 * moveToStateAsync.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import logging.LogHelper;

public final class MoveToStateFunction implements Function {
    // Selects which of the two shared bodies apply() runs
    public final int branch;
    public final DiscoveryDialogActivity activity;
    public final int fromState;
    public final int toState;
    public final int traceHashCode;
    public final int viewFlags;

    public MoveToStateFunction(DiscoveryDialogActivity discoveryDialogActivity, int fromState, int toState, int traceHashCode, int viewFlags, int branch) {
        this.branch = branch;
        this.activity = discoveryDialogActivity;
        this.fromState = fromState;
        this.toState = toState;
        this.traceHashCode = traceHashCode;
        this.viewFlags = viewFlags;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        CompletableFuture future;
        int viewFlags = this.viewFlags;
        int traceHashCode = this.traceHashCode;
        int toState = this.toState;
        int fromState = this.fromState;
        DiscoveryDialogActivity discoveryDialogActivity = this.activity;
        switch (this.branch) {
            case 0:
                BackgroundCallback backgroundCallback = (BackgroundCallback) obj;
                // The item count is read once here and used both in the log line and in the
                // indicator decision below.
                int size = discoveryDialogActivity.itemAdapter.items.size();
                StringBuilder builder = new StringBuilder("moveToStateAsync from ");
                builder.append(fromState);
                builder.append(" to ");
                builder.append(toState).append(" itemCount=").append(size).append(" traceHashCode:");
                LogHelper.appendAndLog(builder, traceHashCode, "DiscoveryDialogActivity");
                // The old current state is saved into previousState before currentState is
                // overwritten, so this order must stay. Clearing pendingState marks the move as no
                // longer waiting.
                discoveryDialogActivity.previousState = discoveryDialogActivity.currentState;
                discoveryDialogActivity.currentState = toState;
                discoveryDialogActivity.pendingState = null;
                // Example: moving to state 2 with 3 items calls updatePageIndicator(true, false).
                // With 1 item no call is made, so the indicator is left as it was. Any other
                // target state calls updatePageIndicator(false, false).
                if (toState == 2) {
                    if (size > 1) {
                        discoveryDialogActivity.updatePageIndicator(true, false);
                    }
                } else {
                    discoveryDialogActivity.updatePageIndicator(false, false);
                }
                // The view state can be null. Device info is only pushed when both it and the info
                // exist, and before applyState and enter run.
                DiscoveryViewState viewState = discoveryDialogActivity.getViewState(toState);
                if (viewState != null) {
                    DiscoveryDialogDeviceInfo deviceInfo = discoveryDialogActivity.getDeviceInfo();
                    if (deviceInfo != null) {
                        viewState.setDeviceInfo(deviceInfo);
                    }
                }
                discoveryDialogActivity.applyState(toState, backgroundCallback);
                if (viewState != null) {
                    LogUtil.log("DiscoveryDialogActivity", "moveToStateAsync ENTER " + viewState.name + " viewFlags=" + viewFlags + " traceHashCode:" + traceHashCode);
                    future = viewState.enter(viewFlags, backgroundCallback);
                } else {
                    // With no view state to enter, an already completed future holding toState is
                    // returned, so later chained stages still run.
                    future = CompletableFuture.completedFuture(Integer.valueOf(toState));
                }
                return future;
            default:
                int initMarker = DiscoveryDialogActivity.INIT_MARKER;
                // This branch ignores obj and starts a fresh moveToStateAsync with the stored
                // from, to, trace and flag values.
                return discoveryDialogActivity.moveToStateAsync(fromState, toState, traceHashCode, viewFlags);
        }
    }
}
