package com.veltevio.sdk.plugin.main.classloader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ServiceProxy {
    private static volatile ServiceProxy instance = null;
    private Map serviceInfos = new HashMap();
    private Map services = new HashMap();

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ServiceProxy getInstance() {
        if (instance == null) {
            synchronized (ServiceProxy.class) {
                if (instance == null) {
                    instance = new ServiceProxy();
                }
            }
        }
        return instance;
    }

    private native void a(ServiceInfo serviceInfo);

    /**
     * Compares with the intent's explicit component. An intent with no component matches nothing
     * and gives null.
     */
    private ServiceInfo findServiceInfo(Intent intent) {
        for (ComponentName next : (Set<ComponentName>) this.serviceInfos.keySet()) {
            if (next.equals(intent.getComponent())) {
                return (ServiceInfo) this.serviceInfos.get(next);
            }
        }
        return null;
    }

    public native IBinder onBind(Intent intent);

    public native void onStartService(Intent intent, int startId);

    public native void onStart(Intent intent, int service, int startId);

    /**
     * A single try wraps the loop, so an exception from one service stops delivery to the services
     * after it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            for (Service service : (Collection<Service>) this.services.values()) {
                service.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native void a(File script);

    public native int b(Intent intent);

    /**
     * Returns the live map, not a copy.
     */
    public Map getServiceInfos() {
        return this.serviceInfos;
    }
}
