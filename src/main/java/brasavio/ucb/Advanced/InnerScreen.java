package brasavio.ucb.Advanced;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * What SectionCategoryDescription, SubCategoryDescription, RecipeDescription and SendAQuery share
 * with the screens beside them: a layout under a hidden action bar with its title in Maintitle,
 * an HTML page in ContentWebview, the slide to the next screen, goHome and the slide back.
 */
public abstract class InnerScreen extends ActionBarActivity {

    protected void show(int layout, String title) {
        setContentView(layout);
        getSupportActionBar().hide();
        TextView titleText = (TextView) findViewById(R.id.Maintitle);
        titleText.setText(title);
    }

    protected void showPage(String html) {
        WebView webview = (WebView) findViewById(R.id.ContentWebview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    protected void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_right, R.layout.slide_out_left);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to the existing MainMenu and drops every screen above it.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this, MainMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.layout.slide_in_left, R.layout.slide_out_right);
    }
}
