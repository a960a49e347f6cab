/*
 * Shows one level of a recipe hierarchy as a tappable list, chosen by the "indicator" int extra. A
 * value of 1 lists the categories of a passed FullSection, and 2 lists the subcategories of a
 * passed RecipeCategory. Any other value, including a missing extra (getInt then returns 0), lists
 * the Level2Category items of a passed RecipeSubCategory. A tapped row opens a description screen
 * or another Listing one level down, or shows a no-content dialog. An empty level shows a dialog
 * whose positive button leaves the screen. Each list builder turns names into TableItem rows and
 * hides the bottom bar when there are four rows or fewer.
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
import resource.classes.FullSection;
import resource.classes.Level2Category;
import resource.classes.ListAdapter;
import resource.classes.RecipeCategory;
import resource.classes.RecipeSubCategory;
import resource.classes.TableItem;

public class Listing extends ActionBarActivity {
    private static final String TAG = Listing.class.getSimpleName();
    /**
     * Only one of these three is set per instance, chosen by the indicator. The matching click
     * listener and list builder read only that one.
     */
    private FullSection sectionPassed;
    private RecipeCategory categoryPassed;
    private RecipeSubCategory subcategoryPassed;
    /**
     * Created in onCreate before any branch that builds a dialog.
     */
    private CreateDialog dia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_listing);
        dia = new CreateDialog();

        //Declare bundle for getting passed data
        Bundle extras = getIntent().getExtras();
        //Grabs passed data
        //Decides what to load into view via an indicator (different if mainmenu or category)
        if (extras.getInt("indicator") == 1) {
            // Indicator 1: the extras must hold "passedSection", or the title call below fails.
            sectionPassed = extras.getParcelable("passedSection");
            //Set text title
            TextView titleText = (TextView) findViewById(R.id.Maintitle);
            titleText.setText(sectionPassed.getSectName());

            if (sectionPassed.getAllCategories().size() > 0) {
                //Populate list with data
                ListAdapter adapter = new ListAdapter(this, generateData());
                //Sets listview content
                ListView listview = (ListView) findViewById(R.id.ListContent);
                listview.setAdapter(adapter);

                // Row positions index straight into getAllCategories, which works because
                // generateData adds rows in the same order as that list.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, final View view, int position, long arg) {
                        final RecipeCategory categoryinList = sectionPassed.getAllCategories().get(position);

                        //if the category has a description it goes to the description page, otherwise to its subcategory list
                        if (categoryinList.getCatDescription() != null && !categoryinList.getCatDescription().matches("<br>") && !categoryinList.getCatDescription().matches("")) {
                            // String.matches is a whole-string regex match, so a description
                            // counts as missing when it is null, exactly "<br>" or empty. With a
                            // description the row opens CategoryDescription, whose goNext reopens
                            // Listing with indicator 2 for the same category.
                            Intent intent = new Intent(Listing.this, CategoryDescription.class);
                            intent.putExtra("passedCategory", categoryinList);
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
                        } else {
                            // With no description the same activity opens one level deeper,
                            // listing this category's subcategories.
                            Intent intent = new Intent(Listing.this, Listing.class);
                            intent.putExtra("passedCategory", categoryinList);
                            intent.putExtra("indicator", 2);
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
                        }

                    }
                });
            }
            //No categories for this section
            else {
                MaterialDialog.Builder alert = dia.buildDialog(this, "No Categories", "There are currently no categories for this section",true);
                // For an empty section, confirming the dialog leaves this screen through
                // onBackPressed.
                alert.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        onBackPressed();
                        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
                    }
                });
                alert.show();
            }
            //check if it is a subcategory of a category
        } else if (extras.getInt("indicator") == 2) {
            // Built once up front and declared final so both the empty-list path and the row
            // listener can use the same dialog.
            final MaterialDialog.Builder alert;
            categoryPassed = extras.getParcelable("passedCategory");
            //Set text title
            TextView titleText = (TextView) findViewById(R.id.Maintitle);
            titleText.setText(categoryPassed.getCatName());
            alert = dia.buildDialog(this, "No Content", "There is currently no recipes for this section",true);

            // Indicator 2: needs "passedCategory", sent both by the row taps above and by
            // CategoryDescription.goNext.
            if (categoryPassed.getSubcategories().size() > 0) {
                //Populate list with data
                ListAdapter adapter = new ListAdapter(this, listSubCategories());
                //Sets listview content
                ListView listview = (ListView) findViewById(R.id.ListContent);
                listview.setAdapter(adapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, final View view, int position, long arg) {

                        RecipeSubCategory subCatinList = categoryPassed.getSubcategories().get(position);

                        //If the subcategory has more subcategories
                        if (subCatinList.getLevel2Categories().size() > 0) {
                            // Level-2 children are checked first, so a subcategory that has them
                            // always opens SubCategoryDescription, even when it also has a
                            // description.
                            Intent intent = new Intent(Listing.this, SubCategoryDescription.class);
                            intent.putExtra("passedSubCategory", subCatinList);
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);

                        }
                        //The subcategory doesn't have more subcategories and has recipes to display
                        else if (subCatinList.getSubcatFullDescription() != null && !subCatinList.getSubcatFullDescription().matches("<br>")) {
                            // Indicator 1 tells RecipeDescription that it got a subcategory.
                            // Unlike the category check, an empty description counts as content
                            // here; only null or exactly "<br>" is excluded.
                            Intent intent = new Intent(Listing.this, RecipeDescription.class);
                            intent.putExtra("passedSubCategory", subCatinList);
                            intent.putExtra("indicator", 1);
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);

                        } else {
                            // The callback defines only an empty onNeutral, so this row-level
                            // dialog closes without leaving the list.
                            alert.callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                }
                            });
                            alert.show();
                        }


                    }
                });
            } else {
                // With no subcategories at all, confirming the dialog goes back a screen.
                alert.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        onBackPressed();
                        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
                    }
                });
                alert.show();
            }


        }
        //Its dealing with a subcategory list for the recipe items if not the category or main menu one above
        else {

            // Any other indicator: the extras must hold "passedSubCategory".
            final MaterialDialog.Builder alert;
            subcategoryPassed = extras.getParcelable("passedSubCategory");
            //Set text title
            TextView titleText = (TextView) findViewById(R.id.Maintitle);
            // The title is the subcategory's previous-category description, not its own name.
            titleText.setText(subcategoryPassed.getPreviousCategoryDescription());
            alert = dia.buildDialog(this, "No Techniques/Recipes", "There are currently no Techniques/Recipes for this section",true);

            if (subcategoryPassed.getLevel2Categories().size() > 0) {
                //Populate list with data
                ListAdapter adapter = new ListAdapter(this, listLevel2items());
                //Sets listview content
                ListView listview = (ListView) findViewById(R.id.ListContent);
                listview.setAdapter(adapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, final View view, int position, long arg) {
                        Level2Category l2CatInList = subcategoryPassed.getLevel2Categories().get(position);

                        //If the level 2 category has a description to display
                        if (l2CatInList.getLevel2FullDescription() != null && !l2CatInList.getLevel2FullDescription().matches("<br>")) {
                            // Indicator 2 marks a Level2Category for RecipeDescription, and
                            // "header" carries this screen's title along.
                            Intent intent = new Intent(Listing.this, RecipeDescription.class);
                            intent.putExtra("passedLevel2Category", l2CatInList);
                            intent.putExtra("indicator", 2);
                            intent.putExtra("header", subcategoryPassed.getPreviousCategoryDescription());
                            startActivity(intent);
                            overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);

                        } else {
                            // As with subcategory rows, an item without a description shows the
                            // dialog and stays on the list.
                            alert.callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                }
                            });
                            alert.show();
                        }


                    }
                });
            } else {
                // An empty level-2 list sends the user back once the dialog is confirmed.
                alert.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        onBackPressed();
                        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
                    }
                });
                alert.show();
            }


        }

    }

    /**
     * Builds one TableItem per category name, in list order, so row positions match indexes in the
     * click listener.
     */
    private ArrayList<TableItem> generateData() {
        ArrayList<TableItem> items = new ArrayList<TableItem>();
        ArrayList<RecipeCategory> categories = sectionPassed.getAllCategories();
        // With four or fewer rows the bottom bar is hidden, e.g. 3 categories hide it and 5 keep
        // it. INVISIBLE still keeps its layout space.
        if (categories.size() <= 4) {
            View  bottombar = findViewById(R.id.TableBottomBar);
            bottombar.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < categories.size(); i++) {
            items.add(new TableItem(categories.get(i).getCatName()));

        }
        return items;
    }


    /**
     * Same as generateData, taking names from the passed category's subcategories.
     */
    private ArrayList<TableItem> listSubCategories() {
        ArrayList<TableItem> items = new ArrayList<TableItem>();
        ArrayList<RecipeSubCategory> subcategories = categoryPassed.getSubcategories();
        if (subcategories.size() <= 4) {
            View  bottombar = findViewById(R.id.TableBottomBar);
            bottombar.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < subcategories.size(); i++) {
            items.add(new TableItem(subcategories.get(i).getSubCatName()));

        }
        return items;
    }


    /**
     * Same again, taking names from the passed subcategory's level-2 items.
     */
    private ArrayList<TableItem> listLevel2items() {
        ArrayList<TableItem> items = new ArrayList<TableItem>();

        ArrayList<Level2Category> l2items = subcategoryPassed.getLevel2Categories();
        if (l2items.size() <= 4) {
            View  bottombar = findViewById(R.id.TableBottomBar);
            bottombar.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < l2items.size(); i++) {
            items.add(new TableItem(l2items.get(i).getLevel2Name()));

        }
        return items;
    }


    public void goHome(View view) {
        Intent intent = new Intent(this, MainMenu.class);
        // Clear all of the activities above MainMenu on the stack so the user cannot go back to them
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainMenu and removes the screens above
        // it, instead of stacking a new copy.
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
        finish();
    }
    //Need to override the back press to animate properly for the listview transitions
    @Override
    public void onBackPressed() {
        // The transition is set after super so closing this screen slides in the opposite
        // direction to opening it.
        super.onBackPressed();
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listing, menu);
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
