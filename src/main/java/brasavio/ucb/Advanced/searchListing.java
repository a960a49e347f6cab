/*
 * Shows search results for a term. onCreate reads two parcelled result lists and the term from the
 * launching intent. getallResults flattens them into one list of header and result rows for
 * SearchListAdapter, and a click handler sends each result row to a detail screen or to a "No
 * Content" dialog. The fields are filled in onCreate before getallResults reads them, and
 * getallResults also looks up a view in the inflated layout, so it must run after setContentView.
 * goHome and onBackPressed leave the screen with a reverse slide animation.
 */
package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import resource.classes.CreateDialog;
import resource.classes.DefaultItem;
import resource.classes.Level2Category;
import resource.classes.RecipeSubCategory;
import resource.classes.SearchHeaderItem;
import resource.classes.SearchListAdapter;
import resource.classes.searchResultItem;

public class searchListing extends ActionBarActivity {

    private ArrayList<Level2Category> l2categoryResults;
    private ArrayList<RecipeSubCategory> subcategoryResults;
    private CreateDialog dia;
    private String searchTermGiven;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_listing);
        // The intent must carry "allSubsections", "allLevel2s" and "searchTerm", and both lists
        // must be non-null because getallResults calls size() on them.
        Bundle b = getIntent().getExtras();
        subcategoryResults = b.getParcelableArrayList("allSubsections");
        l2categoryResults = b.getParcelableArrayList("allLevel2s");
        searchTermGiven = b.getString("searchTerm");
        dia = new CreateDialog();
        TextView titleText = (TextView) findViewById(R.id.Maintitle);
        titleText.setText("Search Results - " + searchTermGiven);
        final ArrayList<DefaultItem> allResults = getallResults();
        SearchListAdapter adapter = new SearchListAdapter(this, allResults);
        ListView listview = (ListView) findViewById(R.id.searchListContent);
        listview.setAdapter(adapter);
        // One builder is made up front and reused for every tap that finds no content.
        final MaterialDialog.Builder alert = dia.buildDialog(this, "No Content", "There is currently no content for this selection");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // allResults is the same list the adapter shows, so position maps straight to the
                // tapped row.
                searchResultItem item = (searchResultItem)allResults.get(position);
                // resultType holds the model object the row was built from; anything that is not a
                // RecipeSubCategory is treated as a Level2Category in the else branch.
                if (item.getResultType() instanceof RecipeSubCategory) {
                    RecipeSubCategory subCatinList = (RecipeSubCategory) item.getResultType();
                    // A subcategory with child techniques opens SubCategoryDescription; one
                    // without children falls through to a check on its own full description.
                    if (subCatinList.getLevel2Categories().size() > 0) {
                        Intent intent = new Intent(searchListing.this, SubCategoryDescription.class);
                        intent.putExtra("passedSubCategory", subCatinList);
                        startActivity(intent);
                        overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
                    } else {
                        // A description counts as content only if it is non-null and not exactly
                        // "<br>" or empty; matches() tests the whole string, so "<br>text" still
                        // counts as content.
                        if (subCatinList.getSubcatFullDescription() != null && !subCatinList.getSubcatFullDescription().matches("<br>") && !subCatinList.getSubcatFullDescription().matches("")) {
                            Intent intent = new Intent(searchListing.this, RecipeDescription.class);
                            intent.putExtra("passedSubCategory", subCatinList);
                            // The indicator pairs with the extra key: 1 goes with
                            // "passedSubCategory" here, 2 with "passedLevel2Category" below.
                            intent.putExtra("indicator", 1);
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);

                        }
                        else {
                            alert.show();
                        }
                    }
                }
                else {
                    Level2Category l2CatInList = (Level2Category) item.getResultType();
                    // Same content test as for subcategories: null, exactly "<br>" or empty shows
                    // the dialog instead of opening RecipeDescription.
                    if (l2CatInList.getLevel2FullDescription() != null && !l2CatInList.getLevel2FullDescription().matches("<br>") && !l2CatInList.getLevel2FullDescription().matches("")) {
                        Intent intent = new Intent(searchListing.this, RecipeDescription.class);
                        intent.putExtra("passedLevel2Category", l2CatInList);
                        intent.putExtra("indicator", 2);
                        startActivity(intent);
                        overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
                    }
                    else {
                        alert.show();
                    }
                }
            }
        });
    }

    /**
     * Builds the flat row list: an optional subcategory header and its rows, then a technique
     * header and its rows; each header count is the size of its list, e.g. 2 subcategories and 3
     * techniques give [header(2), sub, sub, header(3), tech, tech, tech].
     */
    public ArrayList<DefaultItem> getallResults() {
        ArrayList<DefaultItem> allItems = new ArrayList<DefaultItem>();
        // An empty subcategory list drops its whole section, header included, while the technique
        // header below is always added, even with a count of 0.
        if (subcategoryResults.size() > 0) {
            allItems.add(new SearchHeaderItem("Recipe/Categories containing - " + searchTermGiven, subcategoryResults.size()));
            for (RecipeSubCategory cat : subcategoryResults) {
                allItems.add(new searchResultItem(cat.getSubCatName(), cat.getPreviousCategoryDescription(), cat));
            }
        }
        allItems.add(new SearchHeaderItem("Techniques containing - " + searchTermGiven, l2categoryResults.size()));
        for (Level2Category cat : l2categoryResults) {
            allItems.add(new searchResultItem(cat.getLevel2Name(), cat.getPreviousSubCategoryDescription(), cat));
        }
        // With five rows or fewer, headers counted, the bottom bar is hidden; e.g. 1 subcategory
        // and 2 techniques give 2 headers + 3 rows = 5, so it hides. INVISIBLE keeps its space in
        // the layout.
        if (allItems.size() <= 5) {
            findViewById(R.id.TableBottomBar).setVisibility(View.INVISIBLE);
        }
        return allItems;
    }

    /**
     * Returns to MainMenu: CLEAR_TOP with SINGLE_TOP drops the activities above an existing
     * MainMenu in the task and hands that instance the intent instead of creating a new one;
     * finish() then closes this screen.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this, MainMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide replaces the default exit animation of the
        // finishing activity.
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_listing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
