/*
 * Tests the browse path over the section data. It checks the titles shown in Maintitle and the
 * HTML loaded into ContentWebview. It also checks each row's list counts and where each row leads:
 * a description, a nested Listing, a recipe, or a dialog. The helpers show how a dialog either
 * closes its screen after OK or leaves it open. Search results are checked too, with their header
 * and item rows. A last test takes every screen home and back.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the stand-in's section files, from a section down to a recipe, search results, home and back. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestBase {

    private static String page(Activity a) {
        // The HTML last given to loadDataWithBaseURL, which is the page InnerScreen.showPage
        // loaded.
        return shadowOf((WebView) a.findViewById(R.id.ContentWebview)).getLastLoadDataWithBaseURL().data;
    }

    private static ListView list(Activity a, int listId) {
        return (ListView) a.findViewById(listId);
    }

    /**
     * An empty list shows a dialog, and its OK closes that Listing.
     */
    private static void assertBacksOutAfterOk(String title, Activity screen) {
        assertEquals(title, dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSectionDescriptionLeadsToItsCategories() throws Exception {
        MainMenu menu = menu();
        click(menu, R.id.Preps);
        SectionCategoryDescription preps = follow(menu, SectionCategoryDescription.class);
        assertEquals("Preps", text(preps, R.id.Maintitle));
        assertTrue(page(preps).contains("knives, cuts and a tidy station"));
        preps.goNext(null);
        Listing categories = follow(preps, Listing.class);
        assertEquals("Preps", text(categories, R.id.Maintitle));
        assertEquals(3, list(categories, R.id.ListContent).getCount());
    }

    @Test
    public void categoriesOpenTheirDescriptionOrTheirSubcategoriesAndNoneGoesBack() throws Exception {
        Listing categories = categories(R.id.Preps);
        // Row 0 opens a description, while row 1 skips straight to a Listing titled by its
        // category.
        tap(categories, R.id.ListContent, 0);
        started(categories, CategoryDescription.class);
        tap(categories, R.id.ListContent, 1);
        Listing miseEnPlace = follow(categories, Listing.class);
        assertEquals("Mise en Place", text(miseEnPlace, R.id.Maintitle));
        assertEquals(1, list(miseEnPlace, R.id.ListContent).getCount());
        // Soups has no categories, so its category list backs out.
        assertBacksOutAfterOk("No Categories", categories(R.id.Soups));
    }

    @Test
    public void aCategoryDescriptionLeadsToItsSubcategories() throws Exception {
        CategoryDescription knifeSkills = knifeSkills();
        assertEquals("Knife Skills", text(knifeSkills, R.id.Maintitle));
        assertTrue(page(knifeSkills).contains("steady grip"));
        knifeSkills.goNext(null);
        Listing subcategories = follow(knifeSkills, Listing.class);
        assertEquals(3, list(subcategories, R.id.ListContent).getCount());

        Listing categories = categories(R.id.Preps);
        // Garnishes, row 2, has a description but an empty subcategory list.
        tap(categories, R.id.ListContent, 2);
        CategoryDescription garnishes = follow(categories, CategoryDescription.class);
        garnishes.goNext(null);
        assertBacksOutAfterOk("No Content", follow(garnishes, Listing.class));
    }

    @Test
    public void subcategoriesOpenTheirDescriptionTheirRecipeOrNoContent() throws Exception {
        Listing subcategories = knifeSkillsSubcategories();
        tap(subcategories, R.id.ListContent, 0);
        started(subcategories, SubCategoryDescription.class);
        tap(subcategories, R.id.ListContent, 1);
        // Indicator 1 tells RecipeDescription to read "passedSubCategory".
        assertEquals(1, started(subcategories, RecipeDescription.class).getIntExtra("indicator", 0));
        tap(subcategories, R.id.ListContent, 2);
        assertEquals("No Content", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // Unlike an empty list, a subcategory with no content leaves its list open after OK.
        assertFalse(subcategories.isFinishing());
    }

    @Test
    public void aSubcategoryDescriptionLeadsToItsTechniques() throws Exception {
        SubCategoryDescription cuts = vegetableCuts();
        assertEquals("Vegetable Cuts", text(cuts, R.id.Maintitle));
        assertTrue(page(cuts).contains("from matchsticks to fine dice"));
        cuts.goNext(null);
        Listing techniques = follow(cuts, Listing.class);
        // The technique list is titled by the category, Knife Skills, not by the subcategory.
        assertEquals("Knife Skills", text(techniques, R.id.Maintitle));
        assertEquals(2, list(techniques, R.id.ListContent).getCount());
    }

    @Test
    public void techniquesOpenTheirRecipeOrNoTechniques() throws Exception {
        Listing techniques = vegetableCutsTechniques();
        tap(techniques, R.id.ListContent, 0);
        Intent recipe = started(techniques, RecipeDescription.class);
        assertEquals(2, recipe.getIntExtra("indicator", 0));
        assertEquals("Knife Skills", recipe.getStringExtra("header"));
        tap(techniques, R.id.ListContent, 1);
        assertEquals("No Techniques/Recipes", dialogTitle());
    }

    @Test
    public void aRecipeShowsItsTextAndOpensItsVideo() throws Exception {
        RecipeDescription julienne = julienne();
        assertEquals("Knife Skills", text(julienne, R.id.Maintitle));
        assertTrue(page(julienne).contains("cut them into 2 mm strips"));
        click(julienne, R.id.VideoButton);
        Intent video = shadowOf(julienne).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://videos.example.com/julienne", video.getDataString());

        Listing categories = categories(R.id.Preps);
        tap(categories, R.id.ListContent, 1);
        Listing miseEnPlace = follow(categories, Listing.class);
        tap(miseEnPlace, R.id.ListContent, 0);
        RecipeDescription station = follow(miseEnPlace, RecipeDescription.class);
        assertEquals("Mise en Place", text(station, R.id.Maintitle));
        assertTrue(page(station).contains("weigh every ingredient"));
        // Reached through the Mise en Place list, this recipe has no video link, so its button is
        // gone.
        assertEquals(View.GONE, station.findViewById(R.id.VideoButton).getVisibility());
    }

    private static String row(ListView list, int position, int textId) {
        // A null convertView makes the adapter build a new row, whose text can then be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void searchResultsShowCountsAndOpenEachKindOfRow() throws Exception {
        searchListing stock = results("stock");
        ListView list = list(stock, R.id.searchListContent);
        // For "stock", row 0 is a header counting 3 subcategory rows (1 to 3), and row 4 heads the
        // single level-2 row 5.
        assertEquals("3", row(list, 0, R.id.searchHeaderNumberText));
        assertEquals("Brown Beef Stock", row(list, 1, R.id.rowTitle));
        assertEquals("Brown Stocks", row(list, 1, R.id.rowSubTitle));
        assertEquals("1", row(list, 4, R.id.searchHeaderNumberText));
        tap(stock, R.id.searchListContent, 1);
        // Subcategory rows differ: row 1 goes to a recipe and row 2 goes to a description, by what
        // each entry holds.
        assertEquals(1, started(stock, RecipeDescription.class).getIntExtra("indicator", 0));
        tap(stock, R.id.searchListContent, 2);
        started(stock, SubCategoryDescription.class);
        tap(stock, R.id.searchListContent, 5);
        RecipeDescription skimming = follow(stock, RecipeDescription.class);
        // A level-2 result comes with no header, so the title is its parent subcategory's name.
        assertEquals("Chicken Stock", text(skimming, R.id.Maintitle));

        searchListing dice = results("dice");
        tap(dice, R.id.searchListContent, 3);
        assertEquals("No Content", dialogTitle());
        searchListing care = results("care");
        tap(care, R.id.searchListContent, 1);
        assertEquals("No Content", dialogTitle());
        // The dialog appears, and no screen is started at all.
        assertEquals(null, shadowOf(care).getNextStartedActivity());
    }

    @Test
    public void everyScreenGoesHomeAndBack() throws Exception {
        RecipeDescription julienne = julienne();
        julienne.openPhotos(null);
        PhotoListing photos = follow(julienne, PhotoListing.class);
        MainMenu menu = menu();
        menu.QueryPressed(null);
        SendAQuery query = follow(menu, SendAQuery.class);
        click(menu, R.id.Preps);
        SectionCategoryDescription preps = follow(menu, SectionCategoryDescription.class);
        // Each screen here offers a public goHome(View), so the loop can find it by reflection on
        // the concrete class.
        List<Activity> screens = Arrays.asList(preps, categories(R.id.Preps), knifeSkills(), vegetableCuts(), julienne, photos, query, results("stock"));
        for (Activity screen : screens) {
            // A second copy is built before goHome, because goHome finishes the first and back
            // must be tried on an open screen.
            Activity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
            screen.getClass().getMethod("goHome", View.class).invoke(screen, (Object) null);
            assertGoesHome(screen);
            again.onBackPressed();
            assertTrue(again.isFinishing());
        }
    }
}
