/*
 * Forwards each line handed to this Printer to the debug log under a fixed tag; LooperSupplier
 * attaches one to a looper when verbose logging is on.
 */
package app.async;

import android.util.Printer;

import com.oplus.melody.common.util.LogUtil;

public final class LogPrinter implements Printer {
    public final String tag;

    public LogPrinter(String tag) {
        this.tag = tag;
    }

    @Override // android.util.Printer
    public final void println(String line) {
        LogUtil.debug(this.tag, line, null);
    }
}
