package brasavio.ucb.Advanced;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import resource.classes.Level2Category;
import resource.classes.RecipeSubCategory;

/**
 * Shows the full description of a recipe or technique: "indicator" 1 with "passedSubCategory",
 * or 2 with "passedLevel2Category" (and "header", the title Listing gives it). Leads on to the
 * entry's video and to its photos.
 */
public class RecipeDescription extends InnerScreen {
    private String entryName;
    private String videoLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String title;
        String description;
        if (extras.getInt("indicator") == 1) {
            RecipeSubCategory subcategoryPassed = extras.getParcelable("passedSubCategory");
            title = subcategoryPassed.getPreviousCategoryDescription();
            entryName = subcategoryPassed.getSubCatName();
            description = subcategoryPassed.getSubcatFullDescription();
            videoLink = subcategoryPassed.getSubcatVideoLink();
        } else {
            Level2Category level2Passed = extras.getParcelable("passedLevel2Category");
            // Search sends no header, so the entry's own parent names it there.
            title = extras.getString("header", level2Passed.getPreviousSubCategoryDescription());
            entryName = level2Passed.getLevel2Name();
            description = level2Passed.getLevel2FullDescription();
            videoLink = level2Passed.getLevel2VideoLink();
        }
        show(R.layout.activity_recipe_description, title);
        showPage(description);
        if (videoLink == null || videoLink.matches("")) {
            findViewById(R.id.VideoButton).setVisibility(View.GONE);
        }
    }

    public void watchVideo(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink)));
    }

    /**
     * Opens PhotoListing on the folder that its createImageFile writes for this entry's name.
     */
    public void openPhotos(View view) {
        Intent intent = new Intent(this, PhotoListing.class);
        intent.putExtra("headerName", entryName);
        intent.putExtra("sentFolder", PhotoListing.getExt(this) + "/UCB/Photos/" + entryName + "/");
        open(intent);
    }
}
