/*
 * Plays whole ten-question quizzes through play and checks the results counts and the chef image
 * for five and four right answers. It also checks the review list's tick or cross per question,
 * that leaving mid-quiz asks for confirmation, and that tryAgain starts a new quiz.
 */
package brasavio.ucb.Advanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resource.classes.Question;

/** The quiz: ten questions from res/raw/quiz_xml, the results and the review. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestBase {
    /**
     * Boxes and texts are paired by index: a box is clicked and the text with the same index is
     * read.
     */
    private static final int[] BOXES = {R.id.Answer1Box, R.id.Answer2Box, R.id.Answer3Box};
    private static final int[] TEXTS = {R.id.Answer1Text, R.id.Answer2Text, R.id.Answer3Text};

    /** Answers the first `right` questions rightly and the rest wrongly. */
    private static QuizResults play(int right) {
        QuizMainLayout quiz = start(QuizMainLayout.class);
        Map<String, String> answers = new HashMap<>();
        // Maps each question's text to its correct answer, so the question on screen can be looked
        // up by the text it shows.
        for (Question q : quiz.getRandomQuestions()) {
            answers.put(q.getQuestionText(), q.getCorrectAnswer());
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i + 1), text(quiz, R.id.QuestionNumber));
            String correct = answers.get(text(quiz, R.id.questionContentText));
            for (int box = 0; box < 3; box++) {
                boolean isCorrect = correct.equals(text(quiz, TEXTS[box]));
                // A hidden answer is never picked. Because < binds before ==, this chooses the
                // correct answer while i is below right and a wrong one after that: with right 4,
                // questions 1 to 4 are answered rightly and 5 to 10 wrongly. If no box matches,
                // nothing is clicked and the next question-number check fails.
                if (quiz.findViewById(TEXTS[box]).getVisibility() == View.VISIBLE && isCorrect == i < right) {
                    click(quiz, BOXES[box]);
                    break;
                }
            }
        }
        return follow(quiz, QuizResults.class);
    }

    private static int image(ImageView view) {
        // This is the resource the drawable was made from, so it can be compared with R.drawable
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tenAnswersReachTheResultsWithTheirCounts() {
        QuizResults results = play(5);
        assertEquals("5", text(results, R.id.CorrectCountText));
        assertEquals("5", text(results, R.id.InCorrectCountText));
        assertEquals(R.drawable.quizgoodresult, image((ImageView) results.findViewById(R.id.ChefImage)));
    }

    @Test
    public void leavingMidQuizAsksFirst() {
        QuizMainLayout quiz = start(QuizMainLayout.class);
        quiz.goHome(null);
        assertEquals("Are you sure?", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertGoesHome(quiz);
    }

    @Test
    public void theReviewMarksEachQuestionAndTryAgainStartsANewQuiz() {
        QuizResults results = play(4);
        assertEquals("6", text(results, R.id.InCorrectCountText));
        // Four right gives the bad image, where five right above gave the good one.
        assertEquals(R.drawable.quizbadresult, image((ImageView) results.findViewById(R.id.ChefImage)));
        results.whereWrong(null);
        QuizQuestionListing review = follow(results, QuizQuestionListing.class);
        ListView list = (ListView) review.findViewById(R.id.QuizListContent);
        assertEquals(10, list.getCount());
        for (int i = 0; i < 10; i++) {
            ImageView mark = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.tickCross);
            // Review rows follow question order, so the first four are ticked and the other six
            // are crossed.
            assertEquals(i < 4 ? R.drawable.tick : R.drawable.incorrect, image(mark));
        }
        results.tryAgain(null);
        started(results, QuizMainLayout.class);
    }
}
