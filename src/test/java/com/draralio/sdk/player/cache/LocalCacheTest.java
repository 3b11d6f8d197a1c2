package com.draralio.sdk.player.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draralio.sdk.player.cache.disk.HashedNameGenerator;
import com.draralio.sdk.player.cache.disk.SizeLimitedEviction;
import com.draralio.sdk.player.proxy.LocalProxyServer;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/** The player's stream cache: hashed file names, caching through the local proxy, eviction by size. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * BigInteger(1, …) reads the digest as positive, and %032x keeps leading zero nibbles, so the
     * name is always 32 hex digits.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void fileNamesAreTheUrlsMd5WithAShortExtensionKept() throws Exception {
        HashedNameGenerator names = new HashedNameGenerator();
        // The cache file name is built from the remote URL, with a short extension such as ".mp4"
        // kept after the hash.
        assertEquals(md5("http://h/v/a.mp4") + ".mp4", names.generate("http://h/v/a.mp4"));
        // longer than four characters, or a dot that is not in the last path segment: no extension
        assertEquals(md5("http://h/v/a.mpeg4"), names.generate("http://h/v/a.mpeg4"));
        // The dot here is in the host, not the last path segment, so no extension is added.
        assertEquals(md5("http://h.example/v"), names.generate("http://h.example/v"));
    }

    @Test
    public void aStreamReadThroughTheProxyIsServedFromItsCacheFileAfterwards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + AppTestSupport.server().port() + "/media/v2.mp4";
        LocalProxyServer proxy = new LocalProxyServer(app);
        // Nothing is cached yet, so the first answer is a URL on the local proxy.
        String local = proxy.toLocalUrl(url);
        assertTrue(local, local.startsWith("http://127.0.0.1:"));

        // The stream is read to its end so the proxy has the whole body to write to its cache
        // file.
        InputStream in = new URL(local).openStream();
        long read = 0;
        while (in.read() != -1) read++;
        in.close();
        assertEquals(64 * 1024, read);

        File cached = new File(app.getCacheDir(), "yl_video_cache/" + md5(url) + ".mp4");
        // The file may appear only after the client has read the last byte, so this polls up to
        // 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && !cached.exists(); i++) Thread.sleep(20);
        assertEquals(64 * 1024, cached.length());
        // Once the file is complete, the same URL maps to the file itself and no longer goes
        // through the proxy.
        assertEquals("file://" + cached.getAbsolutePath(), proxy.toLocalUrl(url));
        // Stops the proxy's server so later tests don't share it.
        proxy.shutdown();
    }

    @Test
    public void overTheSizeLimitTheLeastRecentlyUsedFilesGoFirst() throws Exception {
        // Last-modified times order the files by use: a oldest, c newest; sizes 60 + 30 + 40 =
        // 130.
        File oldest = file("a", 60, 1000);
        File older = file("b", 30, 2000);
        File used = file("c", 40, 3000);
        // 130 bytes against a limit of 100: only the oldest file has to go
        new SizeLimitedEviction(100).touch(used);
        assertFalse(oldest.exists());
        assertTrue(older.exists());
        assertTrue(used.exists());
    }

    private File file(String name, int size, long modified) throws Exception {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        // Set after the write, because writing sets the time to now.
        f.setLastModified(modified);
        return f;
    }
}
