/*
 * Handles Handler messages in one of two ways, chosen by the mode given at construction. Mode 0
 * consumes only messages without an "event" entry and lets the rest reach the Handler. Any other
 * mode sends a copy of the message to the repository registered for its code and replies with
 * error 501 when none handles it.
 */
package com.oplus.melody.model.repository.zenmode;

import android.os.Handler;
import android.os.Message;

import app.async.MessengerServerHelper;
import app.async.SerialExecutor;

import app.feature.BaseRepository;

import com.oplus.melody.alive.service.MelodyAliveService;
import com.oplus.melody.common.util.LogUtil;

import repository.MelodyRepositoryCenter;

import java.util.concurrent.TimeUnit;

public final class AliveMessageCallback implements Handler.Callback {
    /**
     * Zero selects the event filter; every other value selects repository dispatch.
     */
    public final int mode;

    public AliveMessageCallback(int i10) {
        this.mode = i10;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.mode) {
            // Returning false lets the Handler's own handleMessage run for messages that do carry
            // "event".
            case 0:
                // Consume messages that carry no "event" entry
                return !message.getData().containsKey("event");
            default:
                int serviceState = MelodyAliveService.serviceState;
                Message message2 = Message.obtain(message);
                // Start time for the elapsed microseconds logged on success.
                long nanoTime = System.nanoTime();
                // Dispatch to the repository registered for this message code
                BaseRepository repositoryInstance = MelodyRepositoryCenter.INSTANCE.getRepositoryInstance(message2.what);
                if (repositoryInstance == null || !repositoryInstance.handleMessage(message2)) {
                    LogUtil.v("MelodyAliveService", "handleMessage fail to handle " + message2.what);
                    SerialExecutor executor = MessengerServerHelper.logger;
                    MessengerServerHelper.replyError(message2, "Unable to handle " + message2.what, 501);
                } else {
                    LogUtil.i("MelodyAliveService", "handleMessage " + message2.what + " time=" + TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanoTime));
                }
                // Returns true even after a failure, since the error reply already answered the
                // message.
                return true;
        }
    }
}
