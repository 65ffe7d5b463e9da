/*
 * Binds to the device-proxy service, keeps its AIDL proxy and fans the service's callbacks out to
 * local listeners. initialise clears both listener lists and binds. When the service connects,
 * DevConnection registers the single stub mIPCListenerStub and notifies the bind-status listeners.
 * uninitialise unregisters the stub and unbinds. mIPCServiceProxy and mIPCListenerStubRegistered
 * are shared by every method. Each outbound call does nothing while the proxy is null, and the
 * stub is removed once the last local listener is unregistered.
 */
package com.ixtevel.t19c.projection.androidauto.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidAutoDeviceClient {
    private static final String TAG = "AndroidAutoDeviceClient";
    /**
     * Set in onServiceConnected and cleared on disconnect or in uninitialise. Every forwarding
     * method checks it and skips the call while it is null.
     */
    private IAndroidAutoDeviceClient mIPCServiceProxy = null;
    /**
     * Records whether the stub is currently registered with the service, so that registerListener
     * only re-registers it when it is missing.
     */
    private boolean mIPCListenerStubRegistered = false;

    /**
     * A copy-on-write list lets the callback loops in mIPCListenerStub iterate over a snapshot,
     * even if listeners are added or removed during delivery.
     */
    private List<AAProxyDeviceListener> mCallbackList = new CopyOnWriteArrayList<>();
    private List<AABindServiceStatusListener> mCBAABindList = new ArrayList<>();

    /**
     * Bind-status listeners must be added after initialise, because initialise clears this list.
     * They must also be added before the connection arrives in order to hear the first
     * onBindServiceConnected.
     */
    public interface AABindServiceStatusListener {
        void onBindServiceConnected();
        void onBindServiceDisConnected();
    }

    /**
     * Null and repeated listeners are ignored, so each listener is notified at most once per
     * event.
     */
    public void setBindServiceStatusListener(AABindServiceStatusListener listener) {
        Log.i(TAG, "setBindServiceStatusListener");

        if(listener == null) {
            Log.i(TAG,"setBindServiceStatusListener listener is null");
            return;
        }

        Log.i(TAG,"setBindServiceStatusListener listener: " + listener);

        if(!mCBAABindList.contains(listener)) {
            Log.i(TAG,"setBindServiceStatusListener add a listener.");
            mCBAABindList.add(listener);
        }
        else {
            Log.i(TAG,"setBindServiceStatusListener already contain this listener.");
        }
    }

    /**
     * Removing a null or absent listener does nothing apart from logging.
     */
    public void clearBindServiceStatusListener(AABindServiceStatusListener listener) {
        Log.i(TAG,"clearBindServiceStatusListener");

        if(listener == null) {
            return;
        }

        Log.d(TAG,"clearBindServiceStatusListener listener: " + listener);
        if(mCBAABindList.contains(listener)) {
            mCBAABindList.remove(listener);
        }
        else {
            Log.i(TAG,"clearBindServiceStatusListener clear it before. ");
        }
    }

    /**
     * The one binder object the service calls back into. Each method forwards to every listener in
     * mCallbackList and catches exceptions per listener, so a failing listener does not stop
     * delivery to the rest.
     */
    private IAndroidAutoDeviceListener mIPCListenerStub = new IAndroidAutoDeviceListener.Stub() {

        private static final  String TAG = "IAndroidAutoDeviceListener";
        public static final int FocusMode_Project = 0x01;
        public static final int FocusMode_Native = 0x02;
        public static final int FocusMode_Transient = 0x03;

        @Override
        public void onArbitrationWirelessConnect(String serialNum) {
            Log.i(TAG, "onArbitrationWirelessConnect");
            for(AAProxyDeviceListener l : mCallbackList) {
                try {
                    l.onArbitrationWirelessConnect(serialNum);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onWirelessConnectionFailure(String serialNum) {
            Log.i(TAG, "onWirelessConnectionFailure");
            for(AAProxyDeviceListener l : mCallbackList) {
                try {
                    l.onWirelessConnectionFailure(serialNum);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onUpdateWirelessDevice(AAWDeviceInfo info) {
            Log.i(TAG, "onUpdateWirelessDevice");
            for(AAProxyDeviceListener l : mCallbackList) {
                try {
                    l.onUpdateWirelessDevice(info);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onUpdateBtMac(String serial_num, String btmac) {
            Log.i(TAG, "onUpdateBtMac");
            for(AAProxyDeviceListener l : mCallbackList) {
                try {
                    l.onUpdateMDBtMac(serial_num, btmac);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    };

    private DevConnection connection = new DevConnection();
    private final class DevConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mIPCServiceProxy = IAndroidAutoDeviceClient.Stub.asInterface(iBinder);
            Log.i(TAG, "onServiceConnected called, ComponentName= "
                    + componentName);
            try {
                mIPCServiceProxy.registerListener(mIPCListenerStub);
                mIPCListenerStubRegistered = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Bind listeners are notified even when registering the stub threw a RemoteException.
            Log.i(TAG, "onServiceConnected notify bind state");
            for (AABindServiceStatusListener l : mCBAABindList) {
                try {
                    l.onBindServiceConnected();
                    Log.i(TAG, "onBindServiceConnected " + l);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mIPCServiceProxy = null;
            // Reset together with the proxy, so that after reconnection onServiceConnected and
            // registerListener see no stub registered.
            mIPCListenerStubRegistered = false;
            Log.i(TAG, "onServiceDisconnected called, ComponentName= "
                    + componentName);
            for (AABindServiceStatusListener l : mCBAABindList) {
                try {
                    l.onBindServiceDisConnected();
                    Log.i(TAG, "onBindServiceDisConnected " + l);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Listeners added before this call are discarded. BIND_AUTO_CREATE starts the service if it is
     * not running. A SecurityException is only logged, and the proxy then stays null, so every
     * forwarding call does nothing.
     */
    public void initialise(Context context) {
        //reset all the listener lists
        mCBAABindList.clear();
        mCallbackList.clear();

        final Intent i = new Intent();
        // The package and action must match the service's declaration exactly, or no service is
        // bound.
        i.setPackage("vendor.yfvet.projection.androidauto");
        i.setAction("com.ixtevel.t19c.projection.androidauto.deviceproxy.deviceproxyservice");
        Log.i(TAG, "initialise");

        try {
            Log.d(TAG,"bind androidauto ui java service");
            context.bindService(i, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.d(TAG,"SecurityException:" + e);
        }
    }

    /**
     * The listener lists are left as they are; a later initialise clears them. The proxy and flag
     * are reset even when unregistering throws.
     */
    public void uninitialise(Context context) {
        Log.i(TAG, "uninitialise");
        // The service drops the stub and no remote call goes out once unbound.
        if(mIPCServiceProxy != null) {
            try {
                mIPCServiceProxy.unregisterListener(mIPCListenerStub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mIPCServiceProxy = null;
            mIPCListenerStubRegistered = false;
        }
        context.unbindService(connection);
    }

    public void registerListener(AAProxyDeviceListener listener) {

        Log.i(TAG,"registerListener");

        if(listener == null) {
            Log.i(TAG,"registerListener listener is null");
            return;
        }

        Log.i(TAG,"registerListener listener: " + listener);

        // A failed re-registration leaves the flag false, so the next newly added listener tries
        // again.
        if(!mCallbackList.contains(listener)) {
            Log.i(TAG,"registerListener add a listener.");
            mCallbackList.add(listener);
            // The service-side stub is registered again if the last listener took it away.
            if(mIPCServiceProxy != null && !mIPCListenerStubRegistered) {
                try {
                    mIPCServiceProxy.registerListener(mIPCListenerStub);
                    mIPCListenerStubRegistered = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            Log.i(TAG,"registerListener already contain this listener.");
        }
    }

    /**
     * The service-side check below runs whenever the list ends up empty, even for a null or
     * unknown listener. It repeats the remote unregister call even if the stub was already
     * removed.
     */
    public void unregisterListener(AAProxyDeviceListener listener) {
        Log.i(TAG,"unregisterListener");
        if(mCallbackList.contains(listener)) {
            mCallbackList.remove(listener);
        }

        // The service-side stub is unregistered only once no local listener remains.
        if(mIPCServiceProxy != null && mCallbackList.isEmpty()) {
            try {
                mIPCServiceProxy.unregisterListener(mIPCListenerStub);
                mIPCListenerStubRegistered = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the decision for btMac to the service. Like the methods below, it is silently dropped
     * while disconnected, and a RemoteException is only printed.
     */
    public void aribitrationWirelessResponse(String btMac, boolean shouldStart){
        Log.i(TAG,"aribitrationWirelessResponse");
        if(mIPCServiceProxy != null) {
            try {
                mIPCServiceProxy.aribitrationWirelessResponse(btMac, shouldStart);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startupWirelessConnection(String  btMac) {
        Log.i(TAG,"startupWirelessConnection");
        if(mIPCServiceProxy != null) {
            try {
                mIPCServiceProxy.startupWirelessConnection(btMac);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void terminatedWirelessConnection(String  serialNum) {
        Log.i(TAG,"terminatedWirelessConnection");
        if(mIPCServiceProxy != null) {
            try {
                mIPCServiceProxy.terminatedWirelessConnection(serialNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateUsbDevice(String serialNum, String deviceName, boolean available){

        Log.i(TAG,"updateUsbDevice");
        if(mIPCServiceProxy != null) {
            try {
                mIPCServiceProxy.updateUsbDevice(serialNum, deviceName, available);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Invokes the service's startWirelessDevice, passing the reason code through unchanged.
     */
    public void ConnectWirelessDevice(String serialNum, int reason){

        Log.i(TAG,"ConnectWirelessDevice");
        if(mIPCServiceProxy != null){
            try
            {
                mIPCServiceProxy.startWirelessDevice(serialNum, reason);
            }
            catch(RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service call takes no device argument.
     */
    public void DisconnectWirelessDevice(){

        Log.i(TAG,"DisconnectWirelessDevice");
        if(mIPCServiceProxy != null){
            try
            {
                mIPCServiceProxy.stopWirelessDevice();
            }
            catch(RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }



}
