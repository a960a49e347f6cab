/*
 * Shows the cooking app's main menu, which first downloads each section's XML file into app
 * storage and then lets the user open a section, search, take a quiz or send a query. onCreate
 * splits the comma-separated section list and calls parseURL for each name, and the hidden menu
 * layout appears after nine download callbacks, or at once when offline with cached files.
 * OptionPressed and performSearch read those cached files back through getSectionfromXML, which
 * builds a FullSection tree of categories, subcategories and level-2 entries. isExternalAvailable
 * and counter are set in onCreate and must be set before the other methods use them.
 */
package brasavio.ucb.Advanced;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import resource.classes.CreateDialog;
import resource.classes.FullSection;
import resource.classes.Level2Category;
import resource.classes.RecipeCategory;
import resource.classes.RecipeSubCategory;

public class MainMenu extends ActionBarActivity {
    /**
     * Menu content; kept invisible until the section data is usable.
     */
    private LinearLayout toShowLayout;
    /**
     * AQuery bound to this activity; parseURL uses it for the asynchronous downloads.
     */
    private AQuery aq = new AQuery(this);
    /**
     * Base URL; each section name is appended to it to form that section's download address.
     */
    private String prepend;
    /**
     * Number of download callbacks received so far, across all parseURL calls; the layout is
     * revealed when it reaches 9.
     */
    private int counter;
    private CreateDialog dia;
    /**
     * Set once in onCreate; it is null before then, so any method that reads it must run after
     * onCreate.
     */
    private Boolean isExternalAvailable;
    private static final String TAG = MainMenu.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu runs full screen, and the options menu below never appears while the bar is
        // hidden.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_menu);
        toShowLayout = (LinearLayout)findViewById(R.id.toShowLayout);
        toShowLayout.setVisibility(View.INVISIBLE);
        // The request is asynchronous, so the downloads below start before the user answers; the
        // request code 100 only tags the answer.
        int permissionCheck = ContextCompat.checkSelfPermission(MainMenu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(MainMenu.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        prepend = getResources().getString(R.string.urlPrepend);
        counter = 0;
        dia = new CreateDialog();
        // The storage state picks the external or internal files folder; parseURL, performSearch
        // and OptionPressed repeat this choice so that files are read from the folder they were
        // written to.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            isExternalAvailable = true;
        } else {
            isExternalAvailable = false;
        }
        String SectionList = getResources().getString(R.string.SectionList);
        // The character class matches a single comma, so a list such as "a,b,c" gives three
        // section names, each stored as UCB/<name>.xml.
        String[] SectionArray = SectionList.split("[,]");
        for(int i = 0; i < SectionArray.length; i++){
            // Each call returns before its download finishes; completion is tracked only through
            // counter.
            parseURL(SectionArray[i]);
        }
        ImageButton but = (ImageButton)findViewById(R.id.Search);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
    }

    public void showSearchDialog(){
        // Built in advance so the input callback can show it for input that is too short.
        final MaterialDialog.Builder alert = dia.buildDialog(MainMenu.this, "No valid search term", "Your search was only 2 or less characters, please enter a search of more than 2 characters.");
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title("Search").widgetColor(getResources().getColor(R.color.stylingColor)).positiveColorRes(R.color.stylingColor).negativeColorRes(R.color.stylingColor).inputType(InputType.TYPE_CLASS_TEXT).input("Search for a recipe or technique.", "", new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String searchText = input.toString();
                // Input of fewer than three characters is rejected; for example "eg" shows the
                // alert while "egg" is searched.
                if(searchText == null || searchText.matches("") || searchText.length() <= 2){
                    alert.show();
                }
                else{
                    performSearch(searchText);
                }
            }
        }).negativeText("Cancel");
        builder.show();

    }

    /**
     * Loads every cached section and gathers subcategories and level-2 entries whose text contains
     * the term, then hands both lists to searchListing.
     */
    public void performSearch(String searchterm){
        ArrayList<FullSection> allSections = new ArrayList<FullSection>();
        ArrayList<RecipeSubCategory> subcategoryresults = new ArrayList<RecipeSubCategory>();
        ArrayList<Level2Category> techniqueResults = new ArrayList<Level2Category>();

        String SectionList = getResources().getString(R.string.SectionList);
        String[] SectionArray = SectionList.split("[,]");
        File ext =  null;
        if(isExternalAvailable){
            ext = getExternalFilesDir(null);
        }
        else{
            ext = getFilesDir();
        }
        for(int i = 0; i < SectionArray.length; i++){
            // The path uses the same UCB/<section>.xml layout that parseURL writes.
            String file = ext + "/UCB/" + SectionArray[i] + ".xml";
            // A file that cannot be read gives null here, after getSectionfromXML has already
            // shown its own error dialog.
            FullSection toSearch = getSectionfromXML(file);
            // Sections that could not be read are skipped
            if(toSearch != null){
                allSections.add(toSearch);
            }
        }

        // The term is lowercased once and each field is lowercased before the contains check, so
        // matching ignores case and finds substrings.
        String s = searchterm.toLowerCase();
        // Each result list holds at most 50 entries; the loops still visit every item but stop
        // adding once a list is full.
        int limitCount = 50;
        for(FullSection sect: allSections){
            for(RecipeCategory recCat: sect.getAllCategories()){
                for(RecipeSubCategory recSubCat: recCat.getSubcategories()){
                    if(recSubCat.getSubCatName().toLowerCase().contains(s) || recSubCat.getSubCatMainDescription().toLowerCase().contains(s) || recSubCat.getSubcatFullDescription().toLowerCase().contains(s)){
                        if(subcategoryresults.size() < limitCount){
                            subcategoryresults.add(recSubCat);
                        }
                    }

                    // Level-2 entries are checked under every subcategory, whether or not that
                    // subcategory matched, so one term can fill both lists.
                    for(Level2Category l2Cat: recSubCat.getLevel2Categories()){
                        if(l2Cat.getLevel2Name().toLowerCase().contains(s) || l2Cat.getLevel2FullDescription().toLowerCase().contains(s) || l2Cat.getLevel2MainDescription().toLowerCase().contains(s)){
                            if(techniqueResults.size() < limitCount){
                                techniqueResults.add(l2Cat);
                            }
                        }
                    }
                }
            }
        }

        Log.i(TAG, "SUBCATEGORY SEARCH COUNT:" + subcategoryresults.size());
        Log.i(TAG, "TECHNIQUES(LEVEL 2) SEARCH COUNT:" + techniqueResults.size());
        // A dialog is shown only when both lists are empty; one match in either list is enough to
        // open the results screen.
        if(subcategoryresults.size() == 0 && techniqueResults.size() == 0){
            final MaterialDialog.Builder alert = dia.buildDialog(MainMenu.this, "No Results", "Your search returned no results, please try again");
            alert.show();
        }
        else{
            try {
                Intent intent = new Intent(this, searchListing.class);
                // An ArrayList is passed through the Serializable overload of putExtra, so the
                // element classes must serialize for the intent to be delivered.
                intent.putExtra("allSubsections", subcategoryresults);
                intent.putExtra("allLevel2s",techniqueResults);
                // The lowercased form of the term is passed on, not the text as typed.
                intent.putExtra("searchTerm",s);
                startActivity(intent);
                overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("ERROR", e.getMessage());
            }
        }
    }

    /**
     * Fetches one section's XML into UCB/<section>.xml, or falls back to cached data when offline.
     */
    public void parseURL(String section){
        // AQuery shows this dialog while the download runs.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Downloading Data");
        String url = prepend + section;
        File ext =  null;
        if(isExternalAvailable){
            ext = getExternalFilesDir(null);
        }
        else{
            ext = getFilesDir();
        }
        File target = new File(ext, "UCB/" + section + ".xml");

        // With no cached file and no network there is nothing to show, so the dialog's button
        // returns to HomeView and closes this screen.
        if(!target.exists() && !isOnline()){
            MaterialDialog.Builder alert = new MaterialDialog.Builder(this);
            alert.content("No Data Available");
            alert.title("There is currently no data previously stored or available, please login and try again");
            alert.neutralText("OK");
            alert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    Intent intent = new Intent(MainMenu.this, HomeView.class);
                    startActivity(intent);
                    overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
                    finish();
                }
            });
            alert.show();
        }
        else if(!isOnline()){
            toShowLayout.setVisibility(View.VISIBLE);
        }
        else{
            // When online the file is always downloaded again, replacing the cached copy.
            aq.progress(pd).download(url, target, new AjaxCallback<File>(){
                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    // The count goes up on every callback, whatever the status, so failed
                    // downloads also count toward the nine.
                    counter++;
                    // The nine matches the nine section buttons in OptionPressed; if the list had
                    // fewer than nine names, an online start would never reveal the layout.
                    if(counter == 9) {
                        toShowLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * network or any exception gives false.
     */
    private boolean isOnline() {
        boolean online = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager)
                    this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                online = true;
            } else {
                online = false;
            }
        } catch (Exception e) {
            Log.i("OFFLINE", e.getMessage());
            e.printStackTrace();
        }
        return online;
    }

    /**
     * Click handler for the nine section buttons; the button id picks an index from 0 to 8 in the
     * section list, in button order.
     */
    public void OptionPressed(View view){
        // An id that matches no case leaves this empty, which gives the path UCB/.xml.
        String butID = "";
        String SectionList = getResources().getString(R.string.SectionList);
        String[] SectionArray = SectionList.split("[,]");
        switch(view.getId()){
            case R.id.Preps:
                butID = SectionArray[0];
                break;
            case R.id.Stocks:
                butID = SectionArray[1];
                break;
            case R.id.Soups:
                butID = SectionArray[2];
                break;
            case R.id.Rice:
                butID = SectionArray[3];
                break;
            case R.id.Vegetables:
                butID = SectionArray[4];
                break;
            case R.id.Fish:
                butID = SectionArray[5];
                break;
            case R.id.Meat:
                butID = SectionArray[6];
                break;
            case R.id.Poultry:
                butID = SectionArray[7];
                break;
            case R.id.Pastry:
                butID = SectionArray[8];
                break;
        }
        File ext =  null;
        if(isExternalAvailable){
            ext = getExternalFilesDir(null);
        }
        else{
            ext = getFilesDir();
        }
        // Same path layout as parseURL, so this reads the file that parseURL downloaded.
        String file = ext + "/UCB/" + butID + ".xml";
        FullSection sectiontoUse = getSectionfromXML(file);
        if(sectiontoUse != null){
            // A section with an empty description goes straight to Listing with indicator 1; any
            // other description first opens SectionCategoryDescription.
            if(sectiontoUse.getSectDescription().matches("")){
                // The passed object carries only the name, description and categories of the
                // parsed section.
                FullSection sectiontoPass = new FullSection();
                sectiontoPass.setSectName(sectiontoUse.getSectName());
                sectiontoPass.setSectDescription(sectiontoUse.getSectDescription());
                sectiontoPass.setAllCategories(sectiontoUse.getAllCategories());
                Intent intent = new Intent(this, Listing.class);
                intent.putExtra("passedSection", sectiontoPass);
                intent.putExtra("indicator", 1);
                startActivity(intent);
                overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
            }
            else{
                FullSection sectiontoPass = new FullSection();
                sectiontoPass.setSectName(sectiontoUse.getSectName());
                sectiontoPass.setSectDescription(sectiontoUse.getSectDescription());
                sectiontoPass.setAllCategories(sectiontoUse.getAllCategories());
                Intent intent = new Intent(this, SectionCategoryDescription.class);
                intent.putExtra("passedSection", sectiontoPass);

                startActivity(intent);
                overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
            }

        }
        else{
            // Reached when the cached file could not be parsed; getSectionfromXML may already have
            // shown its own dialog, so two dialogs can appear one after the other.
            final Intent intent = new Intent(this, HomeView.class);
            MaterialDialog.Builder alert = dia.buildDialog(MainMenu.this, "Connection error", "A connection error has occurred, please connect to the internet and try again.", true);
            alert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    startActivity(intent);
                    finish();
                }
            });
            alert.show();
        }
    }

    public void QuizPressed(View view){

        // Confirmation before starting the quiz; YES opens QuizMainLayout, and NO only closes the
        // dialog.
        MaterialDialog.Builder builder = dia.buildDialog(MainMenu.this, "Welcome to the Quiz?","This quiz comprises of 10 questions with 1 correct answer per question, would you like to take the quiz?","YES","NO");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Intent intent = new Intent(MainMenu.this, QuizMainLayout.class);
                startActivity(intent);
                overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
            }
            @Override
            public void onNegative(MaterialDialog dialog) {
            }
        });
        builder.show();

    }

    /**
     * Opens SendAQuery with the same slide transition as the other menu actions.
     */
    public void QueryPressed(View view){
        Intent intent = new Intent(this, SendAQuery.class);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
    }

    /**
     * Reads one section file with a pull parser in a single pass, using one "current" object for
     * each level. Containers are created on start tags and attached on end tags, so the file must
     * nest as section, catdata, subcategory, subcatdata, level2, level2data, with leaf tags inside
     * them.
     */
    public FullSection getSectionfromXML(String fileURL) {
        FullSection fullSect = null;
        // Every finished category is added here, and the list is attached to the section when the
        // section tag closes.
        ArrayList<RecipeCategory> allCategories = new ArrayList<RecipeCategory>();
        ArrayList<RecipeSubCategory> tempsubCatStore = null;
        ArrayList<Level2Category> tempL2Store = null;
        RecipeCategory cattoBeAdded = null;
        RecipeSubCategory subcattobeAdded = null;
        Level2Category l2cattobeAdded = null;

        // Holds the latest text event; each leaf end tag stores it and then clears it. Whitespace
        // between tags is also a text event, so an empty leaf element gets whatever text came just
        // before it.
        String tempText = "";
        // subCategoryName keeps the latest subcat_name and categoryName the latest cat_name; both
        // are copied into children as their previous description.
        String subCategoryName = "";
        String categoryName="";

        try (FileInputStream input = new FileInputStream(fileURL)) {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();

            XmlPullParser xpp = xppf.newPullParser();
            // With a null encoding the parser works out the encoding from the stream itself.
            xpp.setInput(input, null);

            int eventtype = xpp.getEventType();
            while (eventtype != XmlPullParser.END_DOCUMENT) {

                // getName gives null for text events, so tagname is only read in the tag cases.
                String tagname = xpp.getName();


                switch (eventtype) {


                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase("section")){
                            // fullSect is only created here, so a file without a section start tag
                            // makes the method return null.
                            fullSect = new FullSection();

                        }
                        else if(tagname.equalsIgnoreCase("catdata")) {
                            cattoBeAdded = new RecipeCategory();
                        }
                        else if(tagname.equalsIgnoreCase("subcatdata")) {
                            subcattobeAdded = new RecipeSubCategory();
                        }
                        else if (tagname.equalsIgnoreCase("level2data")) {
                            l2cattobeAdded = new Level2Category();
                        }
                        else if (tagname.equalsIgnoreCase("subcategory")) {
                            // A new subcategory list is started for each subcategory container; a
                            // catdata without one would reuse the list of the previous category.
                            tempsubCatStore = new ArrayList<RecipeSubCategory>();

                        }
                        else if (tagname.equalsIgnoreCase("level2")) {
                            // A new level-2 list per level2 container, attached to the current
                            // subcategory when its subcatdata ends.
                            tempL2Store = new ArrayList<Level2Category>();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        tempText = xpp.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("section")) {
                            fullSect.setAllCategories(allCategories);
                        }
                        else if(tagname.equalsIgnoreCase("section_name")) {
                            fullSect.setSectName(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("section_description")) {
                            fullSect.setSectDescription(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("catdata")) {
                            // Attaches whichever subcategory list was built most recently to the
                            // category that is closing.
                            cattoBeAdded.setSubcategories(tempsubCatStore);
                            allCategories.add(cattoBeAdded);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("cat_name")){
                            // Remembered so that every subcategory of this category records the
                            // category name; under a category named "Sauces", each subcatdata end
                            // stores "Sauces".
                            categoryName = tempText;
                            cattoBeAdded.setCatName(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("cat_description")){
                            cattoBeAdded.setCatDescription(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("subcatdata")) {
                            //Add subcategories to temp arraylist
                            subcattobeAdded.setLevel2Categories(tempL2Store);
                            tempsubCatStore.add(subcattobeAdded);
                            // Uses the cat_name that was seen last, so cat_name must come before
                            // its subcategories in the file.
                            subcattobeAdded.setPreviousCategoryDescription(categoryName);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("subcat_name")) {
                            subCategoryName = tempText;
                            subcattobeAdded.setSubCatName(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("subcat_description")) {
                            subcattobeAdded.setSubCatMainDescription(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("subcat_fulldescription")) {
                            subcattobeAdded.setSubcatFullDescription(tempText);
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("subcat_video")) {
                            subcattobeAdded.setSubcatVideoLink(tempText);
                            tempText = "";
                        }
                        else if (tagname.equalsIgnoreCase("level2data")) {
                            tempL2Store.add(l2cattobeAdded);
                            // Each level-2 entry records the subcat_name that was seen last, which
                            // is its subcategory's name when the name tag comes first.
                            l2cattobeAdded.setPreviousSubCategoryDescription(subCategoryName);
                            tempText = "";
                        }
                        else if (tagname.equalsIgnoreCase("level2_name")) {
                            l2cattobeAdded.setLevel2Name(tempText);
                            tempText = "";
                        }
                        else if (tagname.equalsIgnoreCase("level2_description")) {
                            l2cattobeAdded.setLevel2MainDescription(tempText);
                            tempText = "";
                        }
                        else if (tagname.equalsIgnoreCase("level2_fulldescription")) {
                            l2cattobeAdded.setLevel2FullDescription(tempText);
                            tempText = "";
                        }
                        else if (tagname.equalsIgnoreCase("level2_video")) {
                            l2cattobeAdded.setLevel2VideoLink(tempText);
                            tempText="";
                        }
                        break;
                    default:
                        break;

                }
                // The loop ends at END_DOCUMENT; each iteration handles exactly one event.
                eventtype = xpp.next();
            }
        } catch (XmlPullParserException e) {
            Log.i(TAG, e.getMessage());
            final Intent intent = new Intent(this, HomeView.class);
            MaterialDialog.Builder alert = dia.buildDialog(MainMenu.this, "Connection error", "A connection error has occurred, please connect to the internet and try again.", true);
            alert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    startActivity(intent);
                    finish();
                }
            });
            alert.show();
        } catch (IOException e) {
            Log.i(TAG, e.getMessage());
            final Intent intent = new Intent(MainMenu.this, HomeView.class);
            MaterialDialog.Builder alert = dia.buildDialog(MainMenu.this, "Data storage error", "There has been an error storing data, please check storage permissions and login again.", true);
            alert.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    startActivity(intent);
                    overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
                    finish();
                }
            });
            alert.show();
        }
        // Returns the parsed section, or null when no section start tag was read.
        return fullSect;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        // Returning true lets the inflated menu be shown.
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
            // The settings item is consumed here with no other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
