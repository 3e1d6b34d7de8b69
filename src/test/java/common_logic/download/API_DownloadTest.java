package common_logic.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
	static final byte[] BODY = new byte[4000];
	final CountDownLatch release = new CountDownLatch(1);
	HttpServer server;
	Activity ac;
	File folder;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < BODY.length; i++)
			BODY[i] = (byte) i;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/missing")) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, BODY.length);
				try (OutputStream out = ex.getResponseBody()) {
					// "/slow" sends half, then waits for the test before the rest
					boolean slow = path.equals("/slow");
					out.write(BODY, 0, slow ? 2000 : BODY.length);
					out.flush();
					if (slow) {
						release.await();
						out.write(BODY, 2000, 2000);
					}
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			ex.close();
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

	MyInputDownload input(String path, String name) {
		return new MyInputDownload(ac, "Board " + name, "http://127.0.0.1:" + server.getAddress().getPort() + path,
				folder.getPath(), name);
	}

	static void until(BooleanSupplier done) {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			looper.poll(50);
			looper.idle();
		}
	}

	static String text(Dialog d) {
		return ((TextView) d.findViewById(R.id.progress_tv)).getText().toString();
	}

	static int progress(Dialog d) {
		return ((ProgressBar) d.findViewById(R.id.progress)).getProgress();
	}

	@Test
	public void downloadsToFolderWithAndWithoutDialog() throws Exception {
		API_Download.excuteDownload(input("/board.bin", "a.bin"), true);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Board a.bin", ((TextView) d.findViewById(R.id.tv_tenfile)).getText().toString());
		until(() -> !d.isShowing());
		assertEquals(100, progress(d));
		assertEquals("Board a.bin Completed", text(d));
		assertArrayEquals(BODY, Files.readAllBytes(new File(folder, "a.bin").toPath()));

		ShadowDialog.reset();
		File b = new File(folder, "b.bin");
		API_Download.excuteDownload(input("/board.bin", "b.bin"), false);
		until(() -> b.length() == BODY.length);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failureStaysInDialogAndCancelStops() throws Exception {
		API_Download.excuteDownload(input("/missing", "m.bin"), true);
		Dialog failed = ShadowDialog.getLatestDialog();
		until(() -> text(failed).startsWith(" Failed"));
		assertEquals(" Failed: ErrorCode 404, HTTP 404 Not Found", text(failed));
		assertTrue(failed.isShowing());

		File s = new File(folder, "s.bin");
		API_Download.excuteDownload(input("/slow", "s.bin"), true);
		Dialog d = ShadowDialog.getLatestDialog();
		until(() -> progress(d) == 50);
		assertEquals("50% - 2.0/4.0Kb", text(d));
		assertTrue(s.exists());
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());
		release.countDown();
		until(() -> !s.exists());
		assertEquals("50% - 2.0/4.0Kb", text(d));
	}
}
