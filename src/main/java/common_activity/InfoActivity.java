package common_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telvadex.benhvathuoc.R;

import common_utils.CheckInternet;
import common_utils.MyEffect;
import common_utils.ToastUtils;
import common_utils.deviceinfo.MyDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class InfoActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_info);
        // Logs the page-open event once per onCreate, before any view is wired.
        AppController.sendAnalyticMoTrang("Info");

        // Two email buttons exist: info_email1 sends feedback with device details, while
        // info_email further down shares the download link.
        TextView tv = (TextView) findViewById(R.id.info_email1);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The offline check returns before any intent is built, so no analytics event from
                // the called method is logged for an offline tap.
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...",
                            getApplicationContext());
                    return;
                }
                sendFeedbackEmail(InfoActivity.this);
            }
        });
        findViewById(R.id.info_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...",
                            getApplicationContext());
                    return;
                }

                shareFacebook(InfoActivity.this);

            }
        });
        findViewById(R.id.info_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...",
                            getApplicationContext());
                    return;
                }

                shareTwitter();

            }
        });
        findViewById(R.id.info_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...",
                            getApplicationContext());
                    return;
                }
                rateapp(InfoActivity.this);

            }
        });
        findViewById(R.id.info_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...",
                            getApplicationContext());
                    return;
                }
                shareEmail();

            }
        });
        // Runs after setContentView, because it looks up the toolbar views in the inflated layout.
        XulyToolbar();
    }

    /**
     * Reuses the shared toolbar layout. The left image becomes a back arrow, the right image is
     * set to GONE so it takes no space, and the center text becomes the title.
     */
    void XulyToolbar() {
        ImageView backImg = (ImageView) findViewById(R.id.left_img);
        backImg.setImageResource(R.drawable.back);

        ImageView rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.GONE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the platform's default back handling this closes the screen. Unlike
                // ActivityUtils, no click effect is played here.
                onBackPressed();
            }
        });

        TextView centertv = (TextView) findViewById(R.id.center_tv);
        centertv.setText("Information");
    }


    /**
     * Builds a SENDTO mailto intent addressed to the email_feedback string resource. The subject
     * is "<app_name> - Feedback", and the body is two fixed lines followed by the device report
     * from MyDeviceInfo. The launcher icon is attached, and the intent is sent through a chooser
     * only if some app can handle it.
     */
    public static void sendFeedbackEmail(Activity context) {
        AppController.sendAnalyticTrongTrang("Info_Feedback");
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setType("image/*");
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " - Feedback");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.email_feedback)});
        Email.putExtra(Intent.EXTRA_TEXT, "Please send us feedback.\nThank you.\n" + MyDeviceInfo.getAllDeviceInfo(context));

        // Decodes the launcher drawable and writes it at PNG quality 100 to
        // Pictures/ic_launcher.png. shareTwitter, shareEmail and ShareActivity write to the same
        // path, so each call overwrites the file left by the previous one.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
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

        // When no installed app can resolve the intent, the method returns without launching
        // anything and without any message to the user.
        if (Email.resolveActivity(context.getPackageManager()) != null) {
            // Opens the chooser with request code 1, so the result comes back to the passed
            // activity.
            context.startActivityForResult(Intent.createChooser(Email, "Choose email"), 1);
        }
    }


    /**
     * First tries the market: scheme for this app's own package. If no activity handles it,
     * startActivity throws ActivityNotFoundException and the web store page is opened instead.
     */
    public static void rateapp(Activity context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task each time.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback intent carries none of the task flags set above.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + context.getPackageName())));
        }
    }

    public static void vaoStoreRateApp(Activity context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + packageName)));
        }
    }

    /**
     * Tries to hand a plain-text share of the store link to an installed app whose package starts
     * with the Facebook prefix. If none is found, it opens the web sharer page instead.
     */
    public static void shareFacebook(Activity context) {
        AppController.sendAnalyticTrongTrang("Info_Share Facebook");
        String link = "https://play.google.com/store/apps/details?id="
                + context.getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);

        boolean facebookAppFound = false;
        // Queries with flags 0, which does not limit matches to default-category activities as
        // MATCH_DEFAULT_ONLY does in shareTwitter.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            // The package name is lowercased before the prefix test, and only the first match is
            // used. setPackage limits the send to that app while still letting the system pick the
            // activity inside it.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            // The link is appended without URL encoding. The original send intent is replaced
            // completely, so its text extra is not used by this path.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + link;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        context.startActivity(shareIntent);
    }


    public void shareTwitter() {
        AppController.sendAnalyticTrongTrang("Info_Share Twitter");
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The body starts with four newlines, then "Android app <app_name>", then the store link
        // on its own line.
        String shareBody = "\n\n\n\n Android app " + getResources().getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        boolean twitterAppFound = false;
        // The query runs before the stream extra is added. Extras play no part in intent matching,
        // so the order does not change the result.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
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
        for (ResolveInfo info : matches) {
            // Unlike shareFacebook, this prefix test is case-sensitive. It sets an explicit
            // component so the chosen activity itself receives the intent.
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
            // The fallback text repeats shareBody, with a space before the final newline. It is
            // read back on the next line and URL-encoded into the tweet page's text parameter.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n Android app " + getResources().getString(R.string.app_name) + " \n https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(intent.getStringExtra(Intent.EXTRA_TEXT))));
            startActivity(intent);

            // The toast appears after the browser intent is started, so the user sees it over the
            // web page.
            Toast.makeText(getApplicationContext(), "No Twitter app found...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the app by email with no recipient set. The subject is "Android app <app_name>", and
     * the body is four blank lines followed by "Download link:" and the store URL. The icon file
     * is attached the same way as in sendFeedbackEmail.
     */
    public void shareEmail() {
        AppController.sendAnalyticTrongTrang("Info_Share Email");
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setType("image/*");
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT,
                "Android app " + getResources().getString(R.string.app_name));

        Email.putExtra(Intent.EXTRA_TEXT,
                "\n\n\n\nDownload link:\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName());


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
        // As in sendFeedbackEmail, nothing happens and nothing is shown when no app can handle the
        // intent.
        if (Email.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(Email, "Choose email"), 1);
        }
    }
}
