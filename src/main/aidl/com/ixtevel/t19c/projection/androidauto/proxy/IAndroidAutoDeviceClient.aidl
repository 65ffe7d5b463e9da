package com.ixtevel.t19c.projection.androidauto.proxy;

import com.ixtevel.t19c.projection.androidauto.proxy.IAndroidAutoDeviceListener;

/**
 * Requests that a client sends to the device proxy service.
 */
interface IAndroidAutoDeviceClient {
    void registerListener(IAndroidAutoDeviceListener listener);
    void unregisterListener(IAndroidAutoDeviceListener listener);
    void aribitrationWirelessResponse(String btMac, boolean shouldStart);
    void startupWirelessConnection(String btMac);
    void terminatedWirelessConnection(String serialNum);
    void updateUsbDevice(String serialNum, String deviceName, boolean available);
    void startWirelessDevice(String serialNum, int reason);
    void stopWirelessDevice();
}
