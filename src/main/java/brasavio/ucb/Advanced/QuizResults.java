package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the score for a finished quiz. It passes the same question and index lists on to
 * QuizQuestionListing.
 */
public class QuizResults extends ActionBarActivity {
    //private variables
    private ArrayList<String> givenquestions;
    private ArrayList<Integer> answerList;

    //on create method of this activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //hide ActionBar
        setContentView(R.layout.activity_quiz_results); //set the content view to this view
        //get the bundle extras
        Bundle b = getIntent().getExtras();
        // getInt returns 0 if the extra is missing, which would show zero correct.
        Integer corrCount = b.getInt("correctCount");
        givenquestions = b.getStringArrayList("givenquestions");
        answerList= b.getIntegerArrayList("correctindexes");
        //display the data above in text views
        TextView corrText = (TextView)findViewById(R.id.CorrectCountText);
        corrText.setText(""+corrCount);
        TextView incorrText = (TextView)findViewById(R.id.InCorrectCountText);
        // The incorrect count assumes exactly ten questions. For example, 7 correct gives 3
        // incorrect.
        incorrText.setText(""+(10-corrCount));
        //update the image to suit what the user got
        ImageView resultImage = (ImageView)findViewById(R.id.ChefImage);
        //if they got less than or equal to than 4 display bad result
        if(corrCount<=4)
            resultImage.setImageResource(R.drawable.quizbadresult);
        //else display a good result
        else
            resultImage.setImageResource(R.drawable.quizgoodresult);
    }

    //method to go back to the home page
    public void goHome(View view){
        Intent intent = new Intent(this,MainMenu.class);
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }

    //method to try the quiz again by repeating the process of creating an intent and start quiz again
    public void tryAgain(View view){
        Intent intent = new Intent(this,QuizMainLayout.class);
        startActivity(intent);
        finish();
    }

    //method to display the question text and the answers of the questions that the user got wrong
    public void whereWrong(View view){
        //start the next activity with the extra variables needed put in to an intent
        Intent intent = new Intent(this,QuizQuestionListing.class);
        intent.putExtra("givenquestions",givenquestions);
        intent.putExtra("correctindexes",answerList);
        startActivity(intent);
    }

    //method to go to the main menu when the android back button is used instead of the custom button in the app
    @Override
    public void onBackPressed(){
        // Back goes to the menu instead of the previous screen, because the quiz activity was
        // already finished.
        Intent intent = new Intent(this,MainMenu.class);
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
