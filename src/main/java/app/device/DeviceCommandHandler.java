package app.device;

import app.devicecallback.DeviceStatusCallback;
import app.protocol.packet.Packet;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

import transport.tlv.SendCallback;

/**
 * Each operation takes the DeviceInfo of the earphone it targets, so one implementation can
 * address several devices.
 */
public interface DeviceCommandHandler {

    /**
     * 连接
     *
     * @param deviceInfo 设备信息
     */
    void connect(DeviceInfo deviceInfo);

    /**
     * 断开连接
     *
     * @param deviceInfo 设备信息
     */
    void disconnect(DeviceInfo deviceInfo);

    /**
     * 获取连接状态
     *
     * @param deviceInfo 设备信息
     * @return 连接状态
     */
    int getState(DeviceInfo deviceInfo);

    /**
     * 发送数据
     *
     * @param deviceInfo   设备信息
     * @param packet       协议包
     * @param data         数据
     * @param sendCallback 发送回调
     * @return 结果
     */
    int sendCommand(DeviceInfo deviceInfo, Packet packet, byte[] data, SendCallback sendCallback);

    /**
     * 标记连接状态
     *
     * @param deviceInfo 设备信息
     * @param connected  连接状态
     */
    void setConnected(DeviceInfo deviceInfo, boolean connected);

    /**
     * 接收到数据
     *
     * @param deviceStatusCallback 回调
     */
    void onReceive(DeviceStatusCallback deviceStatusCallback);
}
