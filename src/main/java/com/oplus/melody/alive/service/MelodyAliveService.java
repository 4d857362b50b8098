package com.oplus.melody.alive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.AliveMessageCallback;

/**
 * The service through which the app's other processes reach the repositories of the main
 * process: a bound client sends messages to its Messenger, and each message goes to the
 * repository registered for its code (AliveMessageCallback).
 */
public final class MelodyAliveService extends Service {
    private static final String TAG = "MelodyAliveService";
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    /** Whether the service runs (STATE_RUNNING) or not. */
    public static volatile int serviceState = STATE_STOPPED;

    private HandlerThread thread;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(TAG);
        thread.start();
        messenger = new Messenger(new Handler(thread.getLooper(), new AliveMessageCallback(1)));
        serviceState = STATE_RUNNING;
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceState = STATE_STOPPED;
        if (thread != null) {
            thread.quitSafely();
        }
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
