/*
 * Receives RPC messages for the health feature, logs their ids and payload when logging is
 * enabled, and forwards each message to the HealthManager module that owns its cid. The module is
 * fetched, or created on first use, through getModule for every message.
 */
package app.health;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.common.util.LogUtil;

import java.nio.charset.StandardCharsets;

import rpc.RpcMessageListener;

public final class HealthMessageListener implements RpcMessageListener {
  public final HealthManager manager;

  public HealthMessageListener(HealthManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onMessage(RpcMsg rpcMsg) {
    HealthManager healthManager = this.manager;
    // The payload is decoded as UTF-8 only when logging is on; a null or empty payload is logged
    // as null.
    if (LogUtil.isLoggable()) {
      byte[] data = rpcMsg.getData();
      LogUtil.info("HealthManager", "onMsgReceived: sid=" + rpcMsg.getSid()
          + " cid=" + rpcMsg.getCid() + " msgId="
          + rpcMsg.getMsgId() + " data="
          + (data != null && data.length > 0
          ? new String(data, StandardCharsets.UTF_8)
          : null));
    }
    // Cids 1 and 2 share the settings module and cids 5 and 6 share the info module; any other
    // cid, such as 0 or 9, only produces a warning.
    switch (rpcMsg.getCid()) {
      case 1:
      case 2:
        healthManager.getModule("HealthSettingsModule").handleHealthEvent(rpcMsg);
        break;
      case 3:
        healthManager.getModule("HealthActivityDetectModule").handleHealthEvent(rpcMsg);
        break;
      case 4:
        healthManager.getModule("HealthHistoryDataModule").handleHealthEvent(rpcMsg);
        break;
      case 5:
      case 6:
        healthManager.getModule("MelodyInfoModule").handleHealthEvent(rpcMsg);
        break;
      case 7:
        healthManager.getModule("HealthCalibrationModule").handleHealthEvent(rpcMsg);
        break;
      case 8:
        healthManager.getModule("HealthNotificationModule").handleHealthEvent(rpcMsg);
        break;
      default:
        LogUtil.warn("HealthManager", "Unexpected value: " + rpcMsg.getCid());
        break;
    }
  }
}
