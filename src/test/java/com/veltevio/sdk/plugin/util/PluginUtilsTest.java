/*
 * Unit tests for the plugin utility classes, run on the JVM by Robolectric with a real Android
 * application object. setUp hands that application to ApplicationHolder before every test, so the
 * later tests that need it for files, preferences and assets can reach it. Each test covers a
 * success case and a failure case: a missing file, a missing field, a short key or a missing
 * asset. Temporary files and directories are created fresh in each test, so no test depends on
 * another's files.
 */
package com.veltevio.sdk.plugin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {
    /**
     * A two-level fixture, so that field lookup must also find a private field declared on the
     * superclass, not only on the object's own class.
     */
    static class Base {
        private String inherited = "base";
    }

    static class Child extends Base {
        /**
         * Static, so that passing Child.class instead of an instance reaches a class-level field.
         */
        private static int counter = 1;
        private String own = "child";
    }

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void md5OfFileAndString() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5OfFile(file));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.a("abc"));
        // A file that does not exist gives an empty string rather than an exception.
        assertEquals("", Md5Utils.md5OfFile(new File(file.getPath() + ".missing")));
    }

    @Test
    public void fileWritingCopiesAppendsAndFailsOnMissingSource() throws Exception {
        File dir = Files.createTempDirectory("files").toFile();
        File source = new File(dir, "source.txt");
        FileUtils.a("one".getBytes("UTF-8"), source);
        assertEquals("one", new String(Files.readAllBytes(source.toPath()), "UTF-8"));
        // Neither "new" nor "folder" exists yet, so copyFile has to create the parent directories
        // for it to return true.
        File copy = new File(dir, "new/folder/copy.txt");
        assertTrue(FileUtils.copyFile(source.getPath(), copy.getPath()));
        // True selects append mode, so "two" follows the copied "one", giving "onetwo".
        assertTrue(FileUtils.writeStreamWithMode(copy.getPath(), new ByteArrayInputStream("two".getBytes("UTF-8")), true));
        assertEquals("onetwo", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        // A missing source throws a RuntimeException rather than returning false.
        try {
            FileUtils.copyFile(new File(dir, "missing").getPath(), copy.getPath());
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void fieldAccessorReadsAndWritesOwnInheritedAndStaticFields() throws Exception {
        Child child = new Child();
        assertEquals("child", FieldAccessor.getFieldValue(child, "own"));
        // Reads the private static field directly, which shows that setApplication in setUp stored
        // the application there.
        assertEquals(RuntimeEnvironment.getApplication(), FieldAccessor.findDeclaredField(ApplicationHolder.class, "fallbackApplication", true).get(null));
        assertEquals("base", FieldAccessor.getFieldValue(child, "inherited"));
        FieldAccessor.setFieldValue(child, "inherited", "changed");
        assertEquals("changed", FieldAccessor.getFieldValue(child, "inherited"));
        FieldAccessor.setFieldValue(Child.class, "counter", 5);
        // The int 5 is autoboxed and compared with the Integer the accessor returns.
        assertEquals(5, FieldAccessor.getFieldValue(Child.class, "counter"));
        try {
            FieldAccessor.getFieldValue(child, "nothing");
            fail();
        } catch (NoSuchFieldException expected) {
        }
    }

    @Test
    public void xteaMatchesThePublishedVectorAndNeedsA16CharacterKey() throws Exception {
        // Vector: key 000102030405060708090a0b0c0d0e0f, plain 4142434445464748 gives 497df3d072612cb5,
        // in big-endian words; the cipher packs little-endian, so each word's bytes are reversed.
        String key = "\3\2\1\0\7\6\5\4\13\12\11\10\17\16\15\14";
        byte[] expected = {(byte) 0xd0, (byte) 0xf3, 0x7d, 0x49, (byte) 0xb5, 0x2c, 0x61, 0x72};
        assertArrayEquals(expected, XteaCipher.encryptString("DCBAHGFE", key));
        assertArrayEquals(expected, XteaCipher.encryptBytes("DCBAHGFE".getBytes("UTF-8"), 8, key.getBytes("UTF-8")));
        // Dropping the first character leaves a 15-character key, and the string form then returns
        // null instead of ciphertext.
        assertNull(XteaCipher.encryptString("DCBAHGFE", key.substring(1)));
    }

    @Test
    public void fileLogKeepsTheLine() throws Exception {
        LogUtils.setFileLogEnabled(true);
        LogUtils.logInfo("TAG", "written to file");
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gp_sdk_plugin.log");
        boolean written = false;
        // The log line reaches the file asynchronously, so this polls up to 100 times at 20 ms
        // each, about 2 seconds, before giving up.
        for (int i = 0; i < 100 && !written; i++) {
            Thread.sleep(20);
            written = log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("TAG: written to file");
        }
        // File logging is switched off before the assertion, so a failure doesn't leave it on for
        // later tests.
        LogUtils.setFileLogEnabled(false);
        assertTrue(written);
    }

    @Test
    public void jarSignerOrNull() throws Exception {
        X509Certificate signer = (X509Certificate) JarCertificates.a(new File(getClass().getResource("/signed.jar").toURI()).getPath());
        assertEquals("CN=Test Signer", signer.getSubjectX500Principal().getName());
        assertNull(JarCertificates.a(new File(getClass().getResource("/plugin.apk").toURI()).getPath()));
    }

    @Test
    public void preferencesRoundTripAndMissingAssetGivesNull() {
        PreferenceHelper.saveString("key", "value");
        assertEquals("value", PreferenceHelper.getString("key"));
        // A missing asset gives null rather than throwing.
        assertNull(BitmapUtils.loadAssetDrawable("missing.png", RuntimeEnvironment.getApplication()));
    }
}
