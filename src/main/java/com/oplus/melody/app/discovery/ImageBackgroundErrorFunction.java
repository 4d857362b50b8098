/*
 * Error handler for a background image load. It logs the given Throwable with the dialog state it
 * was built with and returns null as the replacement value.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class ImageBackgroundErrorFunction implements Function {
    public final int state;

    public ImageBackgroundErrorFunction(int state) {
        this.state = state;
    }

    @Override // java.util.function.Function
    public final Object apply(Object value) {
        LogUtil.e("DiscoveryDialogActivity", "updateBackground END, show image, state: " + this.state, (Throwable) value);
        return null;
    }
}
