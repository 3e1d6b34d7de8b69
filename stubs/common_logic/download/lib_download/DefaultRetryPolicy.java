package common_logic.download.lib_download;

/*
 * Stand-in for the download library that common_logic.download.API_Download imports (no
 * registry here serves it): a real HTTP download to the destination file, with progress,
 * completion and failure reported on the main thread.
 */
public class DefaultRetryPolicy {
	/** Connect and read timeout of each attempt. */
	final int timeoutMs = 5000;
	/** Attempts after the first one fails without an HTTP answer. */
	final int retries = 1;
}
