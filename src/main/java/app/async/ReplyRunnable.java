/*
 * Sends a prepared reply to the requester's Messenger and logs the time elapsed since startTime.
 * If the send throws RemoteException, the server stops listening for the pid carried in the
 * reply's arg1.
 */
package app.async;

import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.oplus.melody.common.util.LogUtil;

public final class ReplyRunnable implements Runnable {
    public final Message request;
    public final Message reply;
    public final int what;
    public final long startTime;

    public ReplyRunnable(Message request, Message reply, int what, long startTime) {
        this.request = request;
        this.reply = reply;
        this.what = what;
        this.startTime = startTime;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Message request = this.request;
        Message reply = this.reply;
        int what = this.what;
        long startTime = this.startTime;
        try {
            // The request must carry a replyTo Messenger; a null one raises NullPointerException,
            // which this catch block does not handle.
            request.replyTo.send(reply);
            if (LogUtil.isDebugEnabled()) {
                // Example: startTime 1000 and uptime 1250 at send logs time=250. This only holds
                // if startTime was taken from uptimeMillis.
                LogUtil.info("MelodyMessengerServerHelper", "reply " + what + " END time=" + (SystemClock.uptimeMillis() - startTime));
            }
        } catch (RemoteException e) {
            LogUtil.error("MelodyMessengerServerHelper", "reply " + what + " ERROR", e);
            SerialExecutor serialExecutor = MessengerServerHelper.logger;
            // Listeners are dropped by the pid in the reply's arg1, not by anything on the
            // request.
            MessengerServerHelper.stopListenByPid(reply.arg1);
        }
    }
}
