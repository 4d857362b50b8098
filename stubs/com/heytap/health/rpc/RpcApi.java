// Stand-in for the health app's RPC SDK: the health app's service, to which this app sends messages.
package com.heytap.health.rpc;

import android.os.IInterface;
import android.os.RemoteException;

public interface RpcApi extends IInterface {
    void call(RpcMsg msg) throws RemoteException;
}
