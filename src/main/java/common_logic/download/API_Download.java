/*
 * Downloads one file from a URI to a destination path and can show a progress dialog that has a
 * cancel button. excuteDownload wraps the input in a MyDownloadManager, which opens the dialog
 * first and then queues a single request. Each listener callback acts only when the request id
 * matches the stored downloadId and the dialog is enabled.
 */
package common_logic.download;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import common_logic.download.lib_download.DefaultRetryPolicy;
import common_logic.download.lib_download.DownloadRequest;
import common_logic.download.lib_download.DownloadStatusListenerV1;
import common_logic.download.lib_download.ThinDownloadManager;

import common_utils.MyEffect;

/** Hỗ trợ customer download file phổ biến. */
public class API_Download {

	/** @param isShowDialogProgress true: hiện progress download */
	public static void excuteDownload(MyInputDownload params, boolean isShowDialogProgress) {
		// A new manager is created for each call, so each download gets its own dialog, download
		// manager and listener.
		MyDownloadManager manager = new MyDownloadManager(params, isShowDialogProgress);
		manager.excuteDownload();
	}

	static class MyDownloadManager {
		MyInputDownload params;

		ThinDownloadManager downloadManager;

		// id cua request dang download
		int downloadId;

		// show progress download file
		Dialog dialog;
		/**
		 * Set only by openDialogShowDownloadStatus and left null when the dialog is off, which is
		 * why every callback checks isShowDialogProgress before touching them.
		 */
		TextView progressTv;
		ProgressBar progressBar;

		// show status download
		MyDownloadDownloadStatusListenerV1 myDownloadStatusListener;

		// co show dialog progess ko?
		boolean isShowDialogProgress;

		public MyDownloadManager(MyInputDownload inputParams, boolean isShowDialogProgress) {
			myDownloadStatusListener = new MyDownloadDownloadStatusListenerV1();
			this.params = inputParams;

			this.isShowDialogProgress = isShowDialogProgress;
		}

		public void excuteDownload() {
			// 1. Mo dialog Progress- chi show progress file.
			if (isShowDialogProgress)
				openDialogShowDownloadStatus();

			// 2. download file
			download();
		}

		void download() {
			downloadManager = new ThinDownloadManager(1);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
			Uri downloadUri = Uri.parse(params.downloadPath);
			// A slash is inserted between folder and file name, so desFolderPath is expected
			// without a trailing one.
			Uri destinationUri = Uri.parse(params.desFolderPath + "/" + params.desFilename);

			final DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setDestinationURI(destinationUri)
					.setPriority(DownloadRequest.Priority.HIGH).setRetryPolicy(retryPolicy)
					// mỗi request đều dính với tên file download
					.setDownloadContext(params.tenfileDownload)
					.setStatusListener(myDownloadStatusListener);

			// The returned id is kept so the listener callbacks can tell this request from others.
			downloadId = downloadManager.add(downloadRequest);
		}

		private String getBytesDownloaded(int progress, long totalBytes) {
			// int times long is computed as long, so large sizes do not overflow int. For example,
			// progress 50 of 3,000,000 bytes gives 1,500,000, shown as "1.5/3.0MB".
			long bytesDownloaded = progress * totalBytes / 100;
			if (totalBytes >= 1000000) {
				return (String.format("%.1f", (float) bytesDownloaded / 1000000))
						+ "" + ("/") + (String.format("%.1f", (float) totalBytes / 1000000)) + "MB";
			}
			// Totals from 1,000 to 999,999 bytes use kilobytes, so progress 40 of 2,500 gives
			// 1,000, shown as "1.0/2.5Kb". Smaller totals show raw counts, such as "400/800" at
			// progress 50.
			if (totalBytes >= 1000) {
				return (String.format("%.1f", (float) bytesDownloaded / 1000))
						+ ("/") + (String.format("%.1f", (float) totalBytes / 1000)) + "Kb";

			} else {
				return "" + bytesDownloaded + ("/") + totalBytes;
			}
		}

		/** Show thông tin về status download file. */
		void openDialogShowDownloadStatus() {
			dialog = new Dialog(params.ac, android.R.style.Theme_Holo_Light_Dialog);
			dialog.setContentView(R.layout.cm_layout_dialog_download);
			dialog.setTitle("Downloading");
			dialog.show();

			// Back cannot close the dialog. Only the cancel button or a completed download
			// dismisses it, so after a failure it stays open showing the error.
			dialog.setCancelable(false); // ko cho back mat progress download.

			TextView tv_tenfile = (TextView) dialog.findViewById(R.id.tv_tenfile);
			tv_tenfile.setText(params.tenfileDownload);

			progressTv = (TextView) dialog.findViewById(R.id.progress_tv);
			progressBar = (ProgressBar) dialog.findViewById(R.id.progress);

			progressBar.setMax(100);
			progressBar.setProgress(0);

			// cancelAll stops every request in this manager, which only ever holds the one added
			// in download, and then the dialog closes.
			dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyEffect.playClickedEffect(v);
					// 1. cancel download
					downloadManager.cancelAll();

					// 2. dong dialog
					dialog.dismiss();
				}
			});
		}

		// download status <-- callback download
		class MyDownloadDownloadStatusListenerV1 implements DownloadStatusListenerV1 {

			@Override
			public void onDownloadComplete(DownloadRequest downloadRequest) {
				int id = downloadRequest.getDownloadId();
				if (id == downloadId) {
					// khi ko cho user show dialog download thi bo qua
					if (isShowDialogProgress) {
						// The text is set just before dismiss, so it does not stay on screen.
						progressTv.setText(downloadRequest.getDownloadContext() + " Completed");
						dialog.dismiss();
					}
				}

			}

			@Override
			public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
				int id = downloadRequest.getDownloadId();
				if (id == downloadId) {
					if (isShowDialogProgress) {
						progressTv.setText(" Failed: ErrorCode " + errorCode + ", " + errorMessage);
						progressBar.setProgress(0);
					}
				}
			}

			@Override
			public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
				int id = downloadRequest.getDownloadId();
				if (id == downloadId) {
					if (isShowDialogProgress) {
						progressTv.setText(progress + "" + ("% - ") + getBytesDownloaded(progress, totalBytes));
						progressBar.setProgress(progress);
					}
				}
			}
		} // end class 1 - download status listener

	} // end class 2

} // end class MAIN
