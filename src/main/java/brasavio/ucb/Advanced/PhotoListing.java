/*
 * Lists the photos saved in one folder and lets the user add more with the device camera. onCreate
 * reads the folder path and section name from the starting intent, builds PhotoItems from that
 * folder's files and shows them; tapping one opens PhotoPreview. takePhoto launches the camera,
 * onActivityResult asks for a save name, and createImageFile resolves the target file under
 * getExt, asking before it replaces an existing photo. The bitmap is then written as JPEG and the
 * list is rebuilt from disk. The shared flag fileExistsandValidate tells the save callback whether
 * a null file means a pending replace prompt or a failed folder step.
 */
package brasavio.ucb.Advanced;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import resource.classes.CreateDialog;
import resource.classes.PhotoItem;
import resource.classes.PhotoListAdapter;

public class PhotoListing extends ActionBarActivity {
    private static final String TAG = PhotoListing.class.getSimpleName();
    private ListView listview;
    private PhotoListAdapter adapter;
    private CreateDialog dia;
    /**
     * Folder whose files are listed, taken from the "sentFolder" extra; saves go to getExt plus
     * /UCB/Photos/ and headerName instead.
     */
    private String folderpath;
    private String headerName;
    /**
     * Set by createImageFile; read by the save callback only when the returned file is null, to
     * choose between waiting on the replace dialog and relaunching the camera.
     */
    private Boolean fileExistsandValidate;
    /**
     * Request code that matches a camera result in onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_photo_listing);
        // The activity must be started with both extras; getExtras gives null when none were sent,
        // and the calls below would then throw.
        Bundle b = getIntent().getExtras();
        folderpath = b.getString("sentFolder");
        headerName = b.getString("headerName");
        TextView titleText = (TextView) findViewById(R.id.Maintitle);
        titleText.setText("Take a Photo - " + headerName);
        dia = new CreateDialog();
        // The list must be built before the adapter is made, and building it also sets the bottom
        // bar's visibility.
        final ArrayList<PhotoItem> photos = generatePhotoList();
        adapter = new PhotoListAdapter(PhotoListing.this, photos);
        listview = (ListView) findViewById(R.id.photoListContent);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped PhotoItem goes to PhotoPreview as the "selectedPhoto" extra, which
                // PhotoPreview reads back with getParcelable.
                PhotoItem selectedPhoto = adapter.getItem(position);
                Intent intent = new Intent(PhotoListing.this,PhotoPreview.class);
                intent.putExtra("selectedPhoto", selectedPhoto);
                startActivity(intent);
                // Called straight after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
            }
        });
    }

    // calculate what photos to show
    public ArrayList<PhotoItem> generatePhotoList(){
        ArrayList<PhotoItem> items = new ArrayList<>();
        File fPath = new File(folderpath);
        // listFiles gives null when the path is missing or is not a directory, so the list is then
        // empty.
        File[] files = fPath.listFiles();
        if (files != null) {
            for (File f: files) {
                PhotoItem photoToBeAdded = new PhotoItem();
                // Drops the last four characters of the file name, so "cake.jpg" is shown as
                // "cake"; this matches the ".jpg" suffix createImageFile adds.
                photoToBeAdded.setFileName(f.getName().substring(0,f.getName().length()-4));
                photoToBeAdded.setPhotoPath(f.getPath());
                photoToBeAdded.setSectionName(headerName);
                items.add(photoToBeAdded);
            }
        }
        // Four or fewer photos hide the bottom bar; more show it again.
        if (items.size()<=4){
            View botBar = findViewById(R.id.TableBottomBar);
            // INVISIBLE hides the bar but keeps its space in the layout.
            botBar.setVisibility(View.INVISIBLE);
        }
        else
            findViewById(R.id.TableBottomBar).setVisibility(View.VISIBLE);
        return items;
    }

    public void takePhoto(View view){
        dispatchTakePictureIntent();
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The result arrives in onActivityResult with request code 1.
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
        else {
            //TODO add res string
            MaterialDialog.Builder alert = dia.buildDialog(PhotoListing.this,"No Camera Available", "Feature is unavailable due to no camera or no camera permissions");
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        //TODO add res strings
        final MaterialDialog.Builder captureAlert = dia.buildDialog(PhotoListing.this,"Photo Capture Cancelled", "Photo capture has been cancelled",true);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // With no output Uri set on the capture intent, the camera returns its picture as a
            // Bitmap in the "data" extra, and this is the image that gets saved.
            final Bitmap imageBitmap = (Bitmap) extras.get("data");
            //TODO alter to strings
            final MaterialDialog.Builder alert = dia.buildDialog(PhotoListing.this,"Error creating file", "There was an error creating the file, please try again.",true);
            MaterialDialog builder = new MaterialDialog.Builder(PhotoListing.this)
                    .title("Save Photo")
                    .widgetColor(getResources().getColor(R.color.stylingColor))
                    .positiveText("Save")
                    .negativeText("Cancel")
                    .positiveColorRes(R.color.stylingColor)
                    .negativeColorRes(R.color.stylingColor)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input("Please enter a savename for your photo", "", new MaterialDialog.InputCallback() {
                        @Override public void onInput(MaterialDialog dialog, CharSequence input) {
                            String m_Text = input.toString();
                            // An empty name does nothing: no file is written and the dialog is not
                            // shown again.
                            if (m_Text.matches("") || m_Text == null){ }
                            else {
                                try {
                                    // Replacing an existing photo runs this save again once
                                    // the user has chosen Replace.
                                    File image = createImageFile(m_Text,headerName, new Runnable() {
                                        // Reruns this same callback with the same dialog and text;
                                        // by then the old file has been deleted, so
                                        // createImageFile returns a fresh file.
                                        @Override public void run() { onInput(dialog, input); }
                                    });
                                    // A null file means the replace dialog now decides, or, with
                                    // fileExistsandValidate false, that the folder step failed,
                                    // and the camera is launched again.
                                    if (image != null) {
                                        // JPEG at quality 85.
                                        try (FileOutputStream fOut = new FileOutputStream(image)) {
                                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                                            fOut.flush();
                                        }
                                        // Rebuilding from disk puts the new photo in the list and
                                        // may show the bottom bar once there are more than four
                                        // photos.
                                        final ArrayList<PhotoItem> photos = generatePhotoList();
                                        adapter.clear();
                                        // ArrayAdapter.addAll exists only from API 11 (Honeycomb);
                                        // older devices add the items one at a time.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                            adapter.addAll(photos);
                                        else
                                            for (PhotoItem photo : photos)
                                                adapter.add(photo);
                                        // Tells the ListView to redraw with the adapter's new
                                        // contents.
                                        adapter.notifyDataSetChanged();
                                    }
                                    else if (!fileExistsandValidate)
                                        dispatchTakePictureIntent();
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed write shows the error dialog, and its positive
                                    // button launches the camera again.
                                    alert.show();
                                    alert.callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            dispatchTakePictureIntent();
                                        }
                                    });
                                }
                            }
                        }
                    })
                    .negativeText("Cancel")
                    .show();
            builder.show();

        } else {
            // Its positive button only closes the dialog; nothing is saved and the camera is not
            // relaunched.
            captureAlert.show();
            captureAlert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    return;
                }
            });
        }
    }

    /**
     * Uses the public Pictures directory when external storage is mounted, otherwise the app's
     * private files directory. RecipeDescription names the same folder for PhotoListing to list.
     */
    public static File getExt(Context context) {
        String state;
        File ext;
        Boolean isExternalAvailable;

        state = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts as writable external storage; any other state, such
        // as read-only, falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            isExternalAvailable = true;
        } else {
            isExternalAvailable = false;
        }
        if (isExternalAvailable) {
            ext = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            // Internal files directory, which other apps cannot reach.
            ext = context.getFilesDir();
        }
        return ext;
    }

    private File createImageFile(final String fname, String dirName, final Runnable save) throws IOException {
        // The replace dialog answers after this method has returned, so an existing file gives
        // null here and the dialog's answer carries on: Replace removes the old photo and runs
        // the save again, Cancel launches the camera again.
        fileExistsandValidate = true;
        File image = null;
        final String imageFileName = fname;
        try {
            // For example, section "Cakes" gives <Pictures or files dir>/UCB/Photos/Cakes/.
            File folder = new File(getExt(this) + "/UCB/Photos/" + dirName + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The typed name gets ".jpg" added, so "party" becomes party.jpg in that folder.
            image = new File(folder, imageFileName + ".jpg");
            if (image.exists()) {
                //todo set res strings
                final MaterialDialog.Builder builder = dia.buildDialog(PhotoListing.this, "Replace Existing Photo?", "You currently have a photo with this name, would you like to replace this photo?", "Replace", "Cancel");
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The old file is deleted before save runs again, so the rerun finds no
                        // file and goes on to write.
                        new File(folder, imageFileName + ".jpg").delete();
                        save.run();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dispatchTakePictureIntent();
                    }
                });
                builder.show();
                // The flag stays true here, so the caller neither writes nor relaunches the
                // camera, and the dialog decides what happens next.
                return null;

            } else {
                fileExistsandValidate = true;
            }
        } catch (Exception e) {
            //todo res strings
            MaterialDialog.Builder alert = dia.buildDialog(PhotoListing.this, "Error creating file", "There was an error creating the replacement file, please try again.");
            alert.show();
            // Any exception while resolving the folder or file lands here; the false flag makes
            // the caller launch the camera again.
            fileExistsandValidate = false;
        }

        if (!fileExistsandValidate) {
            // Turns any failure into a null result, so the caller never writes to a file after the
            // folder step has failed.
            image = null;
        }

        return image;
    }


    //header link on click
    public void goHome(View view){
        Intent intent = new Intent(PhotoListing.this, MainMenu.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainMenu and closes the activities
        // above it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Slides left-to-right, the reverse of the forward transition to PhotoPreview.
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }

    // Animate exit on back pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the backward slide to the transition that super.onBackPressed has just started.
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_listing, menu);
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
