package common_logic.download.lib_download;

import android.net.Uri;

/*
 * Stand-in for the download library that common_logic.download.API_Download imports (no
 * registry here serves it): a real HTTP download to the destination file, with progress,
 * completion and failure reported on the main thread.
 */
public class DownloadRequest {
	/** The one priority callers use; requests run in the order they are added. */
	public enum Priority {
		HIGH
	}

	final Uri uri;
	Uri destination;
	DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
	DownloadStatusListenerV1 listener;
	volatile boolean cancelled;
	int id;
	private Object downloadContext;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public DownloadRequest setDestinationURI(Uri destination) {
		this.destination = destination;
		return this;
	}

	public DownloadRequest setPriority(Priority priority) {
		return this;
	}

	public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public DownloadRequest setDownloadContext(Object downloadContext) {
		this.downloadContext = downloadContext;
		return this;
	}

	public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
		this.listener = listener;
		return this;
	}

	public int getDownloadId() {
		return id;
	}

	public Object getDownloadContext() {
		return downloadContext;
	}
}
