package com.ixtevel.t19c.projection.androidauto.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixtevel.t19c.projection.androidauto.deviceproxy.DeviceProxyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client bound to the stand-in proxy service, under Robolectric:
 * mvn -B -q test -Dtest=DeviceClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceClientExample {

    /** The host's part: the stand-in answers the bind for the intent that initialise builds. */
    static DeviceProxyService bindProxyService(Application app) {
        DeviceProxyService service = new DeviceProxyService();
        // Package and action must match the intent that initialise builds, or Robolectric will not
        // pair this registration with the bind.
        Intent intent = new Intent()
                .setPackage("vendor.yfvet.projection.androidauto")
                .setAction("com.ixtevel.t19c.projection.androidauto.deviceproxy.deviceproxyservice");
        // Maps the intent to this component name and binder, so a matching bind receives service
        // as its IBinder once the looper idles.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("vendor.yfvet.projection.androidauto", "DeviceProxyService"), service);
        return service;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceProxyService service = bindProxyService(app);
        AndroidAutoDeviceClient client = new AndroidAutoDeviceClient();

        client.initialise(app);
        client.setBindServiceStatusListener(new AndroidAutoDeviceClient.AABindServiceStatusListener() {
            @Override
            public void onBindServiceConnected() {
                System.out.println("bind: connected");
                client.updateUsbDevice("USB-0001", "Pixel 8", true);
                client.startupWirelessConnection("AA:BB:CC:DD:EE:01");
                client.aribitrationWirelessResponse("AA:BB:CC:DD:EE:01", true);
                client.ConnectWirelessDevice("WIFI-0002", 3);
                client.DisconnectWirelessDevice();
                client.terminatedWirelessConnection("WIFI-0002");
            }

            @Override
            public void onBindServiceDisConnected() {
                System.out.println("bind: disconnected");
            }
        });
        AAProxyDeviceListener listener = new AAProxyDeviceListener() {
            @Override
            public void onArbitrationWirelessConnect(String serialNum) {
                System.out.println("event: onArbitrationWirelessConnect(" + serialNum + ")");
            }

            @Override
            public void onWirelessConnectionFailure(String serialNum) {
                System.out.println("event: onWirelessConnectionFailure(" + serialNum + ")");
            }

            @Override
            public void onUpdateWirelessDevice(AAWDeviceInfo info) {
                System.out.println("event: onUpdateWirelessDevice(type=" + info.getDeviceType()
                        + ", capability=" + info.getCapability() + ", available=" + info.getAvailable()
                        + ", mac=" + info.getMacAddress() + ", serial=" + info.getSerialNumber()
                        + ", name=" + info.getDeviceName() + ", instance=" + info.getInstanceID() + ")");
            }

            @Override
            public void onUpdateMDBtMac(String serial_num, String btmac) {
                System.out.println("event: onUpdateMDBtMac(" + serial_num + ", " + btmac + ")");
            }
        };
        // Registered before the bind completes. AndroidAutoDeviceClientTest expects such a
        // listener still to get events sent after the idle.
        client.registerListener(listener);
        shadowOf(Looper.getMainLooper()).idle();

        for (String request : service.requests) {
            System.out.println("service received: " + request);
        }

        // The device side: the stand-in sends each event.
        service.sendArbitrationWirelessConnect("WIFI-0002");
        service.sendWirelessConnectionFailure("WIFI-0002");
        // The tests check events right after sending, without idling, so each event is expected to
        // print before its send returns.
        AAWDeviceInfo info = new AAWDeviceInfo();
        info.setDeviceType(AAProxyDeviceListener.DEVICE_TYPE_WIFI);
        info.setCapability(AAProxyDeviceListener.DEVICE_CAPABILITY_AA_WIFI);
        info.setAvailable(true);
        info.setMacAddress("AA:BB:CC:DD:EE:02");
        info.setSerialNumber("WIFI-0002");
        info.setDeviceName("Galaxy S24");
        info.setInstanceID("instance-1");
        service.sendUpdateWirelessDevice(info);
        service.sendUpdateBtMac("WIFI-0002", "AA:BB:CC:DD:EE:02");

        // After this, the failure for WIFI-0003 is expected to print no event line, only the
        // message below.
        client.unregisterListener(listener);
        System.out.println("unregisterListener; the service sends onWirelessConnectionFailure(WIFI-0003)");
        service.sendWirelessConnectionFailure("WIFI-0003");

        // Unbinds the connection that initialise made.
        client.uninitialise(app);
        System.out.println("uninitialise");
    }
}
