/*
 * Callback base class with empty default methods, so a subscriber overrides only the events it
 * needs; the int fields tag device types and capability bits.
 */
package com.ixtevel.t19c.projection.androidauto.proxy;

public class AAProxyDeviceListener {
    public  static int DEVICE_TYPE_USB = 0x01;
    public static int DEVICE_TYPE_WIFI = 0x02;
    public static int DEVICE_CAPABILITY_AA_USB = 0x01;
    public static int DEVICE_CAPABILITY_AA_WIFI = 0x10;

    public void onArbitrationWirelessConnect(String serialNum){}

    public  void onWirelessConnectionFailure(String serialNum){}

    public void onUpdateWirelessDevice(AAWDeviceInfo info){}

    public void onUpdateMDBtMac(String serial_num, String btmac){}
}
