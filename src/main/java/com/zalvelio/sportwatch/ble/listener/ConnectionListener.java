package com.zalvelio.sportwatch.ble.listener;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

/**
 * ActivityConnectListener treats state -1 as the signal to close its page.
 */
public interface ConnectionListener {

    /**
     * 蓝牙链接状态回调接口
     *
     * @param state      链接状态
     * @param deviceInfo 当前设备的基本信息
     */
    void onConnect(int state, DeviceInfo deviceInfo);
}
