/*
 * Holds the details of one device (type, capability bits, availability, Bluetooth address, serial
 * number, name and instance id) and moves them across processes through a Parcel. The parcel
 * constructor and CREATOR both go through readFromParcel. Reconstruction therefore depends on
 * readFromParcel reading fields in exactly the order writeToParcel writes them.
 */
package com.ixtevel.t19c.projection.androidauto.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class AAWDeviceInfo implements Parcelable {
    private int deviceType;
    /**
     * Compared against the DEVICE_CAPABILITY_* values in AAProxyDeviceListener, whose values 0x01
     * and 0x10 are distinct bits and so can be combined.
     */
    private int capability;
    private boolean available;
    private String btMac;
    private String serialNumber;
    private String deviceName;
    private String instanceId;
    public AAWDeviceInfo() {
    }

    /**
     * Used only by CREATOR when the object is unmarshalled from an incoming parcel.
     */
    protected AAWDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    public int getDeviceType(){ return deviceType; }

    public void setDeviceType(int type){ deviceType = type; }

    public int getCapability(){ return capability; }

    public void setCapability(int cap){ capability = cap; }

    public boolean getAvailable(){ return available; }

    public void setAvailable(boolean avai){ available = avai; }

    public String getMacAddress(){ return btMac; }

    public void setMacAddress(String mac){ btMac = mac; }

    public String getSerialNumber(){ return serialNumber; }

    public void setSerialNumber(String serial){ serialNumber = serial; }

    public String getDeviceName() { return deviceName; }

    public void setDeviceName(String name){ deviceName = name; }

    public String getInstanceID() { return instanceId; }

    public void setInstanceID(String id){ instanceId = id; }

    public static final Creator<AAWDeviceInfo> CREATOR = new Creator<AAWDeviceInfo>() {
        @Override
        public AAWDeviceInfo createFromParcel(Parcel source) {
            return new AAWDeviceInfo(source);
        }

        @Override
        public AAWDeviceInfo[] newArray(int size) {
            return new AAWDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType);
        dest.writeInt(capability);
        dest.writeBoolean(available);
        dest.writeString(btMac);
        dest.writeString(serialNumber);
        dest.writeString(deviceName);
        dest.writeString(instanceId);
    }

    /**
     * Can also refill an existing instance in place, overwriting all seven fields. A string that
     * was written as null comes back as null.
     */
    public void readFromParcel(Parcel in) {
        deviceType = in.readInt();
        capability = in.readInt();
        available = in.readBoolean();
        btMac = in.readString();
        serialNumber = in.readString();
        deviceName = in.readString();
        instanceId = in.readString();
    }
}
