/*
 * Records an uncaught throwable's stack trace as a tracking event, then hands the throwable to an
 * earlier handler. The caller sets the public context and defaultHandler fields before installing
 * it; the report uses context, and chaining happens only when defaultHandler is non-null.
 */
package com.oplus.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;


import java.io.PrintWriter;
import java.io.StringWriter;

import track.TrackEvent;

import reporter.EventReporterHolder;

public class StatisticsExceptionHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        String str;
        if (Log.isLoggable("OplusTrack", Log.DEBUG)) {
            Log.d("OplusTrack-StatisticsExceptionHand", "StatisticsExceptionHandler: get the uncaughtException.");
        }
        // The stack trace is rendered into memory through a PrintWriter wrapping a StringWriter.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            th.printStackTrace(printWriter);
            str = stringWriter.toString();
        } catch (Exception e) {
            Log.e("OplusTrack-StatisticsExceptionHand", e.toString());
            // If rendering fails, str stays null, so no event is reported, but chaining below
            // still runs.
            str = null;
        } finally {
            printWriter.close();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // isEmpty is true for both null and an empty trace, skipping the report.
        if (!TextUtils.isEmpty(str)) {
            TrackEvent trackEvent = new TrackEvent(this.context);
            trackEvent.type = 1;
            trackEvent.params.put("time", 1);
            trackEvent.time = currentTimeMillis;
            trackEvent.params.put("time", currentTimeMillis);
            trackEvent.content = str;
            trackEvent.put(str, "exception");
            EventReporterHolder.Holder.INSTANCE.report(this.context, trackEvent);
        }
        // Pass the exception on to the previously installed handler
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // When no earlier handler was stored, handling ends here.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
