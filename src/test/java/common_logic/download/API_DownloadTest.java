/*
 * Runs API_Download against a local HttpServer that serves a fixed 4000-byte body. Its "/missing"
 * path answers 404, and its "/slow" path sends half the body and then blocks on a latch. Each test
 * starts a download into a "dl" folder under the activity's files directory, optionally with a
 * progress dialog. It then pumps the main looper with until() while background work posts updates,
 * checking the dialog texts, the progress bar and the bytes on disk. tearDown releases the latch
 * before stopping the server so that no handler is left blocked.
 */
package common_logic.download;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import telvadex.benhvathuoc.R;

@RunWith(RobolectricTestRunner.class)
public class API_DownloadTest {
	/**
	 * "0123456789" repeated 400 times is 4000 bytes, so half of it, 2000 bytes, is 50%.
	 */
	static final byte[] BODY = "0123456789".repeat(400).getBytes();
	/**
	 * Released once, either by the cancel test after it clicks cancel or by tearDown.
	 */
	final CountDownLatch release = new CountDownLatch(1);
	HttpServer server;
	Activity ac;
	File folder;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which download() reads back through
		// getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// "/slow" sends half the body, then the rest once the test releases it
			boolean slow = path.equals("/slow");
			// Length -1 sends the 404 with no body; otherwise the full length is announced, even
			// for "/slow", so the client can compute a percentage.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/missing") ? -1 : BODY.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(BODY, 0, slow ? 2000 : BODY.length);
				out.flush();
				if (slow) {
					// Blocks this handler thread with the first 2000 bytes already flushed, so the
					// client sits at exactly 50% until release.
					release.await();
					out.write(BODY, 2000, 2000);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		ac = Robolectric.buildActivity(Activity.class).setup().get();
		folder = new File(ac.getFilesDir(), "dl");
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	Dialog download(String path, String name, boolean dialog) {
		API_Download.excuteDownload(new MyInputDownload(ac, "Board " + name,
				"http://127.0.0.1:" + server.getAddress().getPort() + path, folder.getPath(), name), dialog);
		// Returns the most recent dialog; this is null only if none was shown since the last
		// ShadowDialog.reset.
		return ShadowDialog.getLatestDialog();
	}

	static void until(BooleanSupplier done) {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// poll waits up to 50 ms for messages posted from the download thread, and idle runs
			// them, so progress and dismiss updates reach the views.
			looper.poll(50);
			looper.idle();
		}
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static int progress(Dialog d) {
		return ((ProgressBar) d.findViewById(R.id.progress)).getProgress();
	}

	@Test
	public void downloadsToFolderWithAndWithoutDialog() throws Exception {
		Dialog d = download("/board", "a.bin", true);
		assertEquals("Board a.bin", text(d, R.id.tv_tenfile));
		// The dialog closes itself once the download completes, after setting 100% and the
		// "Completed" text.
		until(() -> !d.isShowing());
		assertEquals(100, progress(d));
		assertEquals("Board a.bin Completed", text(d, R.id.progress_tv));
		assertArrayEquals(BODY, Files.readAllBytes(new File(folder, "a.bin").toPath()));

		// After the reset, a null from download proves that no dialog was shown; the loop then
		// waits until the file reaches the full length.
		ShadowDialog.reset();
		File b = new File(folder, "b.bin");
		assertNull(download("/board", "b.bin", false));
		until(() -> b.length() == BODY.length);
	}

	@Test
	public void failureStaysInDialogAndCancelStops() throws Exception {
		Dialog failed = download("/missing", "m.bin", true);
		until(() -> text(failed, R.id.progress_tv).startsWith(" Failed"));
		// A failure writes the error code and the HTTP status line into the dialog and leaves it
		// open.
		assertEquals(" Failed: ErrorCode 404, HTTP 404 Not Found", text(failed, R.id.progress_tv));
		assertTrue(failed.isShowing());

		File s = new File(folder, "s.bin");
		Dialog d = download("/slow", "s.bin", true);
		until(() -> progress(d) == 50);
		// 2000 of 4000 bytes shows as 50% and "2.0/4.0Kb".
		assertEquals("50% - 2.0/4.0Kb", text(d, R.id.progress_tv));
		assertTrue(s.exists());
		// Cancelling closes the dialog while the server is still blocked. Releasing the server
		// afterwards must not revive the download: the partial file is deleted and the text stays
		// at 50%.
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());
		release.countDown();
		until(() -> !s.exists());
		assertEquals("50% - 2.0/4.0Kb", text(d, R.id.progress_tv));
	}
}
