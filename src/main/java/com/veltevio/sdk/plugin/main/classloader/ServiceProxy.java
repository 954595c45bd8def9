/*
 * Runs plugin Service classes inside the host by hand. ServiceInfos placed in the map returned by
 * getServiceInfos are matched against an intent's component. The matching class is then
 * instantiated, given the application as its base context and created on first use. Later bind,
 * start, configuration and stop calls are forwarded to that live instance. Both maps are keyed by
 * ComponentName built from a ServiceInfo's package and class name, and neither is synchronized.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.IBinder;

import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ServiceProxy {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile ServiceProxy instance = null;
    /**
     * Maps ComponentName to ServiceInfo. Nothing in this class adds entries; callers fill it
     * through getServiceInfos.
     */
    private Map serviceInfos = new HashMap();
    /**
     * Maps ComponentName to the live Service. Entries are added on first use by getService and
     * removed by b.
     */
    private Map services = new HashMap();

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

    /**
     * Creates the plugin service through the host's class loader, attaches the application as its
     * base context, runs onCreate and keeps it. Failures are printed.
     */
    private void createService(ServiceInfo serviceInfo) {
        try {
            Context app = ApplicationHolder.a();
            // The class is loaded through the application's class loader, the same one
            // ReflectHelper appends plugin dex to. newInstance needs an accessible no-argument
            // constructor.
            Service service = (Service) app.getClassLoader().loadClass(serviceInfo.name).newInstance();
            // attachBaseContext is protected on ContextWrapper, so it is called reflectively to
            // give the service a context before onCreate.
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, app);
            service.onCreate();
            // The service is stored only after onCreate returns. If any step throws, nothing is
            // stored and the next call tries to create it again.
            this.services.put(new ComponentName(serviceInfo.packageName, serviceInfo.name), service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The running service for the intent's component, created on first use and kept under its
    // ServiceInfo's name; null when unknown.
    private Service getService(Intent intent) {
        ServiceInfo info = findServiceInfo(intent);
        if (info == null) {
            return null;
        }
        ComponentName name = new ComponentName(info.packageName, info.name);
        // If creation failed, the key is still missing and the get below returns null.
        if (!this.services.containsKey(name)) {
            createService(info);
        }
        return (Service) this.services.get(name);
    }

    private ServiceInfo findServiceInfo(Intent intent) {
        // A linear scan with equals. It gives null when the intent names no component or when no
        // registered component matches.
        for (ComponentName next : (Set<ComponentName>) this.serviceInfos.keySet()) {
            if (next.equals(intent.getComponent())) {
                return (ServiceInfo) this.serviceInfos.get(next);
            }
        }
        return null;
    }

    public IBinder onBind(Intent intent) {
        Service service = getService(intent);
        return service == null ? null : service.onBind(intent);
    }

    public void onStartService(Intent intent, int startId) {
        Service service = getService(intent);
        if (service != null) {
            service.onStart(intent, startId);
        }
    }

    public void onStart(Intent intent, int flags, int startId) {
        Service service = getService(intent);
        if (service != null) {
            // The onStartCommand return value is dropped, so no restart mode is passed on.
            service.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * An exception from one service is printed, and the services after it still get the change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Only services already created by an earlier call receive the change; registered but
        // unused ones are not created.
        for (Service service : (Collection<Service>) this.services.values()) {
            try {
                service.onConfigurationChanged(newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public native void a(File script);

    /**
     * Stops the intent's service: onDestroy, then it is dropped. Returns 1 when one was running.
     */
    public int b(Intent intent) {
        ServiceInfo info = findServiceInfo(intent);
        // The service is removed before onDestroy runs, so a later intent for the same component
        // creates a fresh instance.
        Service service = info == null ? null : (Service) this.services.remove(new ComponentName(info.packageName, info.name));
        if (service == null) {
            return 0;
        }
        service.onDestroy();
        return 1;
    }

    /**
     * This returns the live map itself; registering a ServiceInfo under its ComponentName here is
     * what makes a service reachable.
     */
    public Map getServiceInfos() {
        return this.serviceInfos;
    }
}
