/*
 * Stand-in for the device proxy service, the other app (vendor.yfvet.projection.androidauto) that
 * talks to phones. It is not rebuilt here: this binder keeps the listeners that a client registers,
 * records the requests it receives, and sends device events to every registered listener.
 */
package com.ixtevel.t19c.projection.androidauto.deviceproxy;

import android.os.RemoteException;

import com.ixtevel.t19c.projection.androidauto.proxy.AAWDeviceInfo;
import com.ixtevel.t19c.projection.androidauto.proxy.IAndroidAutoDeviceClient;
import com.ixtevel.t19c.projection.androidauto.proxy.IAndroidAutoDeviceListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceProxyService extends IAndroidAutoDeviceClient.Stub {
    /** The listeners registered now. */
    public final List<IAndroidAutoDeviceListener> listeners = new ArrayList<>();
    /** Each request received, as "name(arguments)". */
    public final List<String> requests = new ArrayList<>();

    @Override
    public void registerListener(IAndroidAutoDeviceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(IAndroidAutoDeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void aribitrationWirelessResponse(String btMac, boolean shouldStart) {
        requests.add("aribitrationWirelessResponse(" + btMac + ", " + shouldStart + ")");
    }

    @Override
    public void startupWirelessConnection(String btMac) {
        requests.add("startupWirelessConnection(" + btMac + ")");
    }

    @Override
    public void terminatedWirelessConnection(String serialNum) {
        requests.add("terminatedWirelessConnection(" + serialNum + ")");
    }

    @Override
    public void updateUsbDevice(String serialNum, String deviceName, boolean available) {
        requests.add("updateUsbDevice(" + serialNum + ", " + deviceName + ", " + available + ")");
    }

    @Override
    public void startWirelessDevice(String serialNum, int reason) {
        requests.add("startWirelessDevice(" + serialNum + ", " + reason + ")");
    }

    @Override
    public void stopWirelessDevice() {
        requests.add("stopWirelessDevice()");
    }

    public void sendArbitrationWirelessConnect(String serialNum) throws RemoteException {
        for (IAndroidAutoDeviceListener l : listeners) {
            l.onArbitrationWirelessConnect(serialNum);
        }
    }

    public void sendWirelessConnectionFailure(String serialNum) throws RemoteException {
        for (IAndroidAutoDeviceListener l : listeners) {
            l.onWirelessConnectionFailure(serialNum);
        }
    }

    public void sendUpdateWirelessDevice(AAWDeviceInfo info) throws RemoteException {
        for (IAndroidAutoDeviceListener l : listeners) {
            l.onUpdateWirelessDevice(info);
        }
    }

    public void sendUpdateBtMac(String serialNum, String btMac) throws RemoteException {
        for (IAndroidAutoDeviceListener l : listeners) {
            l.onUpdateBtMac(serialNum, btMac);
        }
    }
}
