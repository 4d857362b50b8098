// Stand-in for the health app's RPC SDK: the callback for a data answer.
package rpc.callback;

import com.heytap.health.rpc.RpcMsg;

public interface IDataCallback {
    void onData(RpcMsg msg);
}
