/*
 * Robolectric tests for a recipe's photos, run through the helpers of AppTestBase. The first test
 * opens PhotoListing as RecipeDescription would for Julienne and seeds its folder with one JPEG.
 * It then drives takePhoto through no camera, a cancelled capture, a named save and a same-name
 * replace, and ends by opening each row in PhotoPreview. The second test builds PhotoPreview
 * straight from a PhotoItem, checks how large the shown bitmap is decoded, and tries each share
 * button before and after an app that can take its intent is installed.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import resource.classes.PhotoItem;

/** The photos of a recipe, taken, saved, previewed and shared. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppTestBase {

    /** The photo screen that RecipeDescription opens for the Julienne technique. */
    private static Intent photosOfJulienne() throws Exception {
        // openPhotos is called as a click handler would be, with a null view.
        RecipeDescription julienne = julienne();
        julienne.openPhotos(null);
        // Returning the intent rather than a running activity lets a test write files into the
        // folder named by its sentFolder extra before PhotoListing is built from it.
        return started(julienne, PhotoListing.class);
    }

    private static void saveJpeg(File file, int width, int height) throws Exception {
        // The folders are made first, because FileOutputStream throws FileNotFoundException when
        // the parent directory does not exist.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static int rows(Activity a) {
        // getCount counts the adapter's entries, so rows that are not laid out on screen still
        // count.
        return ((ListView) a.findViewById(R.id.photoListContent)).getCount();
    }

    @Test
    public void takingAndNamingAPhotoSavesItWhereTheListLooks() throws Exception {
        Intent intent = photosOfJulienne();
        assertEquals("Julienne", intent.getStringExtra("headerName"));
        // The file is written before setup, so the listing finds one photo when it is created, as
        // the count of 1 below checks.
        saveJpeg(new File(intent.getStringExtra("sentFolder"), "board.jpg"), 8, 6);
        PhotoListing photos = Robolectric.buildActivity(PhotoListing.class, intent).setup().get();
        assertEquals(1, rows(photos));

        // No activity handles ACTION_IMAGE_CAPTURE yet, so takePhoto shows a dialog instead of
        // starting a camera.
        photos.takePhoto(null);
        assertEquals("No Camera Available", dialogTitle());
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.Camera");
        photos.takePhoto(null);
        // The second takePhoto started the installed camera for a result, and the test keeps that
        // intent so it can answer as the camera would.
        ShadowActivity.IntentForResult capture = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // receiveResult hands the answer to the activity's onActivityResult for the request that
        // started this intent.
        shadowOf(photos).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Photo Capture Cancelled", dialogTitle());

        Bitmap shot = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A camera app returns a small Bitmap in the data extra when no output file is asked for,
        // and this reply has that shape.
        shadowOf(photos).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals("Save Photo", dialogTitle());
        ((EditText) shadowOf(dialog()).getView()).setText("cake");
        press(DialogInterface.BUTTON_POSITIVE);
        File saved = new File(PhotoListing.getExt(photos), "UCB/Photos/Julienne/cake.jpg");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // Every JPEG starts with the bytes FF D8, so this shows that the saved file is a JPEG and
        // not merely present.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(2, rows(photos));

        // The same name again: nothing is written until the replace dialog is answered.
        Bitmap blue = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The first pass declines the replace dialog and the second accepts it; each pass hands in
        // the blue bitmap under the name cake again.
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(photos).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", blue));
            ((EditText) shadowOf(dialog()).getView()).setText("cake");
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Replace Existing Photo?", dialogTitle());
            // While the replace question is open, the file still holds the first photo's bytes.
            assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
            press(which);
        }
        // The first capture request was already taken off the queue at the start, so a later step
        // has started the camera again.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photos).getNextStartedActivityForResult().intent.getAction());
        assertFalse(Arrays.equals(jpeg, Files.readAllBytes(saved.toPath())));
        // Replacing keeps one row per name, so board and cake still make two rows.
        assertEquals(2, rows(photos));

        ListView list = (ListView) photos.findViewById(R.id.photoListContent);
        for (int i = 0; i < 2; i++) {
            // Each row opens PhotoPreview with that row's PhotoItem, whose name must match the row
            // text and whose path must be an existing file.
            list.performItemClick(null, i, 0);
            PhotoItem item = started(photos, PhotoPreview.class).getParcelableExtra("selectedPhoto");
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.rowText);
            assertEquals(row.getText().toString(), item.getFileName());
            assertTrue(new File(item.getPhotoPath()).isFile());
        }
    }

    @Test
    public void aPreviewShowsThePhotoAndSharesItWhereAnAppIsThere() throws Exception {
        File file = new File(app().getFilesDir(), "UCB/Photos/Julienne/board.jpg");
        saveJpeg(file, 2000, 1500);
        PhotoItem item = new PhotoItem();
        item.setFileName("board");
        item.setPhotoPath(file.getPath());
        item.setSectionName("Julienne");
        final PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, new Intent(app(), PhotoPreview.class).putExtra("selectedPhoto", item)).setup().get();
        assertEquals("Photo Preview - board", text(preview, R.id.Maintitle));
        // A camera-sized photo is decoded no larger than it needs to be to fill the screen.
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.PhotoImageView)).getDrawable()).getBitmap();
        DisplayMetrics screen = preview.getResources().getDisplayMetrics();
        // The larger screen side is the floor, so the check holds in either orientation. On a 320
        // by 470 screen, for example, widths from 470 to 1999 pass, so halving the photo once to
        // 1000 passes and the full 2000 does not.
        assertTrue(shown.getWidth() < 2000 && shown.getWidth() >= Math.max(screen.widthPixels, screen.heightPixels));

        Runnable[] shares = {() -> preview.shareInstagram(null), () -> preview.shareFacebook(null), () -> preview.shareTwitter(null)};
        String[] apps = {"Instagram", "Facebook", "Twitter"};
        for (int i = 0; i < 3; i++) {
            shares[i].run();
            assertEquals(apps[i] + " not installed.", dialogTitle());
            installApp(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example." + apps[i].toLowerCase() + ".Share");
        }
        for (int i = 0; i < 3; i++) {
            shares[i].run();
            // With all three apps installed, each share must start its own app's activity rather
            // than another's.
            assertEquals("com.example." + apps[i].toLowerCase() + ".Share", shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        }
        preview.shareEmail(null);
        assertEquals("No app found", dialogTitle());
        ComponentName mail = new ComponentName("com.example.app", "com.example.Mail");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit intents resolve only to activities whose filter has CATEGORY_DEFAULT, so the
        // mail app is found only with that category.
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        preview.shareEmail(null);
        // Once a mail app is present, shareEmail opens a chooser instead of starting the app
        // itself.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).getNextStartedActivity().getAction());

        preview.shareLibrary(null);
        // The media scan broadcast is the first one this test sends, and it must name the photo's
        // file.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        assertEquals("Image Added.", dialogTitle());
    }
}
