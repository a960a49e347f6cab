package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import resource.classes.RecipeCategory;

/**
 * Shows one recipe category's title and its HTML description, and leads on to that category's
 * subcategory list.
 */
public class CategoryDescription extends ActionBarActivity {
    private RecipeCategory categoryPassed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_description);
        getSupportActionBar().hide();
        //Declare bundle for getting passed data
        Bundle extras = getIntent().getExtras();
        //Grabs passed data
        categoryPassed = extras.getParcelable("passedCategory");
        //Set text title
        TextView titleText = (TextView) findViewById(R.id.Maintitle);
        // Expects the "passedCategory" parcelable in the starting intent; without it
        // categoryPassed is null and this line throws.
        titleText.setText(categoryPassed.getCatName());
        //Sets webview content
        WebView webview = (WebView) findViewById(R.id.ContentWebview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String categoryString = categoryPassed.getCatDescription();
        //Load the html string data into webview
        webview.loadDataWithBaseURL("", categoryString, "text/html", "UTF-8", "");
    }


    /**
     * Opens Listing with indicator 2, the branch that reads "passedCategory" and lists its
     * subcategories; changing the key or the number breaks that lookup.
     */
    public void goNext(View view) {
        Intent intent = new Intent(this, Listing.class);
        intent.putExtra("passedCategory", categoryPassed);
        intent.putExtra("indicator",2);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses the existing MainMenu and drops every screen above it, so
     * Back from the menu does not return here.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this, MainMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
        finish();
    }

    //Need to override the back press to animate properly for the listview transitions
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_category_description, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
