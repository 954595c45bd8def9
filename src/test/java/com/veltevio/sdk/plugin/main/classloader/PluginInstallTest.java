/*
 * Covers native library extraction by NativeLibManager, dex injection into a PathClassLoader
 * through LegacyElementsInjector and ReflectHelper, and skipping in DataStreamReader. zip() builds
 * small archives where each entry holds its own name as UTF-8 bytes, so an extracted file's
 * content shows which entry it came from. The extraction test works out the machine's ABI the way
 * the manager does, so the expected file list fits whichever machine runs it.
 */
package com.veltevio.sdk.plugin.main.classloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltevio.sdk.plugin.util.ApplicationHolder;

import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {
    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * The file name is fixed, so a second call in the same directory overwrites the earlier
     * archive.
     */
    private static File zip(File dir, String... names) throws Exception {
        File apk = new File(dir, "plugin.apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return apk;
    }

    @Test
    public void extractsOnlyTheLibrariesOfThisMachinesAbi() throws Exception {
        NativeLibManager manager = NativeLibManager.getInstance();
        // These private methods are reached by reflection to get the ABI folder name the manager
        // will pick on this machine.
        Method readCpuAbi = NativeLibManager.class.getDeclaredMethod("readCpuAbi");
        Method mapArch = NativeLibManager.class.getDeclaredMethod("mapArch", String.class);
        readCpuAbi.setAccessible(true);
        mapArch.setAccessible(true);
        String abi = (String) mapArch.invoke(manager, readCpuAbi.invoke(manager));
        File dir = Files.createTempDirectory("apk").toFile();
        // One library folder per ABI plus a classes.dex, which must not be extracted.
        File apk = zip(dir, "lib/armeabi/liba.so", "lib/armeabi/libb.so", "lib/x86/libc.so", "classes.dex");
        File out = new File(dir, "out/lib");
        manager.a(RuntimeEnvironment.getApplication(), apk.getPath(), out.getPath());
        // x86 expects libc.so, armeabi expects liba.so and libb.so, and any other ABI expects no
        // files.
        List<String> expected = abi.equals("x86") ? Arrays.asList("libc.so") : abi.equals("armeabi")
                ? Arrays.asList("liba.so", "libb.so") : new ArrayList<String>();
        String[] names = out.list();
        // File.list gives no set order, so the names are sorted before comparing.
        Arrays.sort(names);
        assertEquals(expected, Arrays.asList(names));
        for (String name : names) {
            // Content equal to "lib/<abi>/<name>" proves each file came from the folder of this
            // machine's ABI.
            assertArrayEquals(("lib/" + abi + "/" + name).getBytes("UTF-8"), Files.readAllBytes(new File(out, name).toPath()));
        }
    }

    @Test
    public void injectorGrowsADexPathListAndNonDexHostLoaderGivesFalse() throws Exception {
        File dir = Files.createTempDirectory("dex").toFile();
        File apk = zip(dir, "classes.dex");
        // An empty dex path is used, and the element count is read rather than assumed.
        PathClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        Object pathList = ReflectHelper.findField(loader, "pathList").get(loader);
        int before = ((Object[]) ReflectHelper.findField(pathList, "dexElements").get(pathList)).length;
        List files = new ArrayList();
        files.add(apk);
        // The one file adds exactly one dex element, and the lib directory is added to
        // nativeLibraryDirectories; the marker passed is this test's own class name.
        assertTrue(LegacyElementsInjector.injectDex(loader, files, dir, new File(dir, "lib").getPath(), getClass().getName()));
        assertEquals(before + 1, ((Object[]) ReflectHelper.findField(pathList, "dexElements").get(pathList)).length);
        assertTrue(((List) ReflectHelper.findField(pathList, "nativeLibraryDirectories").get(pathList)).contains(new File(dir, "lib")));
        // With a marker name no class has, the injection must report false.
        assertFalse(LegacyElementsInjector.injectDex(loader, files, dir, "", "no.such.Marker"));
        // A method that does not exist gives null rather than an exception.
        assertNull(ReflectHelper.findMethod(pathList, "noSuchMethod"));
        assertFalse(ReflectHelper.a(apk.getPath(), getClass().getName(), "com.example.plugin", "1.0"));
    }

    @Test
    public void skipGoesOnAfterAShortSkip() throws Exception {
        // The buffered stream skips only the one byte it holds, then the rest.
        byte[] bytes = {1, 2, 3, 4, 5, 6};
        // A buffer of 2 means that after the first one-byte read it holds only byte 2.
        DataStreamReader reader = new DataStreamReader(new BufferedInputStream(new ByteArrayInputStream(bytes), 2), false);
        assertEquals(1, reader.readBytesAsInt(1));
        // Skipping 2 to 5 takes two steps, 1 byte from the buffer and then 3 from the source, so
        // the next read is 6.
        reader.skipBytes(4);
        assertEquals(6, reader.readBytesAsInt(1));
    }
}
