package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import resource.classes.QuizResultsAdapter;

/**
 * Lists every question the user was given. The adapter receives the correct indexes so it can tell
 * right answers from wrong ones.
 */
public class QuizQuestionListing extends ActionBarActivity {
    private ArrayList<String> givenquestions;
    private ArrayList<Integer> correctindexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_quiz_question_listing);
        //getting all the extras and storing values in new variables so it can be used later
        Bundle b = getIntent().getExtras();
        //get the question text and correct indexes lists from previous activity (quizresults)
        givenquestions = b.getStringArrayList("givenquestions");
        correctindexes = b.getIntegerArrayList("correctindexes");
        //generate the data
        QuizResultsAdapter adapter = new QuizResultsAdapter(this,generateData(),correctindexes);
        //create a ListView and get it by id to set the adapter
        ListView listview = (ListView) findViewById(R.id.QuizListContent);
        listview.setAdapter(adapter);
    }

    //method to generate an arraylist of question text to display in the listview
    public ArrayList<String> generateData(){
        ArrayList<String> items = new ArrayList<String>();
        //if there are four or fewer questions hide the bottombar
        if(givenquestions.size() <= 4){
            //hide the bottom button layout
            View botBar = findViewById(R.id.TableBottomBar);
            // INVISIBLE keeps the bar's space in the layout while hiding it.
            botBar.setVisibility(View.INVISIBLE);
        }
        //for all the questions that the user was given
        for(int i = 0; i < givenquestions.size(); i++){
            //add them to the arraylist items
            items.add(givenquestions.get(i));
        }
        //return items to be displayed
        return items;
    }

    //method to return to home
    public void goHome(View view){
        Intent intent = new Intent(this,MainMenu.class);
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        finish();
    }

    //method to handle default android back button is used
    @Override
    public void onBackPressed(){
        // Returns to QuizResults, which stays on the stack because whereWrong does not finish it.
        super.onBackPressed();
        overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_question_listing, menu);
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
