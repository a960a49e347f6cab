package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import resource.classes.RecipeSubCategory;

/**
 * Shows one subcategory's title and its HTML main description, and leads on to the list of its
 * level-2 entries.
 */
public class SubCategoryDescription extends InnerScreen {
    private RecipeSubCategory subcategoryPassed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subcategoryPassed = getIntent().getExtras().getParcelable("passedSubCategory");
        show(R.layout.activity_category_description, subcategoryPassed.getSubCatName());
        showPage(subcategoryPassed.getSubCatMainDescription());
    }

    /**
     * Opens Listing with indicator 3: any value other than 1 and 2 lists the level-2 entries of
     * "passedSubCategory".
     */
    public void goNext(View view) {
        Intent intent = new Intent(this, Listing.class);
        intent.putExtra("passedSubCategory", subcategoryPassed);
        intent.putExtra("indicator", 3);
        open(intent);
    }
}
