/*
 * Checks how plugin components run under host stubs. Activity starts are rewritten to a stub
 * activity, and the fallback loader then serves the plugin class under the stub name. A plugin
 * Service runs inside ProxyService. StubContentProvider forwards calls to the authority named in
 * the first path segment. An entry is looked up by name across loaded plugins. The nested classes
 * play the plugin side. PluginService counts its lifecycle calls in static counters, and
 * RealProvider records the last URI it got.
 */
package com.veltevio.sdk.plugin.main.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.veltevio.sdk.plugin.info.PluginEntry;
import com.veltevio.sdk.plugin.inter.share.IEntry;
import com.veltevio.sdk.plugin.main.LoadedPlugin;
import com.veltevio.sdk.plugin.main.PluginHost;
import com.veltevio.sdk.plugin.main.PluginManager;
import com.veltevio.sdk.plugin.main.classloader.PluginEntries;
import com.veltevio.sdk.plugin.main.classloader.ServiceProxy;
import com.veltevio.sdk.plugin.util.ApplicationHolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PluginComponentsTest {
    private Application app;

    public static class PluginActivityA extends android.app.Activity {
    }

    public static class PluginService extends Service {
        /**
         * One shared binder, so the test can use assertSame to check that the proxy's onBind
         * returns the plugin's own binder.
         */
        static final Binder BINDER = new Binder();
        static int created;
        static int started;
        static int destroyed;
        static int configured;

        @Override
        public void onCreate() {
            created++;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return BINDER;
        }

        /**
         * Counts calls so the test can see that each onStartCommand on the proxy reaches this
         * method.
         */
        @Override
        public void onStart(Intent intent, int startId) {
            started++;
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            configured++;
            // Throws after counting, so the test can check that every plugin service still gets
            // the change when one of them throws.
            throw new IllegalStateException();
        }
    }

    public static class RealProvider extends ContentProvider {
        static Uri lastUri;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Keeps the URI it received, so the test can check what the stub passed on, query
            // included.
            lastUri = uri;
            MatrixCursor cursor = new MatrixCursor(new String[]{"path"});
            // Returns the received path in a one-column cursor, so the test sees the path after
            // the stub rewrote it.
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            lastUri = uri;
            return uri;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            lastUri = uri;
            // Writes "real", 4 bytes, to the cache and opens it read-only; the stub test checks
            // that size.
            File file = new File(getContext().getCacheDir(), "real.txt");
            try {
                Files.write(file.toPath(), "real".getBytes());
            } catch (java.io.IOException e) {
                throw new java.io.FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "real/type";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Non-zero results here mean the 0 the stub returns cannot have come from this
            // provider.
            return 9;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 9;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app);
    }

    @Test
    public void activityStartsAreRedirectedToTheStub() throws Exception {
        // With this loader as the redirector, a start of PluginActivityA must make the stub name
        // load PluginActivityA.
        PluginFallbackClassLoader loader = new PluginFallbackClassLoader(getClass().getClassLoader());
        PluginHost.getInstance().setRedirector(loader);
        PluginContextWrapper wrapper = new PluginContextWrapper(app, app, null);
        // An explicit intent for the plugin class must leave as a start of the stub class in the
        // host package.
        wrapper.startActivity(new Intent().setClassName(app, PluginActivityA.class.getName()));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, "com.veltevio.sdk.view.PluginActivity"), started.getComponent());
        assertSame(PluginActivityA.class, loader.loadClass("com.veltevio.sdk.view.PluginActivity"));

        // Starts from the application context must also get FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when the context is not an activity.
        new PluginApplicationContext(app).startActivity(new Intent().setClassName(app, PluginActivityA.class.getName()));
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.veltevio.sdk.view.PluginActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An intent with only an action has no component to rewrite and goes out unchanged.
        wrapper.startActivity(new Intent("com.example.VIEW"));
        assertEquals("com.example.VIEW", Shadows.shadowOf(app).getNextStartedActivity().getAction());

        // After redirecting to a class that does not exist, the stub name loads a class of its own
        // name, not the earlier PluginActivityA.
        loader.redirectActivity("com.example.Missing");
        assertEquals("com.veltevio.sdk.view.PluginActivity", loader.loadClass("com.veltevio.sdk.view.PluginActivity").getName());
    }

    @Test
    public void pluginServiceRunsThroughProxyService() {
        // The key names the host's package, the ServiceInfo the plugin's.
        ServiceInfo info = new ServiceInfo();
        info.packageName = "com.example.plugin";
        info.name = PluginService.class.getName();
        ComponentName component = new ComponentName(app.getPackageName(), info.name);
        ServiceProxy.getInstance().getServiceInfos().put(component, info);
        ProxyService proxy = Robolectric.buildService(ProxyService.class).create().get();
        Intent intent = new Intent().setComponent(component);
        int created = PluginService.created;
        int started = PluginService.started;
        // onBind creates the plugin service and returns its binder. Two onStartCommand calls then
        // reach onStart twice, but created rises only by one, so the one instance is reused.
        assertSame(PluginService.BINDER, proxy.onBind(intent));
        proxy.onStartCommand(intent, 0, 1);
        proxy.onStartCommand(intent, 0, 2);
        assertEquals(created + 1, PluginService.created);
        assertEquals(started + 2, PluginService.started);
        // A second plugin service: each gets the change although both throw.
        ServiceInfo other = new ServiceInfo();
        other.packageName = "com.example.other";
        other.name = info.name;
        // A different package makes a different key, so the proxy makes a second instance for it.
        ComponentName otherComponent = new ComponentName(other.packageName, other.name);
        ServiceProxy.getInstance().getServiceInfos().put(otherComponent, other);
        Intent otherIntent = new Intent().setComponent(otherComponent);
        proxy.onBind(otherIntent);
        int configured = PluginService.configured;
        // Both instances throw, yet configured still rises by two.
        proxy.onConfigurationChanged(new Configuration());
        assertEquals(configured + 2, PluginService.configured);
        assertEquals(1, ServiceProxy.getInstance().b(otherIntent));
        assertEquals(1, ServiceProxy.getInstance().b(intent));
        assertEquals(2, PluginService.destroyed);
        assertEquals(0, ServiceProxy.getInstance().b(intent));

        Intent unknown = new Intent().setClassName(app, "com.example.Unknown");
        // An intent whose component has no ServiceInfo gets no binder.
        assertNull(proxy.onBind(unknown));
        assertEquals(0, ServiceProxy.getInstance().b(unknown));
    }

    @Test
    public void stubProviderForwardsToTheRealAuthority() throws Exception {
        ProviderInfo real = new ProviderInfo();
        real.authority = "com.example.real";
        // Robolectric registers the real provider under authority com.example.real; the stub sits
        // under "stub".
        Robolectric.buildContentProvider(RealProvider.class).create(real);
        ProviderInfo stubInfo = new ProviderInfo();
        stubInfo.authority = "stub";
        StubContentProvider stub = Robolectric.buildContentProvider(StubContentProvider.class).create(stubInfo).get();

        // The real authority is the stub URI's first path segment and is dropped when forwarding,
        // so the path "/items/3" and the query "x=1" reach the real provider.
        Cursor cursor = stub.query(Uri.parse("content://stub/com.example.real/items/3?x=1"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("/items/3", cursor.getString(0));
        assertEquals("x=1", RealProvider.lastUri.getQuery());
        assertEquals(Uri.parse("content://com.example.real/items"), stub.insert(Uri.parse("content://stub/com.example.real/items"), new ContentValues()));
        try (ParcelFileDescriptor fd = stub.openFile(Uri.parse("content://stub/com.example.real/f"), "r")) {
            // 4 is the length of "real", so the descriptor is the real provider's file.
            assertEquals(4, fd.getStatSize());
        }
        // The stub returns 0, 0 and null, not the real provider's 9 and "real/type".
        assertEquals(0, stub.delete(Uri.parse("content://stub/com.example.real/items"), null, null));
        assertEquals(0, stub.update(Uri.parse("content://stub/com.example.real/items"), null, null, null));
        assertNull(stub.getType(Uri.parse("content://stub/com.example.real/items")));
    }

    @Test
    public void entriesAreFoundInTheRegistry() {
        // IEntry can be implemented with an empty body, so it has no abstract methods.
        IEntry first = new IEntry() {
        };
        IEntry second = new IEntry() {
        };
        LoadedPlugin one = new LoadedPlugin();
        LoadedPlugin two = new LoadedPlugin();
        PluginEntry info = new PluginEntry();
        info.setName("pay");
        PluginEntries.a(one.getEntries(), first, info);
        PluginEntries.a(two.getEntries(), second, info);
        // Both plugins have an entry named "pay"; the lookup must return the entry of the plugin
        // added first.
        PluginManager.getInstance().getRegistry().getPlugins().add(one);
        PluginManager.getInstance().getRegistry().getPlugins().add(two);
        assertSame(first, PluginEntries.getEntry("pay"));
        assertTrue(PluginEntries.hasEntry("pay"));
        // An unknown name gives null and false rather than an exception.
        assertNull(PluginEntries.getEntry("none"));
        assertFalse(PluginEntries.hasEntry("none"));
    }
}
