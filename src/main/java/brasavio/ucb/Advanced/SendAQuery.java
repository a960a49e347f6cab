/*
 * Validates the typed query and then either warns through a CreateDialog or hands an email app a
 * mailto intent with a fixed subject and the query as its body. The title comes from
 * InnerScreen.show, and home and back come from InnerScreen.
 */
package brasavio.ucb.Advanced;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import resource.classes.CreateDialog;

/**
 * Lets the user write a query and send it by email to the address in R.string.queryEmail.
 */
public class SendAQuery extends InnerScreen {
    /**
     * Built once in onCreate and reused for both warnings that sendQuery can raise.
     */
    private CreateDialog dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.layout.activity_send_a_query, "Send a Query");
        dia = new CreateDialog();
    }

    public void sendQuery(View view) {
        EditText queryText = (EditText) findViewById(R.id.QueryTextfield);
        // matches("") is true only for an empty field, so a query of spaces alone still goes on to
        // be mailed.
        if (queryText.getText().toString().matches("")) {
            dia.buildDialog(this, "Missing Query", "Please enter a query").show();
        } else {
            // ACTION_SENDTO with a mailto: URI is answered only by apps that handle that scheme.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.queryEmail)));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Query from the UCB Advanced App");
            intent.putExtra(Intent.EXTRA_TEXT, queryText.getText().toString());
            // Mailed where an app can send it, as PhotoPreview.shareEmail does.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                dia.buildDialog(this, "No app found", "No app has been found for sending email").show();
            }
        }
    }
}
