/*
 * Callback interface that receives each incoming RpcMsg through onMessage.
 */
package rpc

import com.heytap.health.rpc.RpcMsg

interface RpcMessageListener {

    fun onMessage(msg: RpcMsg);
}
