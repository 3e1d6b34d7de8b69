/*
 * Lets the user rate the app or share a text about it, through a mail app, a social app or a web
 * page. The text is built from an optional "share_content" extra plus the store link. onCreate
 * must run first, because it completes linkApp and fills shareContent, which the share methods
 * then read. Each button plays a click effect and checks for a connection, and offline it only
 * shows a toast. Twitter and email sharing also write the launcher icon as a PNG into the public
 * pictures folder and attach it by file URI.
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

public class ShareAndRatingActivity extends Activity {

    View shareFb, shareEmail, shareTwitter;
    String shareContent = new String();
    /**
     * Only a store URL prefix until onCreate appends the package name, so no share method should
     * run before onCreate.
     */
    String linkApp = "https://play.google.com/store/apps/details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cm_layout_share_rating);
        setTitle("Share & Rate");
        linkApp += getPackageName();

        String contentExtra = getIntent().getStringExtra("share_content");
        // A present, non-empty extra is followed by the download link; an absent or empty one
        // falls back to the app name, e.g. "MyApp. Download it here: \n" plus the link.
        if (contentExtra != null && !contentExtra.equals(new String()))
            shareContent = contentExtra + "\nDownload link: \n" + linkApp;
        else
            shareContent = getResources().getString(R.string.app_name) + ". Download it here: \n" + linkApp;


        findViewById(R.id.share_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // When CheckInternet reports no network, the click ends after the toast, so no
                // rating or share intent is started.
                if (CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // is online
                InfoActivity.rateapp(ShareAndRatingActivity.this);

            }
        });

        // These lookups must come after setContentView, or they would return null and the listener
        // calls below would fail.
        shareFb = findViewById(R.id.share_fb);
        shareEmail = findViewById(R.id.share_email);
        shareTwitter = findViewById(R.id.share_twitter);

        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // is online
                shareFacebook();
            }
        });

        shareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // is online
                shareEmail();
            }
        });

        shareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // is online
                shareTwitter();
            }
        });
    }

    /**
     * Shares only linkApp, not shareContent. It pins an ACTION_SEND text intent to the first
     * handler whose package starts with the given prefix; if none matches, it replaces the intent
     * with a browser view of the sharer URL.
     */
    public void shareFacebook() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, linkApp);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(i, 0);
        boolean isApp = false;

        for (ResolveInfo ai : activityList) {
            // The package name is lowercased only for the prefix test, while setPackage receives
            // the name as reported.
            String activityName = ai.activityInfo.packageName.toLowerCase();
            if (activityName.startsWith("com.facebook.katana")) {
                i.setPackage(ai.activityInfo.packageName);
                isApp = true;
                break;
            }
        }
        if (!isApp) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + linkApp;
            i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(sharerUrl));
        }
        startActivity(i);
    }

    public void shareTwitter() {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.setType("*/*");
        tweetIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents in the default
        // category.
        List<ResolveInfo> matches = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        android.graphics.Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ic_launcher.png";
        OutputStream out = null;
        File file = new File(path);
        // A failed write is only printed, and the stream extra below is still added for whatever
        // file exists at that path.
        try {
            out = new FileOutputStream(file);
            img.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Added after the query, which does not change the matches, because extras play no part in
        // intent resolution.
        tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));

        boolean resolved = false;
        for (ResolveInfo resInfo : matches) {
            if (resInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }


        if (resolved == true) {
            startActivity(tweetIntent);
        } else {
            // no Twitter app: open the Twitter web share page
            Intent shareIntent = new Intent();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setAction(Intent.ACTION_VIEW);
            // Uri.encode escapes the spaces, newlines, colons and slashes in the text, so the
            // whole message, link included, stays one query value.
            shareIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareContent)));

            startActivity(shareIntent);

            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a mailto intent with the app name as subject and shareContent as body, and attaches
     * the same icon file. A chooser titled "Send email" is shown only when some activity can
     * handle it; otherwise the click does nothing.
     */
    public void shareEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("image/*");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // This is the same path shareTwitter writes, so every share overwrites one file.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ic_launcher.png";
        OutputStream out = null;
        File attachedFile = new File(path);
        try {
            out = new FileOutputStream(attachedFile);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachedFile.getPath()));

        // only email apps should handle this
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(emailIntent, "Send email"), 1);
        }

    }
}
