package com.veltevio.sdk.plugin.main.dynamic;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.veltevio.sdk.plugin.main.classloader.ServiceProxy;

/**
 * Service shell that forwards binding, configuration and start callbacks to the ServiceProxy
 * singleton; create and destroy are only logged.
 */
public class ProxyService extends Service {
    private static final String TAG = "ProxyService";

    @Override
    public IBinder onBind(Intent intent) {
        return ServiceProxy.getInstance().onBind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ServiceProxy.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate() called");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart() called with " + "intent = [" + intent + "], startId = [" + startId + "]");
        ServiceProxy.getInstance().onStartService(intent, startId);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not super.onStartCommand: it would call onStart above and start the plugin service twice.
        ServiceProxy.getInstance().onStart(intent, flags, startId);
        return START_STICKY;
    }
}
