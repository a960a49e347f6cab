/*
 * Helpers shared by the screen tests under Robolectric. A test may run the HTTP server from
 * AppServer with a users file and the data folder, and the server is stopped after each test.
 * menu() copies that folder into the app's files as the section cache, cuts the network, grants
 * storage and starts MainMenu. From there, the chained helpers walk one screen at a time down to
 * Julienne or to search results. Each step checks the next started intent and starts that screen
 * with the same intent. Dialogs are read only after the main looper has run its queued work.
 */
package brasavio.ucb.Advanced;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

/** What the tests share: the stand-in server, the cached section files, dialogs and screens. */
abstract class AppTestBase {
    /**
     * The users file handed to the server for login checks.
     */
    static final File USERS = new File("stubs/server/users.txt");
    /**
     * The section files, both served by the server and copied as the cache.
     */
    static final File DATA = new File("stubs/server/data");
    HttpServer server;

    @After
    public void stopServer() {
        // server stays null in tests that never start one; stop(0) shuts it down without waiting.
        if (server != null) server.stop(0);
    }

    void startServer(File users) throws Exception {
        server = AppServer.start(AppServer.PORT, users, DATA);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Where MainMenu keeps the section files (external storage is not mounted here). */
    static File sectionDir() {
        return new File(app().getFilesDir(), "UCB");
    }

    static void cacheSections() throws Exception {
        sectionDir().mkdirs();
        for (File f : DATA.listFiles()) {
            // REPLACE_EXISTING lets menu() run more than once in one test, as the chained helpers
            // do.
            Files.copy(f.toPath(), new File(sectionDir(), f.getName()).toPath(), REPLACE_EXISTING);
        }
    }

    static void offline() {
        // A null active network makes the app's connectivity checks see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** MainMenu offline on the cached section files. */
    static MainMenu menu() throws Exception {
        // Files, network state and permission are set first because setup() runs the screen's
        // create, start and resume at once.
        cacheSections();
        offline();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(MainMenu.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for AQuery, which answers on the main looper. */
    static void await(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 seconds, before the assertion
        // fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog dialog() {
        idle();
        // The most recently shown dialog, which can be one left from an earlier step. The idle
        // first lets a dialog whose show was posted appear.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogTitle() {
        AlertDialog d = dialog();
        return d == null ? null : String.valueOf(shadowOf(d).getTitle());
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent started(Activity from, Class<?> screen) {
        // Each call takes the oldest intent not yet read, so every start must be read in the order
        // it happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks that `from` started `screen` and brings that screen up with the same intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The same intent is used, so the screen's extras reach its onCreate as they would on a
        // device.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /**
     * A null view and id 0 mean the list's item listener gets only the position to work with.
     */
    static void tap(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(null, position, 0);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Installs an app that answers `intent`, under the given activity name. */
    static void installApp(Intent intent, String activityName) {
        // Registered in the shadow package manager, the ResolveInfo makes resolveActivity find an
        // app for this intent. The package is set on both the activity and its application info.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.app";
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.app";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void assertGoesHome(Activity from) {
        Intent home = started(from, MainMenu.class);
        // The flags must match exactly, so any extra flag on the home intent fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(from.isFinishing());
    }

    /** Searches from MainMenu's search dialog. */
    static void search(MainMenu menu, String term) {
        // The search dialog's view is the EditText itself, and its positive button runs the
        // search.
        click(menu, R.id.Search);
        ((EditText) shadowOf(dialog()).getView()).setText(term);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The screens on the way from MainMenu to Preps > Knife Skills > Vegetable Cuts > Julienne. */
    static Listing categories(int sectionButton) throws Exception {
        MainMenu menu = menu();
        // Only a section button that opens a description screen fits here, as Preps and Soups do.
        click(menu, sectionButton);
        SectionCategoryDescription section = follow(menu, SectionCategoryDescription.class);
        section.goNext(null);
        return follow(section, Listing.class);
    }

    /** Preps > Knife Skills: its description screen. */
    static CategoryDescription knifeSkills() throws Exception {
        Listing categories = categories(R.id.Preps);
        // Row 0 of the Preps categories is Knife Skills; the helpers below also take row 0 at each
        // step.
        tap(categories, R.id.ListContent, 0);
        return follow(categories, CategoryDescription.class);
    }

    static Listing knifeSkillsSubcategories() throws Exception {
        CategoryDescription knifeSkills = knifeSkills();
        knifeSkills.goNext(null);
        return follow(knifeSkills, Listing.class);
    }

    static SubCategoryDescription vegetableCuts() throws Exception {
        Listing subcategories = knifeSkillsSubcategories();
        tap(subcategories, R.id.ListContent, 0);
        return follow(subcategories, SubCategoryDescription.class);
    }

    static Listing vegetableCutsTechniques() throws Exception {
        SubCategoryDescription cuts = vegetableCuts();
        cuts.goNext(null);
        return follow(cuts, Listing.class);
    }

    static RecipeDescription julienne() throws Exception {
        Listing techniques = vegetableCutsTechniques();
        tap(techniques, R.id.ListContent, 0);
        return follow(techniques, RecipeDescription.class);
    }

    static searchListing results(String term) throws Exception {
        MainMenu menu = menu();
        search(menu, term);
        return follow(menu, searchListing.class);
    }
}
