/*
 * Runs a one-time login screen that leads into MainMenu. On creation it looks for a marker file in
 * internal storage; if the file is there it opens MainMenu at once, and otherwise it shows the
 * username and password form. The login button checks that both fields are filled in and that a
 * network is up. It then POSTs the credentials through AQuery with a signature: the lowercase hex
 * SHA-256 of app id + username + password + Unix seconds + shared secret. A 200 reply with a JSON
 * body writes the marker file and opens MainMenu, while 401 or 500 with no JSON body shows an
 * error dialog.
 */
package brasavio.ucb.Advanced;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import resource.classes.CreateDialog;

public class HomeView extends ActionBarActivity {
    /**
     * Set in onCreate, so any method that shows a dialog must run after onCreate or it will hit
     * null.
     */
    private CreateDialog dia;
    private static final String TAG = HomeView.class.getSimpleName();
    /**
     * Made when the activity is constructed and bound to it; both login paths send their request
     * through this instance.
     */
    private AQuery aq = new AQuery(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_home_view);
        // Must be set before the login flow runs, because every validation and error path shows
        // its message through it.
        dia = new CreateDialog();
        //Check if user is logged in
        if (loggedIn()) {
            // loadMainMenu finishes this activity, so a logged-in user never sees the form and
            // cannot go back to it.
            loadMainMenu();
        } else {
            //Disable show character on password if they are not logged in yet
            EditText password_text = (EditText) findViewById(R.id.PasswordTextfield);
            // The default typeface is set first and then the password transformation, so typed
            // characters are masked while the font stays the default one.
            password_text.setTypeface(Typeface.DEFAULT);
            password_text.setTransformationMethod(new PasswordTransformationMethod());
        }

    }

    /**
     * Login state is the file's existence alone; its content is never read, so even an empty file
     * counts as logged in.
     */
    public Boolean loggedIn() {

        // The login file is kept in the app's private internal storage
        File internalFolder = getFilesDir();


       // Must match the folder and file name that createLoginfile builds, otherwise a successful
       // login would not be remembered on the next start.
       String loginFilePath = internalFolder + "/UCB/loginfile.txt";
       File f = new File(loginFilePath);

        if (f.exists()) {
            return true;
        }

        return false;

    }

    /**
     * Builds the same path loggedIn checks, making the UCB folder first if it is missing. Errors
     * in either step are logged and not rethrown, so the login callback goes on to the main menu
     * whatever happens here.
     */
    public void createLoginfile() throws IOException {
        // The login file is kept in the app's private internal storage
        File internalFolder = getFilesDir();

        File myFile = null;
        //Creating file object
        try {
            File folder = new File(internalFolder + "/UCB");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            myFile = new File(folder.getAbsolutePath(), "loginfile.txt");
            // createNewFile returns false if the file already exists; the write below then simply
            // overwrites it.
            myFile.createNewFile();
        } catch (Exception e) {
            Log.w("creating file error", e.toString());
        }

        //Writing to the file to make it not empty
        String data = "One Time Login file";
        try {
            FileOutputStream fOut = new FileOutputStream(myFile);
            fOut.write(data.getBytes());
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLogin(View view) {
        EditText passwordText = (EditText) findViewById(R.id.PasswordTextfield);
        EditText nameText = (EditText) findViewById(R.id.UsernameTextfield);
        // matches("") is true only for an exactly empty string, so a username made only of spaces
        // gets past this check and is trimmed to empty later in parseNoTimeCheck.
        if (nameText.getText().toString().matches("")) {
            MaterialDialog.Builder alert = dia.buildDialog(this, "Missing Username", "Please enter a username");
            alert.show();
        }
        else if (passwordText.getText().toString().matches("")) {
            MaterialDialog.Builder alert = dia.buildDialog(this, "Missing Password", "Please enter a password");
            alert.show();
        }
        else {
            checkTime();
        }
    }


    /**
     * Offline ends the flow with a dialog; online goes straight to parseNoTimeCheck, which signs
     * with the device clock and no time lookup.
     */
    public void checkTime() {
        if (!isOnline()) {
            MaterialDialog.Builder alert = dia.buildDialog(this, "Please connect to the internet.", "Please connect to the internet to login.");
            alert.show();
        }
        //If device is online, log in without the time check
        else {
            String timeURL = getResources().getString(R.string.TimeURL);

            parseNoTimeCheck();
        }
    }

    /**
     * Reads both fields, trims them and signs the request with the current device time.
     */
    public void parseNoTimeCheck() {
        EditText passwordText = (EditText) findViewById(R.id.PasswordTextfield);
        EditText nameText = (EditText) findViewById(R.id.UsernameTextfield);

        //TIMESTAMP
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Epoch milliseconds do not depend on the Calendar's zone, so the GMT instance gives the
        // same instant as any other.
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        Timestamp timestamp = new Timestamp(currentLocalTime.getTime());
        long actualTime;
        // Divided by 1000 below to get Unix seconds, e.g. 1700000000123 ms becomes 1700000000.
        actualTime = (timestamp.getTime());
        String appID = getResources().getString(R.string.appID);

        String sharedSecret = getResources().getString(R.string.sharedSecret);
        // The server must join the same pieces in the same order (app id, trimmed username,
        // trimmed password, seconds, secret) to check the signature. The seconds value is also
        // sent as Timestamp so the server can rebuild the string.
        String hashedpass = getHash(appID + nameText.getText().toString().trim() + passwordText.getText().toString().trim() + ((actualTime / 1000)) + sharedSecret);

        //Params for Post request
        Map<String, Object> params = new HashMap<>();
        // A params map makes AQuery send the request as a POST with these form fields.
        params.put("ApplicationId", appID);
        params.put("Username", nameText.getText().toString().trim());
        params.put("Password", passwordText.getText().toString().trim());
        params.put("Signature", hashedpass);
        params.put("Timestamp", (actualTime / 1000));
        Log.d("TIME", "value =" + (actualTime / 1000));
        Log.d("TIME ALSO", "value = " + (actualTime));
        Log.d("TIME USERNAME", nameText.getText().toString().trim());


        // Runs when the request finishes. A 200 reply with a JSON body logs the user in. When
        // there is no JSON body, 401 means wrong credentials and 500 a server error. Any other
        // status, or a non-200 reply that has JSON, shows nothing.
        AjaxCallback<JSONObject> loginCallback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                //Check JSON exists
                if (json != null) {
                    if (status.getCode() == 200) {
                        try {
                            // The marker file is written before leaving, so the next onCreate
                            // skips the form.
                            createLoginfile();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        loadMainMenu();


                    }
                } else {
                    if (status.getCode() == 401) {
                        AlertError(1);
                    } else if (status.getCode() == 500) {
                        AlertError(0);
                    }
                }


            }
        };
        // Passed to aq.progress so a "Logging In" dialog shows while the request runs.
        ProgressDialog pd = new ProgressDialog(HomeView.this);
        pd.setMessage("Logging In");
        aq.progress(pd).ajax(getResources().getString(R.string.loginURL), params, JSONObject.class, loginCallback);

    }


    /**
     * Returns false when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    private boolean isOnline() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
            Log.i("OFFLINE", e.getMessage());
            e.printStackTrace();
        }
        return connected;
    }


    /**
     * Has the (url, XmlDom, status) shape of an AQuery XML callback. It reads timezone/dstOffset
     * from the reply and, when that reads exactly "1.0", adds 3600000 ms (one hour) before the
     * seconds are taken. For example, 1700000000000 ms becomes 1700003600 seconds. Unlike
     * parseNoTimeCheck, the username and password are not trimmed here.
     */
    public void ParseTimeCheck(String url, XmlDom xml, AjaxStatus status) {
        if (xml != null) {

            //Initialise fields
            EditText passwordText = (EditText) findViewById(R.id.PasswordTextfield);
            EditText nameText = (EditText) findViewById(R.id.UsernameTextfield);
            //Parses the time xml for the timestamp
            XmlDom timezone = xml.child("timezone");
            String dstOffset = timezone.text("dstOffset");

            //TIMESTAMP
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date currentLocalTime = cal.getTime();
            DateFormat date = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
            date.setTimeZone(TimeZone.getTimeZone("GMT"));
            Timestamp timestamp = new Timestamp(currentLocalTime.getTime());
            long actualTime;
            // equalsIgnoreCase makes a literal string comparison, so an offset of "1" or "1.00"
            // gets no hour added.
            if (dstOffset.equalsIgnoreCase("1.0")) {
                actualTime = (timestamp.getTime() + 3600000);
            } else {
                actualTime = (timestamp.getTime());
            }
            String appID = getResources().getString(R.string.appID);

            String sharedSecret = getResources().getString(R.string.sharedSecret);
            String hashedpass = getHash(appID + nameText.getText().toString() + passwordText.getText().toString() + (actualTime / 1000) + sharedSecret);

            //Params for Post request
            Map<String, Object> params = new HashMap<>();
            params.put("ApplicationId", appID);
            params.put("Username", nameText.getText().toString());
            params.put("Password", passwordText.getText().toString());
            params.put("Signature", hashedpass);
            params.put("Timestamp", (actualTime / 1000));


            // Same result handling as the callback in parseNoTimeCheck.
            AjaxCallback<JSONObject> loginCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    //Check JSON exists
                    if (json != null) {
                        if (status.getCode() == 200) {
                            try {
                                createLoginfile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            loadMainMenu();
                        }
                    } else {
                        if (status.getCode() == 401) {
                            AlertError(1);
                        } else if (status.getCode() == 500) {
                            AlertError(0);
                        }
                    }


                }
            };
            ProgressDialog pd = new ProgressDialog(HomeView.this);
            pd.setMessage("Logging In");
            aq.progress(pd).ajax(getResources().getString(R.string.loginURL), params, JSONObject.class, loginCallback);

        } else
            //Parse error dialog
        {
            // A null document shows the HTTP status code so the failed time fetch can be told
            // apart from a login failure.
            MaterialDialog.Builder alert = dia.buildDialog(this, "XML Loading Error", "Error Loading XML - Error:" + status.getCode());
            alert.show();
        }
    }

    /**
     * finish removes the login screen, so Back from MainMenu does not return here.
     */
    public void loadMainMenu() {
        Intent intent = new Intent(this, MainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
        finish();
    }

    /**
     * Code 1 means rejected credentials; any other code shows the generic server error.
     */
    public void AlertError(int code) {
        if (code == 1) {
            MaterialDialog.Builder alert = dia.buildDialog(this, "Incorrect Details", "The username or password you have given is incorrect, please try again.");
            alert.show();
        } else {
            MaterialDialog.Builder alert = dia.buildDialog(this, "Server Error", "There has been a server error during connection, please try again.");
            alert.show();
        }

    }

    //hashing function for signature
    public static String getHash(String password) {
        // SHA-256 of the UTF-8 bytes of the joined string; its 32 bytes become a 64-character hex
        // string.
        MessageDigest digest = null;
        byte[] input = null;
        try {
            digest = java.security.MessageDigest.getInstance("SHA-256");
            digest.reset();
            input = digest.digest(password.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertToHex(input);
    }

    //hashing function for signature
    public static String getHash(byte[] data) {
        // Same digest and hex output, taken over the given bytes with no charset encoding step.
        MessageDigest digest = null;
        byte[] input = null;
        try {
            digest = java.security.MessageDigest.getInstance("SHA-256");
            digest.reset();
            input = digest.digest(data);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        return convertToHex(input);
    }

    //converting the digest bytes to a lowercase hex string
    private static String convertToHex(byte[] data) {
        // Turns each byte into two lowercase hex characters, high nibble first. For example, byte
        // 0x3A gives "3a".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The byte is sign-extended to int before the shift, so the mask keeps only four bits.
            // For byte -1 (0xFF) this gives 15, which becomes 'f'.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // The body runs twice per byte: two_halfs goes 0 and then 1, and the second test (1 <
            // 1) ends the loop after the low nibble is added.
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                // Loads the low nibble for the second pass; on the way out it is set again but not
                // used.
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_view, menu);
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
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
