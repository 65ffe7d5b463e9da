package com.ixtevel.t19c.projection.androidauto.proxy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.ixtevel.t19c.projection.androidauto.deviceproxy.DeviceProxyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The client's jobs, bound to the stand-in proxy service as DeviceClientExample binds it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoDeviceClientTest {

    /** Records every callback it gets; with fail set, throws after recording. */
    static class Recorder extends AAProxyDeviceListener
            implements AndroidAutoDeviceClient.AABindServiceStatusListener {
        /**
         * Each entry is the callback name with its arguments, e.g.
         * onWirelessConnectionFailure(SN-1), so a test compares a whole call sequence with one
         * assertEquals.
         */
        final List<String> calls = new ArrayList<>();
        boolean fail;

        void record(String call) {
            calls.add(call);
            if (fail) {
                throw new IllegalStateException(call);
            }
        }

        @Override public void onArbitrationWirelessConnect(String serialNum) {
            record("onArbitrationWirelessConnect(" + serialNum + ")");
        }
        @Override public void onWirelessConnectionFailure(String serialNum) {
            record("onWirelessConnectionFailure(" + serialNum + ")");
        }
        @Override public void onUpdateWirelessDevice(AAWDeviceInfo info) {
            record("onUpdateWirelessDevice(" + info.getSerialNumber() + ", " + info.getDeviceName() + ")");
        }
        @Override public void onUpdateMDBtMac(String serial_num, String btmac) {
            record("onUpdateMDBtMac(" + serial_num + ", " + btmac + ")");
        }
        @Override public void onBindServiceConnected() {
            record("onBindServiceConnected");
        }
        @Override public void onBindServiceDisConnected() {
            record("onBindServiceDisConnected");
        }
    }

    private Application app;
    private DeviceProxyService service;
    /**
     * Created with the test instance, and JUnit builds a new instance for each test method, so no
     * client state carries across tests.
     */
    private final AndroidAutoDeviceClient client = new AndroidAutoDeviceClient();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = DeviceClientExample.bindProxyService(app);
        client.initialise(app);
    }

    /**
     * Robolectric delivers onServiceConnected through the main looper, so the client only counts
     * as bound after this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendAllEvents() throws Exception {
        AAWDeviceInfo info = new AAWDeviceInfo();
        info.setSerialNumber("SN-1");
        info.setDeviceName("Phone");
        service.sendArbitrationWirelessConnect("SN-1");
        service.sendWirelessConnectionFailure("SN-1");
        service.sendUpdateWirelessDevice(info);
        service.sendUpdateBtMac("SN-1", "00:11:22:33:44:55");
    }

    @Test
    public void bindTellsEachStatusListenerOnceAndRegistersTheStub() {
        Recorder kept = new Recorder();
        Recorder cleared = new Recorder();
        client.setBindServiceStatusListener(kept);
        // Adding kept a second time is expected to be ignored, so kept hears
        // onBindServiceConnected once.
        client.setBindServiceStatusListener(kept);
        client.setBindServiceStatusListener(cleared);
        // cleared is removed before the idle, so it is expected to hear nothing when the bind
        // completes.
        client.clearBindServiceStatusListener(cleared);
        idle();

        assertEquals(asList("onBindServiceConnected"), kept.calls);
        assertEquals(asList(), cleared.calls);
        // There are two status listeners, but the client is expected to register a single listener
        // of its own with the service.
        assertEquals(1, service.listeners.size());
    }

    @Test
    public void refusedBindThrowsNothingAndDropsRequests() {
        // Makes every bindService on this application throw. The second client's initialise is
        // expected to absorb the exception, and its later request goes nowhere.
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        AndroidAutoDeviceClient refused = new AndroidAutoDeviceClient();
        refused.initialise(app);
        idle();
        refused.DisconnectWirelessDevice();

        assertEquals(asList(), service.requests);
    }

    @Test
    public void requestsReachTheServiceOnlyOnceBound() {
        // Sent before the idle, so before the bind completes. The expected list leaves it out, so
        // an early request is dropped rather than queued.
        client.updateUsbDevice("SN-0", "Early", true);
        idle();
        client.updateUsbDevice("SN-1", "Phone", true);
        client.startupWirelessConnection("00:11:22:33:44:55");
        client.aribitrationWirelessResponse("00:11:22:33:44:55", false);
        client.ConnectWirelessDevice("SN-1", 7);
        client.DisconnectWirelessDevice();
        client.terminatedWirelessConnection("SN-1");

        // Two names differ on the service side: ConnectWirelessDevice arrives as
        // startWirelessDevice, and DisconnectWirelessDevice arrives as stopWirelessDevice.
        assertEquals(asList("updateUsbDevice(SN-1, Phone, true)",
                "startupWirelessConnection(00:11:22:33:44:55)",
                "aribitrationWirelessResponse(00:11:22:33:44:55, false)",
                "startWirelessDevice(SN-1, 7)",
                "stopWirelessDevice()",
                "terminatedWirelessConnection(SN-1)"), service.requests);
    }

    @Test
    public void eventsReachEveryListenerPastOneThatThrows() throws Exception {
        Recorder throwing = new Recorder();
        throwing.fail = true;
        Recorder listener = new Recorder();
        client.registerListener(throwing);
        // A null listener is expected to be ignored without an exception.
        client.registerListener(null);
        client.registerListener(listener);
        // The duplicate is expected to be ignored, since listener's expected calls hold each event
        // once.
        client.registerListener(listener);
        idle();
        sendAllEvents();

        List<String> expected = asList("onArbitrationWirelessConnect(SN-1)",
                "onWirelessConnectionFailure(SN-1)",
                "onUpdateWirelessDevice(SN-1, Phone)",
                "onUpdateMDBtMac(SN-1, 00:11:22:33:44:55)");
        // throwing records each call before it throws. Matching the full list both here and for
        // listener, registered after it, shows the client is expected to keep delivering every
        // event past a listener that throws.
        assertEquals(expected, throwing.calls);
        assertEquals(expected, listener.calls);
    }

    @Test
    public void unregisteredListenerGetsNoEventsWhileTheOthersStillDo() throws Exception {
        Recorder listener = new Recorder();
        Recorder other = new Recorder();
        idle();
        client.registerListener(listener);
        client.registerListener(other);
        // other is still registered, so SN-1 reaches other alone.
        client.unregisterListener(listener);
        service.sendWirelessConnectionFailure("SN-1");
        client.unregisterListener(other);
        // With no client listeners left, the client is expected to take its own listener off the
        // service. Registering again below puts it back, so SN-2 reaches listener.
        assertEquals(asList(), service.listeners);
        client.registerListener(listener);
        service.sendWirelessConnectionFailure("SN-2");

        assertEquals(asList("onWirelessConnectionFailure(SN-2)"), listener.calls);
        assertEquals(asList("onWirelessConnectionFailure(SN-1)"), other.calls);
    }

    @Test
    public void serviceLossTellsStatusListenersAndDropsRequests() {
        Recorder status = new Recorder();
        client.setBindServiceStatusListener(status);
        idle();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Calling the callback directly imitates the service going away without an unbind.
        connection.onServiceDisconnected(new ComponentName("vendor.yfvet.projection.androidauto", "DeviceProxyService"));
        // After the loss this request is expected to be dropped, so requests stays empty.
        client.DisconnectWirelessDevice();

        assertEquals(asList("onBindServiceConnected", "onBindServiceDisConnected"), status.calls);
        assertEquals(asList(), service.requests);
    }

    @Test
    public void uninitialiseUnbindsTheBoundConnection() {
        idle();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Robolectric moves a connection from the bound list to the unbound list when
        // unbindService is called with it.
        client.uninitialise(app);

        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertEquals(asList(), shadowOf(app).getBoundServiceConnections());
    }
}
