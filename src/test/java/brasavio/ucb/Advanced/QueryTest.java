/*
 * Goes from MainMenu's query button to SendAQuery and checks the three outcomes of sendQuery. An
 * empty box gives a Missing Query dialog, and text with no mail app gives No app found. Once a
 * SENDTO handler for the address is installed, the query is sent as EXTRA_TEXT.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SendAQuery mails the query where an app can. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends AppTestBase {

    @Test
    public void aQueryIsMailedWhereAnAppCanAndRefusedWhenEmpty() throws Exception {
        MainMenu menu = menu();
        menu.QueryPressed(null);
        SendAQuery query = follow(menu, SendAQuery.class);
        query.sendQuery(null);
        assertEquals("Missing Query", dialogTitle());
        type(query, R.id.QueryTextfield, "How long should a brown stock simmer?");
        query.sendQuery(null);
        assertEquals("No app found", dialogTitle());
        // The handler is installed for the same mailto address that the app's intent is checked to
        // carry below.
        installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:queries@example.com")), "com.example.Mail");
        query.sendQuery(null);
        Intent mail = shadowOf(query).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:queries@example.com", mail.getDataString());
        assertEquals("How long should a brown stock simmer?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
