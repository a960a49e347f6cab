/*
 * Tests MainMenu. Online, it downloads the nine section files into the cache folder before showing
 * the menu. Offline, it either shows the menu from the cache or leads back to HomeView when
 * nothing is cached. The section buttons either open a description or a category Listing. The
 * tests also cover search term checks and the extras the search results carry, and starting the
 * quiz and the query screen. menu() prepares the cache and the offline state before each screen
 * test.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resource.classes.FullSection;
import resource.classes.RecipeSubCategory;

/** MainMenu: the section downloads, opening a section, search, and starting the quiz and a query. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestBase {
    /**
     * Each name maps to name + ".xml", both in the data folder and in the cache.
     */
    private static final String[] SECTIONS = {"Preps", "Stocks", "Soups", "Rice", "Vegetables", "Fish", "Meat", "Poultry", "Pastry"};

    @Test
    public void onlineItDownloadsTheNineSectionsThenShowsTheMenu() throws Exception {
        startServer(USERS);
        final MainMenu menu = start(MainMenu.class);
        // The menu becomes visible only after the downloads, so the bytes are compared after the
        // wait.
        await(() -> menu.findViewById(R.id.toShowLayout).getVisibility() == View.VISIBLE);
        for (String name : SECTIONS) {
            assertArrayEquals(name, Files.readAllBytes(new File(DATA, name + ".xml").toPath()), Files.readAllBytes(new File(sectionDir(), name + ".xml").toPath()));
        }
    }

    @Test
    public void offlineWithCachedSectionsItShowsTheMenuAtOnce() throws Exception {
        assertEquals(View.VISIBLE, menu().findViewById(R.id.toShowLayout).getVisibility());
    }

    @Test
    public void offlineWithNoDataItLeadsBackToLogin() {
        offline();
        MainMenu menu = start(MainMenu.class);
        // With no cache and no network, a neutral button leads back to HomeView and closes the
        // menu.
        assertEquals("No Data Available", shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_NEUTRAL);
        started(menu, HomeView.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aSectionOpensItsDescriptionOrItsCategories() throws Exception {
        MainMenu menu = menu();
        click(menu, R.id.Preps);
        FullSection preps = started(menu, SectionCategoryDescription.class).getParcelableExtra("passedSection");
        assertEquals("Preps", preps.getSectName());
        // Preps opens its description with all 3 categories in the FullSection.
        assertEquals(3, preps.getAllCategories().size());
        click(menu, R.id.Stocks);
        Intent listing = started(menu, Listing.class);
        // Stocks opens its category Listing directly with indicator 1, the same branch goNext
        // uses.
        assertEquals(1, listing.getIntExtra("indicator", 0));
        assertEquals("Stocks", ((FullSection) listing.getParcelableExtra("passedSection")).getSectName());
    }

    @Test
    public void aSectionFileThatCannotBeReadShowsAnError() throws Exception {
        MainMenu menu = menu();
        // The file is removed after the menu is shown, so only the button's read fails.
        Files.delete(new File(sectionDir(), "Rice.xml").toPath());
        click(menu, R.id.Rice);
        assertEquals("Connection error", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        started(menu, HomeView.class);
    }

    @Test
    public void searchRefusesShortTermsAndFindsSubcategoriesAndTechniques() throws Exception {
        MainMenu menu = menu();
        // Two letters are refused, while a longer term with no match gets "No Results".
        search(menu, "eg");
        assertEquals("No valid search term", dialogTitle());
        search(menu, "zzzz");
        assertEquals("No Results", dialogTitle());
        search(menu, "STOCK");
        Intent results = started(menu, searchListing.class);
        // The term is passed on in lower case, so matching does not depend on case.
        assertEquals("stock", results.getStringExtra("searchTerm"));
        ArrayList<RecipeSubCategory> subcategories = results.getParcelableArrayListExtra("allSubsections");
        assertEquals(3, subcategories.size());
        assertEquals(1, results.getParcelableArrayListExtra("allLevel2s").size());
    }

    @Test
    public void theQuizStartsOnlyAfterYes() throws Exception {
        MainMenu menu = menu();
        menu.QuizPressed(null);
        // The negative button starts nothing, and only yes opens the quiz.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        menu.QuizPressed(null);
        press(DialogInterface.BUTTON_POSITIVE);
        started(menu, QuizMainLayout.class);
    }

    @Test
    public void sendAQueryOpensItsScreen() throws Exception {
        MainMenu menu = menu();
        menu.QueryPressed(null);
        started(menu, SendAQuery.class);
    }
}
