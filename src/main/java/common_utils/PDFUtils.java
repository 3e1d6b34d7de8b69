package common_utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class PDFUtils {
    /**
     * pathFolderWriteFile must name an existing, writable folder; an existing file with the same
     * name is overwritten.
     */
    public static void openPDFfromAssets(final Activity activity, String pathFolderWriteFile, String pdfNameFromAssets) {
        // get asset manager
        AssetManager assetManager = activity.getAssets();

        // copy the asset into the target folder
        File outFile = new File(pathFolderWriteFile + "/" + pdfNameFromAssets);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(pdfNameFromAssets);
            out = new FileOutputStream(outFile);
            copyFile(in, out);
            // Each stream is set to null right after it is closed, so the catch block closes only
            // streams that are still open.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception ex) {
            Log.e("tag", ex.getMessage());
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
            // No viewer is opened for a missing or partial copy.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is built from the same folder and file name as outFile, so it points at the copy
        // just written.
        intent.setDataAndType(Uri.parse("file://" + pathFolderWriteFile + "/" + pdfNameFromAssets), "application/pdf");

        try {
            // startActivity throws, typically ActivityNotFoundException, when no installed app
            // handles the PDF intent; that case leads to the dialogs below.
            activity.startActivity(intent);

        } catch (Exception e) {
            // getDisplayLanguage names the language in that language itself, so a Vietnamese
            // locale gives "Tiếng Việt" and an English one gives "English"; every other locale
            // falls to the last branch.
            String language = Locale.getDefault().getDisplayLanguage();
            if (language.toString().equals("Tiếng Việt")) {
                // Because setCancelable(false) is set, OK is the only way to close the dialog; its
                // handler launches the browser intent and then dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage("Bạn chưa cài đặt phần mềm đọc file pdf.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        String url = "https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en";
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        activity.startActivity(i);

                                        dialog.cancel();
                                    }
                                }).create().show();

            } else if (language.toString().equals("English")) {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage("You have not installed pdf reader in your device yet.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        String url = "https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en";
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        activity.startActivity(i);

                                        dialog.cancel();
                                    }
                                }).create().show();
            } else {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage("您没有安装PDF阅读软件.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Unlike the two branches above, this one opens a store
                                        // search for PDF apps instead of a single app page.
                                        String url = "https://play.google.com/store/search?q=pdf&c=apps&hl=en";
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        activity.startActivity(i);

                                        dialog.cancel();
                                    }
                                }).create().show();
            }

        }

    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks and writes only the number of bytes read, so the last partial
        // chunk adds no stray bytes; the loop ends when read returns -1. Neither stream is closed
        // here.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
