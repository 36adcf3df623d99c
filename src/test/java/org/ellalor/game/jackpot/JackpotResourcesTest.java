package org.ellalor.game.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.LinkedList;

import com.taldario.app.AppJourney;
import org.ellalor.game.jackpot.download.Downloader;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import org.ellalor.game.server.SlotArtServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JackpotResourcesTest {

    @After
    public void tearDown() {
        SlotArtServer.stop();
    }

    @Test
    public void initDownloadsChecksAndUnzipsTheArtwork() throws Exception {
        GameTestSupport.reset();
        Context app = RuntimeEnvironment.getApplication();
        SlotArtServer server = SlotArtServer.start();
        int before = server.getDownloads();
        JackpotManager.init(app);
        AppJourney.await(() -> ResourceFiles.hasResources(app));

        assertEquals(before + 1, server.getDownloads());
        assertTrue(ResourceFiles.hasResources(app));
        assertEquals(1, ResourceFiles.getLocalVersionCode(app));
        assertNotNull(ResourceFiles.loadDrawable(app, "lucky_bg.jpg"));
        assertFalse(new File(app.getFilesDir(), "LuckyRes.zip").exists());
        // Up to date: a second init downloads nothing.
        JackpotManager.init(app);
        AppJourney.await(() -> false);
        assertEquals(before + 1, server.getDownloads());
    }

    @Test
    public void aMissingFileIsNotDone() throws Exception {
        SlotArtServer.start();
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.zip");
        Downloader.DownloadTask task = new Downloader.DownloadTask(
                "http://127.0.0.1:" + SlotArtServer.PORT + "/slot/none.zip", out.getPath(), null);
        final int[] done = new int[2];
        LinkedList<Downloader.DownloadTask> tasks = new LinkedList<>();
        tasks.add(task);
        Downloader.download(tasks, new Downloader.DownloadCallback() {
            @Override
            public void onTaskDone(Downloader.DownloadTask t) {
                done[0]++;
            }

            @Override
            public void onAllDone() {
                done[1]++;
            }
        }, 3000, 3, null);
        assertFalse(task.isDone());
        assertEquals(1, done[0]);
        assertEquals(1, done[1]);
    }

    /** A second game after the last host unbound: the service keeps its binder and must still reach the new host. */
    @Test
    public void aHostBoundAfterTheLastUnbindHearsTheNextSpin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<SlotAidlService> service = Robolectric.buildService(SlotAidlService.class).create();
        Intent bind = new Intent(app, SlotAidlService.class);
        SlotProcessController controller = SlotProcessController.SlotProcessControllerStub.asInterface(service.get().onBind(bind));
        controller.registerCallback(new SpinRecorder());
        service.get().onUnbind(bind);

        SpinRecorder next = new SpinRecorder();
        controller.registerCallback(next);
        service.withIntent(new Intent(bind).putExtra("type", 1)).startCommand(0, 0);
        assertEquals(1, next.starts);
    }

    private static class SpinRecorder extends SlotProcessCallback.SlotProcessCallbackStub {
        int starts;

        @Override public void onLog(int value) { }
        @Override public void onResource(int resource) { }
        @Override public void onSpinStart() { starts++; }
        @Override public void onSpinStop() { }
        @Override public void onWin(int winType) { }
    }
}
