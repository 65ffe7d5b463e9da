/*
 * Checks that an AAWDeviceInfo written to a Parcel and read back through its CREATOR keeps all
 * seven fields it sets, using Robolectric's Parcel so the round trip runs on the JVM.
 */
package com.ixtevel.t19c.projection.androidauto.proxy;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AAWDeviceInfoTest {

    @Test
    public void everyFieldSurvivesTheParcel() {
        AAWDeviceInfo info = new AAWDeviceInfo();
        info.setDeviceType(AAProxyDeviceListener.DEVICE_TYPE_WIFI);
        info.setCapability(AAProxyDeviceListener.DEVICE_CAPABILITY_AA_WIFI);
        info.setAvailable(true);
        info.setMacAddress("00:11:22:33:44:55");
        info.setSerialNumber("SN-1");
        info.setDeviceName("Phone");
        info.setInstanceID("instance-7");

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the read position to the start, because writeToParcel leaves it at the end and
        // createFromParcel would otherwise start past the written data.
        parcel.setDataPosition(0);
        AAWDeviceInfo read = AAWDeviceInfo.CREATOR.createFromParcel(parcel);
        // The asserts below read only the new object, so the parcel can go back to the pool first.
        parcel.recycle();

        assertEquals(AAProxyDeviceListener.DEVICE_TYPE_WIFI, read.getDeviceType());
        assertEquals(AAProxyDeviceListener.DEVICE_CAPABILITY_AA_WIFI, read.getCapability());
        assertEquals(true, read.getAvailable());
        assertEquals("00:11:22:33:44:55", read.getMacAddress());
        assertEquals("SN-1", read.getSerialNumber());
        assertEquals("Phone", read.getDeviceName());
        assertEquals("instance-7", read.getInstanceID());
    }
}
