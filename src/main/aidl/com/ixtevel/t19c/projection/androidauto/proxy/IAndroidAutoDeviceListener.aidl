package com.ixtevel.t19c.projection.androidauto.proxy;

import com.ixtevel.t19c.projection.androidauto.proxy.AAWDeviceInfo;

/**
 * Device events that the proxy service sends to a registered client.
 */
interface IAndroidAutoDeviceListener {
    void onArbitrationWirelessConnect(String serialNum);
    void onWirelessConnectionFailure(String serialNum);
    void onUpdateWirelessDevice(in AAWDeviceInfo info);
    void onUpdateBtMac(String serial_num, String btmac);
}
