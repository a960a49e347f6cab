package brasavio.ucb.Advanced;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import resource.classes.CreateDialog;
import resource.classes.PhotoItem;

public class PhotoPreview extends ActionBarActivity {
    private PhotoItem itemToShow;
    private CreateDialog dia;
    /**
     * Holds the decoded, upright image that the ImageView shows.
     */
    private Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_photo_preview);
        Bundle b = getIntent().getExtras();
        itemToShow = b.getParcelable("selectedPhoto");
        TextView titleText = (TextView) findViewById(R.id.Maintitle);
        // The file name without its ".jpg" suffix, as PhotoListing set it.
        titleText.setText("Photo Preview - " + itemToShow.getFileName());
        dia = new CreateDialog();
        File imageFile = new File(itemToShow.getPhotoPath());
        if (imageFile.exists()){
            try {
                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                // A photo without an orientation tag counts as normal and is not rotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // The image is sampled down by a power of two to no less than the screen's size,
                // so a full-resolution camera photo and its rotated copy fit in memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
                // keeps no pixels.
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                DisplayMetrics screen = getResources().getDisplayMetrics();
                // The longer image side is divided by the longer screen side. A 4160 px photo on a
                // 1920 px screen gives 2, so the image decodes at half size. The decoder rounds to
                // a power of two, so 6000/1920 = 3 decodes as 2. Integer division gives 0 for an
                // image smaller than the screen, so max keeps it at 1.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Math.max(screen.widthPixels, screen.heightPixels));
                // Must be reset, or the second decode would again return no bitmap.
                options.inJustDecodeBounds = false;
                myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                // The mirrored orientations fall through, and those images show unmirrored.
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // Each case replaces myBitmap with a rotated copy by the angle the tag
                        // names.
                        myBitmap = RotateBitmap(myBitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        myBitmap = RotateBitmap(myBitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        myBitmap = RotateBitmap(myBitmap, 270);
                        break;
                }

                ImageView myImage = (ImageView) findViewById(R.id.PhotoImageView);
                // Only reached when reading the EXIF data did not throw.
                myImage.setImageBitmap(myBitmap);
            }
            catch (IOException e){
                //todo res string
                MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Error creating image", "There was an error creating the photo");
                alert.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Leaves the preview, going back to the listing with its slide animation.
                        onBackPressed();
                    }
                });
                alert.show();
            }
        }
        else {
            //todo res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Image not found", "The image for this photo has not been found.");
            alert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    onBackPressed();
                }
            });
            alert.show();
        }
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Copies the whole bitmap through the rotation matrix. For 90 or 270 degrees the width and
        // height swap, so a 2080x1560 image becomes 1560x2080; true turns on filtering for a
        // smoother result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void shareInstagram(View View){
        File imageFile = new File(itemToShow.getPhotoPath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        //TODO res strings
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Photo from UCB Advanced App for - " + itemToShow.getSectionName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile)); // Uri of your file
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        Boolean InstagramInstalled = false;
        for(final ResolveInfo app : activityList) {
            // Matches on the activity's class name, case-sensitively, and stops at the first
            // match.
            if ((app.activityInfo.name).contains("instagram")) {
                InstagramInstalled = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Setting the component makes the intent explicit, so it skips the chooser and
                // goes straight to the matched activity.
                shareIntent.setComponent(name);
                startActivity(shareIntent);
                break;
            }
        }
        // Shown only when no listed activity's name contains "instagram".
        if (!InstagramInstalled){
            //todo res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Instagram not installed.", "Instagram is not installed, please install the Instagram App to use this feature.");
            alert.show();
        }
    }

    public void shareEmail(View view){
        File imageFile = new File(itemToShow.getPhotoPath());
        // ACTION_SENDTO resolves to the apps that take mailto data.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        //TODO res string
        intent.putExtra(Intent.EXTRA_SUBJECT, "Photo from the UCB Advanced App for - " + itemToShow.getSectionName());
        // The photo goes as an attachment stream with the mailto intent.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile)); // Uri of your file
        // resolveActivity gives null when no installed app handles mailto.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser lets the user pick among the mail apps; "Send Photo" is its title.
            startActivity(Intent.createChooser(intent, "Send Photo"));
            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
        }
        else{
            //todo res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "No app found", "No app has been found for sending email");
            alert.show();
        }
    }

    public void shareFacebook(View View){
        File imageFile = new File(itemToShow.getPhotoPath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        //TODO res strings
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Photo from UCB Advanced App for - " + itemToShow.getSectionName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile)); // Uri of your file
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        Boolean Facebookinstalled = false;
        for(final ResolveInfo app : activityList) {
            // Same matching as shareInstagram: the first activity whose class name contains
            // "facebook" gets the share.
            if ((app.activityInfo.name).contains("facebook")) {
                Facebookinstalled = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                startActivity(shareIntent);
                break;
            }
        }
        if (!Facebookinstalled){
            //todo res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Facebook not installed.", "Facebook is not installed, please install the Facebook App to use this feature.");
            alert.show();
        }
    }

    public void shareTwitter(View View){
        File imageFile = new File(itemToShow.getPhotoPath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        //TODO res strings
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Photo from UCB Foundation App for - " + itemToShow.getSectionName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile)); // Uri of your file
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        Boolean twitterInstalled = false;
        for(final ResolveInfo app : activityList) {
            // Same matching again, keyed on "twitter" in the activity's class name.
            if ((app.activityInfo.name).contains("twitter")) {
                twitterInstalled = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                startActivity(shareIntent);
                break;
            }
        }
        if (!twitterInstalled){
            //todo res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Twitter not installed.", "Twitter is not installed, please install the Twitter App to use this feature.");
            alert.show();
        }

    }

    public void shareLibrary(View view){
        File f = new File(itemToShow.getPhotoPath());
        // The broadcast asks the media scanner to index this file so gallery apps list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        //todo res string
        MaterialDialog.Builder alert = dia.buildDialog(PhotoPreview.this, "Image Added.", "The photo preview has been added to your Gallery");
        // Shown straight away, without waiting for the scan to finish.
        alert.show();
    }

    public void goHome(View view){
        Intent intent = new Intent(PhotoPreview.this, MainMenu.class);
        // Returns to an existing MainMenu, clearing this activity and the listing above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }

    // Animate exit on back pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the backward slide after super.onBackPressed finishes this activity.
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
