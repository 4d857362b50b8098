// Stand-in for the health app's RPC SDK: its binder interface for messages, as this app reaches it.
package com.heytap.health.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MsgInterface extends IInterface {
    abstract class Stub extends Binder implements MsgInterface {
        public static final int TRANSACTION_CODE = IBinder.FIRST_CALL_TRANSACTION;

        /** The interface over a binder of another process. */
        public static class Proxy implements MsgInterface {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
