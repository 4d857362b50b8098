/*
 * Routes reply messages to pending client callbacks. A message is used only if arg1 equals this
 * client's pid, and arg2 names the callback id. Under MessengerClientHelper.lock it looks up the
 * id and lets handleCallback process the message. When handleCallback returns true, it stops
 * listening for that id and drops the entry.
 */
package app.async;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.oplus.melody.common.util.LogUtil;

public final class ReplyCallback implements Handler.Callback {
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.arg1;
        if (i == MessengerClientHelper.pid) {
            LogUtil.checkLogLevel();
            synchronized (MessengerClientHelper.lock) {
                SparseArray<MessengerClientHelper.FutureCallback> sparseArray = MessengerClientHelper.callbacks;
                // The lookup and the later removeAt happen inside one lock, so no other thread can
                // shift indexes between the two calls.
                int indexOfKey = sparseArray.indexOfKey(message.arg2);
                if (indexOfKey >= 0) {
                    MessengerClientHelper.FutureCallback callback = sparseArray.valueAt(indexOfKey);
                    if (MessengerClientHelper.handleCallback(callback, message)) {
                        MessengerClientHelper.stopListen(message.arg2);
                        sparseArray.removeAt(indexOfKey);
                    }
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }
        }
        // Returning true for every message, including other pids, keeps the Handler's own
        // handleMessage from seeing them.
        return true;
    }
}
