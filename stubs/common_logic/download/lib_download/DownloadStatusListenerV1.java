package common_logic.download.lib_download;

/*
 * Stand-in for the download library that common_logic.download.API_Download imports (no
 * registry here serves it): a real HTTP download to the destination file, with progress,
 * completion and failure reported on the main thread.
 */
public interface DownloadStatusListenerV1 {
	void onDownloadComplete(DownloadRequest downloadRequest);

	void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

	void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
