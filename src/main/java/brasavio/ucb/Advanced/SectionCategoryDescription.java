package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import resource.classes.FullSection;

/**
 * Shows one section's title and its HTML description, and leads on to that section's category
 * list.
 */
public class SectionCategoryDescription extends InnerScreen {
    private FullSection sectionPassed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionPassed = getIntent().getExtras().getParcelable("passedSection");
        show(R.layout.activity_category_description, sectionPassed.getSectName());
        showPage(sectionPassed.getSectDescription());
    }

    /**
     * Opens Listing with indicator 1, the branch that reads "passedSection" and lists its
     * categories.
     */
    public void goNext(View view) {
        Intent intent = new Intent(this, Listing.class);
        intent.putExtra("passedSection", sectionPassed);
        intent.putExtra("indicator", 1);
        open(intent);
    }
}
