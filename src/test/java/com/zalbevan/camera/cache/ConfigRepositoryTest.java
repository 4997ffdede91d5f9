/*
 * Runs against the local AppServer under TestCameraApp and checks ConfigRepository's network
 * calls, each consumed as a blocking first value. The materials fetch must write its response to
 * the internal file "materials_cache" and hand out URLs that DownloadManager2 can download
 * byte-for-byte. A previously cached materials response, compared with a new one, decides which
 * already-downloaded files get deleted. Exchange-code activation and verification depend on the
 * server's exchangeCodes map, and feedback must reach the server's feedback list.
 */
package com.zalbevan.camera.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.MessageNano;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.modules.settings.feedback.FeedbackResponse;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.server.AppServer;
import com.zalbevan.camera.utility.InternalFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class ConfigRepositoryTest {

    @Test
    public void materialsAreFetchedCachedAndDownloaded() throws Exception {
        SyncResponse materials = ConfigRepository.fetchMaterials().toBlocking().first();
        assertEquals(3, materials.groups.length);
        // Parsing the cached bytes back must give the same total as the fetched response, which
        // proves the response was written to the cache.
        assertEquals(materials.total, SyncResponse.parseFrom(
            InternalFileUtils.readInternalFile(CameraApp.getInstance(), "materials_cache")).total);

        // The description of the first item in the third group holds a downloadable URL.
        final String url = materials.groups[2].items[0].description;
        DownloadManager2.getInstance().startDownload(url);
        // Blocks the test until DownloadManager2 reports the URL as downloaded, so that the status
        // and file checks below do not race the download.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager2.getInstance().isDownloaded(url);
            }
        });
        assertEquals(-3, DownloadManager2.getInstance().getTaskInfo(url).getStatus());
        // The downloaded file must match the server's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/music_beat.wav").toPath()),
            Files.readAllBytes(new File(DownloadManager2.getInstance().getFilePath(url)).toPath()));
    }

    @Test
    public void newMaterialsClearStaleFilesOfTheNewOnesOnly() throws Exception {
        // The downloader's service is bound and connected before any files are touched, so the
        // cleanup triggered by the fetch can run.
        FileDownloader.getImpl().bindService();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FileDownloader.getImpl().isServiceConnected();
            }
        });
        String base = AppServer.shared().getBase();
        // The two files sit at the paths the downloader would use for these URLs, so they look
        // like earlier downloads.
        final File kept = staleFile(base + "/files/filter_warm.png");
        final File added = staleFile(base + "/files/filter_cool.png");
        // The cached response lists only filter_warm. So filter_warm counts as already known, and
        // filter_cool is new to the next fetch.
        SyncResponse cached = new SyncResponse();
        cached.version = 1;
        cached.total = 1;
        Album album = new Album();
        album.items = new MediaItem[] {new MediaItem()};
        album.items[0].description = base + "/files/filter_warm.png";
        cached.groups = new Album[] {album};
        // Writing under "materials_cache" makes the fetch below treat this as the previous
        // materials.
        InternalFileUtils.writeInternalFile(CameraApp.getInstance(), "materials_cache", MessageNano.toByteArray(cached));

        ConfigRepository.fetchMaterials().toBlocking().first();
        // The test waits for the file of the newly listed item to be removed.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !added.exists();
            }
        });
        // delete() returns true only if the file still exists, so this proves the cached item's
        // file was left alone, and it also removes the file.
        assertTrue(kept.delete());
    }

    /**
     * Builds the path from the downloader's default save root and the file name it generates from
     * the URL, creates the parent directories, and writes one byte.
     */
    private static File staleFile(String url) throws Exception {
        File file = new File(FileDownloadUtils.generateFilePath(FileDownloadUtils.getDefaultSaveRootPath(), FileDownloadUtils.generateFileName(url)));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    @Test
    public void validExchangeCodeActivatesAndWrongOneIsRefused() throws Exception {
        // a code the server issued; the stand-in's own data holds none
        ReflectionHelpers.<JSONObject>getField(AppServer.shared(), "data").getJSONObject("exchangeCodes").put("CAMERA-VIP-30", 30);
        // The activated code reports status 1 and a vipInterval of 30, the value put into the map
        // above.
        ExchangeActiveResponse valid = ConfigRepository.fetchExchangeActive("CAMERA-VIP-30").toBlocking().first();
        assertEquals(1, valid.status);
        assertEquals(30, valid.vipInterval);
        assertTrue(ConfigRepository.fetchExchangeVerify("CAMERA-VIP-30").toBlocking().first().valid);

        // A code missing from the map gets status 0 from activate and valid false from verify.
        assertEquals(0, ConfigRepository.fetchExchangeActive("CAMERA-VIP-0").toBlocking().first().status);
        assertFalse(ConfigRepository.fetchExchangeVerify("CAMERA-VIP-0").toBlocking().first().valid);
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        FeedbackResponse response = ConfigRepository.sendFeedback("filters are great", "me@example.com").toBlocking().first();
        assertEquals(0, response.getStatus());
        // The newest entry in the server's feedback list must carry the contact info that was
        // sent.
        assertEquals("me@example.com", AppServer.shared().feedback.get(AppServer.shared().feedback.size() - 1).getString("contactInfo"));
    }
}
