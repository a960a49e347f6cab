/*
 * One quiz question read from res/raw/quiz_xml: its text, its two or three choices and the text of
 * the right choice.
 */
package resource.classes;

import java.util.ArrayList;

public class Question {

    private String questionText;
    private ArrayList<String> answers;
    private String correctAnswer;

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getQuestionText() {
        return questionText;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
