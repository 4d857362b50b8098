/*
 * Talks to a speech assistant service through Messenger objects. The constructor maps the first
 * candidate package accepted by MelodyPredicate to its messenger service component.
 * onServiceConnected wraps the binder and sends message 1001, and replies reach
 * SpeechAssistHandler on the serial thread's looper through clientMessenger. One instance is
 * shared via getInstance; release tears down the handler and clears INSTANCE so the next call
 * builds a fresh one, and a service disconnect triggers release.
 */
package app.service.speech;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.async.MelodyPredicate;
import app.async.ThreadUtils;
import app.melody.task2.TaskDispatchRunnable;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

public final class SpeechAssistConnection implements ServiceConnection {
    public static volatile SpeechAssistConnection INSTANCE = null;
    private static final String TAG = "SpeechAssistConnection";
    /**
     * Read by SpeechAssistHandler when the 1001 reply arrives, to choose between sending the query
     * and the permission flow.
     */
    public boolean authorized = false;
    /** Set when the earphones asked to start free music (the text directive service is then bound). */
    public boolean freeMusicStarted = false;
    public Messenger clientMessenger;
    public final ComponentName componentName;
    public SpeechAssistHandler handler;
    public final ReentrantLock lock = new ReentrantLock();
    public Messenger serviceMessenger;
    /**
     * Posted by SpeechAssistHandler 5 seconds after a 1002 reply or an unauthorized 1001 reply,
     * replacing any earlier pending post.
     */
    public final TaskDispatchRunnable timeoutRunnable = new TaskDispatchRunnable(this, 10);

    public SpeechAssistConnection(HeyMelodyApplication application) {
        ComponentName componentName;
        List<String> list = DeviceFeatureUtils.names;
        String str = (String) Stream.of("com.heytap.speechassist", "com.oplus.ai.assistant", "com.coloros.speechassist").filter(new MelodyPredicate(application, 1)).findFirst().orElse(null);
        // Candidates are tried in the listed order, so the first accepted package wins; the first
        // two share one service class, the third uses another, and no match leaves componentName
        // null.
        if ("com.heytap.speechassist".equals(str) || "com.oplus.ai.assistant".equals(str)) {
            componentName = new ComponentName(str, "com.heytap.speechassist.agent.MessengerService");
        } else if ("com.coloros.speechassist".equals(str)) {
            componentName = new ComponentName(str, "com.heytap.speechassist.MessengerService");
        } else {
            componentName = null;
        }
        this.componentName = componentName;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG, "SpeechAssistConnection, mComponentName = " + this.componentName);
        }
        this.handler = new SpeechAssistHandler(this, ThreadUtils.ThreadHolder.serialToken.getLooper());
        this.clientMessenger = new Messenger(this.handler);
    }

    public void sendServiceMessage(SpeechAssistHandler speechAssistHandler, int what, Bundle bundle) {
        // Only logs while no service is connected; replyTo lets the service answer through
        // clientMessenger, and a RemoteException is logged rather than rethrown.
        if (this.serviceMessenger == null) {
            LogUtil.v(TAG, "sendServiceMessage service is null, msg=" + what);
            return;
        }
        Message message = Message.obtain(speechAssistHandler, what);
        message.replyTo = this.clientMessenger;
        if (bundle != null) {
            message.setData(bundle);
        }
        try {
            this.serviceMessenger.send(message);
            LogUtil.d(TAG, "sendServiceMessage ok, msg=" + what + ", data=" + bundle);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "sendServiceMessage", e);
        }
    }

    public static SpeechAssistConnection getInstance(HeyMelodyApplication application) {
        // Double-checked locking on the volatile INSTANCE; application is used only when an
        // instance is built.
        if (INSTANCE == null) {
            synchronized (SpeechAssistConnection.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpeechAssistConnection(application);
                }
            }
        }
        return INSTANCE;
    }

    public void release() {
        LogUtil.v(TAG, "finish");
        this.clientMessenger = null;
        // The lock keeps handler teardown from interleaving with another release; removing all
        // callbacks also drops a pending timeoutRunnable.
        this.lock.lock();
        try {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "throws exception", e);
        } finally {
            this.lock.unlock();
            // Cleared in finally, so the next getInstance builds a new instance even if teardown
            // threw.
            INSTANCE = null;
        }
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        LogUtil.d(TAG, "onServiceConnected: ");
        this.serviceMessenger = new Messenger(binder);
        sendServiceMessage(this.handler, 1001, null);
    }

    public void onServiceDisconnected(ComponentName name) {
        LogUtil.d(TAG, "onServiceDisconnected !");
        // Cleared before release, so any later sendServiceMessage becomes a logged no-op.
        this.serviceMessenger = null;
        release();
    }
}
