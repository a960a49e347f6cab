/*
 * Tests HomeView's login. It covers the field and network checks, and a good login that writes
 * UCB/loginfile.txt and opens MainMenu. It also covers a wrong password and a server that fails. A
 * launch with the login file already present goes straight to MainMenu. ParseTimeCheck is called
 * directly with a time XML to test the timestamp it posts and its handling of missing XML. The
 * login answer arrives asynchronously, so the tests wait for it with await.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** HomeView's login against the stand-in login server, staying logged in, and the time-server path. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private static File loginFile() {
        return new File(app().getFilesDir(), "UCB/loginfile.txt");
    }

    private HomeView login(String user, String password) {
        // startLogin is called directly; whatever it triggers over the network ends later, so
        // callers poll with await.
        HomeView home = start(HomeView.class);
        type(home, R.id.UsernameTextfield, user);
        type(home, R.id.PasswordTextfield, password);
        home.startLogin(null);
        return home;
    }

    @Test
    public void missingFieldsAndOfflineEachShowTheirDialog() {
        login("", "souffle");
        assertEquals("Missing Username", dialogTitle());
        login("chef", "");
        assertEquals("Missing Password", dialogTitle());
        // The field checks come before the network check, so going offline only matters once both
        // fields are filled.
        offline();
        login("chef", "souffle");
        assertEquals("Please connect to the internet.", dialogTitle());
        assertFalse(loginFile().exists());
    }

    @Test
    public void goodCredentialsWriteTheLoginFileAndOpenMainMenu() throws Exception {
        startServer(USERS);
        final HomeView home = login("chef", "souffle");
        await(() -> home.isFinishing());
        started(home, MainMenu.class);
        assertTrue(loginFile().exists());
    }

    @Test
    public void wrongPasswordShowsIncorrectDetails() throws Exception {
        startServer(USERS);
        login("chef", "omelette");
        await(() -> "Incorrect Details".equals(dialogTitle()));
        assertFalse(loginFile().exists());
    }

    @Test
    public void serverFailureShowsServerError() throws Exception {
        // A users file that does not exist, with which the test expects the "Server Error" dialog.
        startServer(new File("stubs/server/no-such-users.txt"));
        login("chef", "souffle");
        await(() -> "Server Error".equals(dialogTitle()));
    }

    @Test
    public void aLaunchWithTheLoginFileOpensMainMenuAtOnce() throws Exception {
        loginFile().getParentFile().mkdirs();
        loginFile().createNewFile();
        HomeView home = start(HomeView.class);
        started(home, MainMenu.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverTimeWithDaylightSavingSignsAnHourAheadAndLogsIn() throws Exception {
        // A one-slot array lets the handler lambda store the posted form for the assertion at the
        // end.
        final Map<?, ?>[] posted = new Map<?, ?>[1];
        // A hand-built server records the form and answers with the status from AppServer.login
        // and a body of "{}".
        server = HttpServer.create(new InetSocketAddress("localhost", AppServer.PORT), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = AppServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            posted[0] = form;
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(AppServer.login(form, USERS), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final HomeView home = start(HomeView.class);
        type(home, R.id.UsernameTextfield, "chef");
        type(home, R.id.PasswordTextfield, "souffle");
        // With dstOffset 1.0 the expected Timestamp is now in seconds plus 3600. It is taken
        // before the call, and up to 5 seconds of drift are allowed.
        long hourAhead = System.currentTimeMillis() / 1000 + 3600;
        home.ParseTimeCheck("time", new XmlDom("<geonames><timezone><dstOffset>1.0</dstOffset></timezone></geonames>"), new AjaxStatus());
        await(() -> home.isFinishing());
        started(home, MainMenu.class);
        assertTrue(Math.abs(Long.parseLong((String) posted[0].get("Timestamp")) - hourAhead) < 5);
    }

    @Test
    public void serverTimeWithoutXmlShowsTheLoadingError() {
        HomeView home = start(HomeView.class);
        // A null XML with status 404 shows the error and starts no screen.
        home.ParseTimeCheck("time", null, new AjaxStatus().code(404));
        assertEquals("XML Loading Error", dialogTitle());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
