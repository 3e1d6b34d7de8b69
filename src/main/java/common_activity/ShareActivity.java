/*
 * Offers a share screen with Facebook, email and Twitter buttons. onCreate reads an optional Uri
 * extra "uriMH" and an optional text extra "share_content", and builds shareContent and linkApp
 * once; every share method reads these fields, so onCreate must run first. Each button checks the
 * network first and uses the Uri variant of its method when uriMH is present. The analytics event
 * is logged after the method returns. The no-Uri email and Twitter variants write the launcher
 * icon to the same public Pictures file that InfoActivity uses.
 */
package common_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import telvadex.benhvathuoc.R;

import common_utils.CheckInternet;
import common_utils.MyEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class ShareActivity extends Activity {
    /**
     * Starts empty, so the += in onCreate yields exactly the extra text plus the download suffix.
     */
    String shareContent = new String();
    String appName;
    View shareFb, shareEmail, shareTwitter;

    /**
     * Holds only the store URL prefix until onCreate appends this app's package name once. For
     * package "a.b" it becomes ".../details?id=a.b".
     */
    String linkApp = "https://play.google.com/store/apps/details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_dialog_share);
        AppController.sendAnalyticMoTrang("Share");
        // uriMH is null when the launching intent has no such extra. It is final so the click
        // listeners can capture it.
        final Uri uriMH = getIntent().getParcelableExtra("uriMH");
        setTitle("Share");
        linkApp += getPackageName();
        String sc = getIntent().getStringExtra("share_content");
        appName = getResources().getString(R.string.app_name);
        // A null or empty extra gives "<app_name>. Download it here: \n<link>". Otherwise, for
        // share_content "Hi", shareContent becomes "Hi\nDownload link: \n<link>".
        if (sc == null || sc.equals(new String()))
            shareContent = appName + ". Download it here: \n" + linkApp;
        else shareContent +=sc + "\nDownload link: \n" + linkApp;

        shareFb = findViewById(R.id.share_fb);
        shareEmail = findViewById(R.id.share_email);
        shareTwitter = findViewById(R.id.share_twitter);
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The analytics event below fires only on the online path. It is logged whether or
                // not a target app was found.
                if (uriMH != null) shareFacebook(uriMH);
                else shareFacebook();
                AppController.sendAnalyticTrongTrang("Share Facebook");
            }
        });
        shareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (uriMH != null) shareEmail(uriMH);
                else shareEmail();
                AppController.sendAnalyticTrongTrang("Share Email");
            }
        });
        shareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (uriMH != null) shareTwitter(uriMH);
                else shareTwitter();
                AppController.sendAnalyticTrongTrang("Share Twitter");
            }
        });
    }

    /**
     * Shares only linkApp, not shareContent. It uses the same Facebook-package lookup and
     * sharer-page fallback as InfoActivity.shareFacebook.
     */
    public void shareFacebook() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, linkApp);
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + linkApp;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }
        startActivity(shareIntent);
    }

    /**
     * Sends the given Uri as a stream extra. The text/plain type is kept, and the package search
     * is the same. On the sharer-page fallback, only linkApp is passed and the Uri is not carried.
     */
    public void shareFacebook(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + linkApp;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }
        startActivity(shareIntent);
    }

    public void shareTwitter() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        sharingIntent.setType("*/*");
        // If shareContent is over 140 characters, the app-directed text is replaced by the short
        // default. For example, 150 characters of content become "<app_name>. Download it here:
        // \n<link>". The web fallback below still uses the full shareContent.
        if (shareContent.length() > 140)
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, appName + ". Download it here: \n" + linkApp);
        else   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);


        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Writes the launcher icon to the shared Pictures/ic_launcher.png path, overwriting
        // whatever an earlier share left there.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        OutputStream fOut = null;
        // the file to save
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/ic_launcher.png";
        File file = new File(path);
        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("file://" + file.getPath()));
        boolean twitterAppFound = false;
        // Takes the first activity whose package starts with the Twitter prefix, using a
        // case-sensitive test, and targets it by explicit class name.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {

                sharingIntent.setClassName(info.activityInfo.packageName,
                        info.activityInfo.name);
                twitterAppFound = true;
                break;
            }
        }
        if (twitterAppFound)
            startActivity(sharingIntent);
        else {
            // The fallback opens the web tweet page with shareContent as its text, also kept as an
            // extra.
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.setAction(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareContent)));
            startActivity(intent);

            Toast.makeText(getApplicationContext(), "No Twitter app found...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like shareTwitter(), except that it attaches the caller's Uri instead of writing and
     * attaching the icon file.
     */
    public void shareTwitter(Uri uri) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        sharingIntent.setType("*/*");
        if (shareContent.length() > 140)
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, appName + ". Download it here: \n" + linkApp);
        else   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // Added after the query. Extras do not affect which activities match, so the matches list
        // is unchanged.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        boolean twitterAppFound = false;
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {

                sharingIntent.setClassName(info.activityInfo.packageName,
                        info.activityInfo.name);
                twitterAppFound = true;
                break;
            }
        }
        if (twitterAppFound)
            startActivity(sharingIntent);
        else {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.setAction(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareContent)));
            startActivity(intent);

            Toast.makeText(getApplicationContext(), "No Twitter app found...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a mailto SENDTO intent with the app name as subject and shareContent as body,
     * attaches the freshly written icon file, and opens a chooser titled "Send email" with request
     * code 1.
     */
    public void shareEmail() {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setType("image/*");
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        Email.putExtra(Intent.EXTRA_TEXT, shareContent);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        OutputStream fOut = null;
        // the file to save
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/ic_launcher.png";
        File file = new File(path);
        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Email.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("file://" + file.getPath()));
        if (Email.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(Email, "Send email"), 1);
        }
    }

    /**
     * Same as shareEmail() but attaches the given Uri, with no icon file written.
     */
    public void shareEmail(Uri uri) {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setType("image/*");
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        Email.putExtra(Intent.EXTRA_TEXT, shareContent);

        Email.putExtra(Intent.EXTRA_STREAM, uri);
        // When no app resolves the intent, nothing is launched, yet the caller still logs the
        // "Share Email" event.
        if (Email.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(Email, "Send email"), 1);
        }
    }
}
