package common_logic.download.lib_download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stand-in for the download library that common_logic.download.API_Download imports (no
 * registry here serves it): a real HTTP download to the destination file, with progress,
 * completion and failure reported on the main thread.
 */
public class ThinDownloadManager {
	/** The error code of a failure that brought no HTTP answer. */
	static final int ERROR_CONNECTION = 1000;
	private static final AtomicInteger nextId = new AtomicInteger(1);

	private final ExecutorService pool;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<DownloadRequest> requests = new ArrayList<DownloadRequest>();

	public ThinDownloadManager(int threadPoolSize) {
		pool = Executors.newFixedThreadPool(threadPoolSize);
	}

	/** Queues the request and returns its id. */
	public int add(final DownloadRequest request) {
		request.id = nextId.getAndIncrement();
		synchronized (requests) {
			requests.add(request);
		}
		pool.execute(() -> run(request));
		return request.id;
	}

	/** Stops every request: the running one ends at its next read and leaves no file. */
	public void cancelAll() {
		synchronized (requests) {
			for (DownloadRequest request : requests)
				request.cancelled = true;
		}
	}

	private void run(DownloadRequest request) {
		File file = new File(request.destination.getPath());
		for (int attempt = 0; !request.cancelled; attempt++) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
				connection.setConnectTimeout(request.retryPolicy.timeoutMs);
				connection.setReadTimeout(request.retryPolicy.timeoutMs);
				int code = connection.getResponseCode();
				if (code / 100 != 2) {
					fail(request, code, "HTTP " + code + " " + connection.getResponseMessage());
					return;
				}
				download(request, connection, file);
				return;
			} catch (IOException e) {
				file.delete();
				if (attempt >= request.retryPolicy.retries) {
					fail(request, ERROR_CONNECTION, String.valueOf(e.getMessage()));
					return;
				}
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
	}

	private void download(final DownloadRequest request, HttpURLConnection connection, File file) throws IOException {
		final long total = connection.getContentLengthLong();
		long done = 0;
		int reported = -1;
		File folder = file.getParentFile();
		if (folder != null)
			folder.mkdirs();
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (request.cancelled) {
					out.close();
					file.delete();
					return;
				}
				out.write(buffer, 0, read);
				done += read;
				final int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != reported) {
					reported = percent;
					final long downloaded = done;
					main.post(() -> {
						if (!request.cancelled)
							request.listener.onProgress(request, total, downloaded, percent);
					});
				}
			}
		}
		main.post(() -> {
			if (!request.cancelled)
				request.listener.onDownloadComplete(request);
		});
	}

	private void fail(final DownloadRequest request, final int code, final String message) {
		main.post(() -> {
			if (!request.cancelled)
				request.listener.onDownloadFailed(request, code, message);
		});
	}
}
