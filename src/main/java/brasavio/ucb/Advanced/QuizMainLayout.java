package brasavio.ucb.Advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import resource.classes.CreateDialog;
import resource.classes.Question;

/**
 * Runs a ten-question quiz. QuestionCounter is the zero-based index of the question on screen (0
 * to 9). Each answer click is scored before the view moves on, and the results go to QuizResults.
 */
public class QuizMainLayout extends ActionBarActivity {
    private static final String TAG = QuizMainLayout.class.getSimpleName(); //sets a tag for debugging
    //private variables used
    private TextView numberBox;
    private TextView questionText;
    private TextView answer1,answer2,answer3;
    /**
     * Holds the text of each question answered, in order. Position i matches QuestionCounter value
     * i, so the indexes in correctindexes point into this list.
     */
    private ArrayList<String> givenQuestions;
    private ArrayList<Question> generatedQuestions;
    /**
     * Zero-based positions of correctly answered questions. For example, right answers on the
     * first and third questions give [0, 2].
     */
    private ArrayList<Integer> correctindexes;
    /**
     * correctCounter always equals correctindexes.size(), since checkAnswer updates both together.
     */
    private int QuestionCounter,correctCounter;
    private CreateDialog dia;

    //on create of this activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hides the default action bar
        getSupportActionBar().hide();
        //sets the content to this view
        setContentView(R.layout.activity_quiz_main_layout);
        //initilises all the variables
        givenQuestions = new ArrayList<String>();
        correctindexes = new ArrayList<Integer>();
        // The flow reads positions 0 to 9 of this list, so the XML resource must supply at least
        // ten questions.
        generatedQuestions = getRandomQuestions();
        QuestionCounter = 0;
        correctCounter = 0;
        dia = new CreateDialog();
        //shuffles the array of questions to make sure this is random
        Collections.shuffle(generatedQuestions);
        //call to method
        loadFirstQuestion();
    }

    //method to go home back to main menu
    public void goHome(View view){
        // A counter of 9 or less means a question is still on screen, so leaving asks for
        // confirmation first.
        if(QuestionCounter <= 9){
            //if the user has gotten to less than question 10 create a confirmation dialog
            MaterialDialog.Builder builder = dia.buildDialog(this,"Are you sure?","This quiz is in progress are you sure you want to exit?","YES","NO");
            //add the callback to the positive and negative button
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent(QuizMainLayout.this,MainMenu.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MainMenu and removes the
                    // quiz screens above it, rather than stacking a new menu.
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
                    //start the main menu activity and end this one
                    startActivity(intent);
                    // The transition must be set right after startActivity or finish to take
                    // effect on this switch.
                    overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
                    finish();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    //stay here and cancel dialog
                }
            });
            builder.show();
        }else{
            //if the user has gone to question 10 don't give confirmation dialog
            Intent intent = new Intent(this,MainMenu.class);
            intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
            //go straight to this activity and end this one
            startActivity(intent);
            overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
            finish();
        }
    }

    //method to read all the questions from the xml, returns null if none were read
    public ArrayList<Question> getRandomQuestions(){
        ArrayList<Question> questionStore = new ArrayList<Question>(); //create arraylist to store questions in
        Question tempQuestion = null; //create temp question object
        //gets the .xml as raw resource, closed when the reading ends
        try (InputStream resourceQuiz = getApplicationContext().getResources().openRawResource(R.raw.quiz_xml)) {
            // Only the most recent TEXT event is kept. Each closing tag uses whatever text came
            // last, so whitespace between tags can overwrite it.
            String tempText = "";
            ArrayList<String> tempAnswers = null;
            //init xml reader stuff
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(resourceQuiz,null);
            int type = xpp.getEventType();
            //while there are still more tags to read/iterate
            while(type != XmlPullParser.END_DOCUMENT){
                // getName() is null for TEXT events, so tagname is only dereferenced in the
                // START_TAG and END_TAG branches.
                String tagname = xpp.getName();
                switch(type){
                    case XmlPullParser.START_TAG:
                        //if the tag is a question tag
                        if(tagname.equalsIgnoreCase("question")){
                            tempQuestion = new Question();
                            // A new answer list per question keeps choices from carrying over
                            // between questions.
                            tempAnswers = new ArrayList<String>();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        //get the text inbetween the tags
                        tempText = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        //if it is the question tag end add the answers to the question and store it
                        if(tagname.equalsIgnoreCase("question")){
                            tempQuestion.setAnswers(tempAnswers);
                            // The question is stored only when its closing tag is reached, after
                            // all its children are set.
                            questionStore.add(tempQuestion);
                        }//if it is the question text tag
                        else if(tagname.equalsIgnoreCase("quest")){
                            tempQuestion.setQuestionText(tempText);
                            // The text is cleared after <quest> so the question text is not reused
                            // as the next value.
                            tempText = "";
                        }
                        else if(tagname.equalsIgnoreCase("choice")){
                            tempAnswers.add(tempText);
                        }
                        else if (tagname.equalsIgnoreCase("ans")){
                            tempQuestion.setCorrectAnswer(tempText);
                        }
                        break;
                    default:
                        break;
                }
                type = xpp.next();
            }
        }
        catch (XmlPullParserException e){
            //if there is an issue log an error
            Log.i(TAG,e.getMessage());
        }
        catch (IOException e){
            //if there is an issue log an error
            Log.i(TAG,e.getMessage());
        }

        // An empty result is turned into null.
        if(questionStore.size() <= 0)
            questionStore = null;
        return questionStore;
    }


    //method to load first question
    public void loadFirstQuestion(){
        //get text views needed
        questionText = (TextView) findViewById(R.id.questionContentText);
        numberBox = (TextView) findViewById(R.id.QuestionNumber);
        answer1 = (TextView) findViewById(R.id.Answer1Text);
        answer2 = (TextView) findViewById(R.id.Answer2Text);
        answer3 = (TextView) findViewById(R.id.Answer3Text);
        //third answer not displayed by default
        answer3.setVisibility(TextView.INVISIBLE);
        //set question number
        numberBox.setText(""+(QuestionCounter+1));
        //get the current question at the current question counter position and set the question text and answers.
        Question currentquestion = generatedQuestions.get(QuestionCounter);
        questionText.setText(currentquestion.getQuestionText());
        answer1.setText(currentquestion.getAnswers().get(0));
        answer2.setText(currentquestion.getAnswers().get(1));
        //if the question has got 3 answers to choose from make the third answer visibility visible
        if(currentquestion.getAnswers().size() > 2){
            answer3.setVisibility(TextView.VISIBLE);
            answer3.setText(currentquestion.getAnswers().get(2));
        }
    }

    //method to move onto the next question when they click on an answer
    public void movetoNextQuestion(View view){
        //add the current question to list of givenquestions array
        givenQuestions.add(generatedQuestions.get(QuestionCounter).getQuestionText());
        //if the user has got to question 10 we do not need to update the question text but do need to check answer whether they
        //got it right
        if(QuestionCounter == 9){
            Question checkQuestion = generatedQuestions.get(QuestionCounter);
            //check answer
            checkAnswer(view, checkQuestion);
            //moved to the results page
            finishedQuiz();
        } else { //else continue so update the current question with a new one and check if user got the question right
            //check answer
            Question checkQuestion = generatedQuestions.get(QuestionCounter);
            // Scoring must happen before the increment, because checkAnswer records
            // QuestionCounter as the index.
            checkAnswer(view, checkQuestion);
            //increment question counter
            QuestionCounter++;
            numberBox.setText(""+(QuestionCounter+1));
            //get the current question and update the textviews
            Question currentquestion = generatedQuestions.get(QuestionCounter);
            questionText.setText(currentquestion.getQuestionText());
            answer1.setText(currentquestion.getAnswers().get(0));
            answer2.setText(currentquestion.getAnswers().get(1));
            //if the question has got 3 answers to choose from make the third answer visibility visible
            if(currentquestion.getAnswers().size() > 2){
                answer3.setVisibility(TextView.VISIBLE);
                answer3.setText(currentquestion.getAnswers().get(2));
            } else {
                //otherwise hide the third answer left over from the previous question
                answer3.setVisibility(TextView.INVISIBLE);
            }
        }

    }

    //method to check if the answer the user has given is correct
    public void checkAnswer(View view, Question currentquestion){
        String answerGiven;
        //get in the text of the option the user clicked on
        if(view.getId() == R.id.Answer1Box){
            answerGiven = (String) answer1.getText();
        }else if(view.getId() == R.id.Answer2Box){
            answerGiven = (String) answer2.getText();
        }else{
            answerGiven = (String) answer3.getText();
        }
        //if correct answer in the xml matches what the user gave increment the correct count and add the index to the list
        if(answerGiven.equals(currentquestion.getCorrectAnswer())){
            correctCounter++;
            correctindexes.add(QuestionCounter);
        }
    }

    //method to move to the quiz results page.
    public void finishedQuiz(){
        //create intent to results. put the list of given questions and correct indexes and the correct count and start the activity
        Intent intent = new Intent(this,QuizResults.class);
        intent.putExtra("givenquestions",givenQuestions);
        intent.putExtra("correctindexes",correctindexes);
        intent.putExtra("correctCount",correctCounter);
        startActivity(intent);
        overridePendingTransition(R.layout.slide_in_right,R.layout.slide_out_left);
        // finish() removes the quiz from the back stack, so Back from the results cannot return to
        // an answered quiz.
        finish();
    }

    //method used when the user uses the default android back button instead of the custom one made in the app
    @Override
    public void onBackPressed(){
        //if question is in progress
        if(QuestionCounter <= 9){
            //make the confirmation dialog and set callback
            MaterialDialog.Builder builder = dia.buildDialog(this,"Are you sure?","This quiz is in progress are you sure you want to exit?","YES","NO");
            //add the callback to the positive and negative button
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent(QuizMainLayout.this,MainMenu.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP); // <-- use both flags
                    //go to the main menu and stop this activity
                    startActivity(intent);
                    overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
                    finish();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    //stay here and dismiss dialog
                }
            });
            builder.show();
        }else{
            //when question is complete automatically go back to previous so call super method and call method to do transition
            super.onBackPressed();
            overridePendingTransition(R.layout.slide_in_left,R.layout.slide_out_right);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_main_layout, menu);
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
