/*
 * Runs one lesson, asking its questions one at a time and then saving and showing the result.
 * onCreate reads choice questions, fill-in questions and hints from the JSON asset named after the
 * lesson id, merges the two question lists and sorts them by id. showQuestion resets the
 * per-question state and hands off to showChoice or showFill; a tapped option or checkFill then
 * calls answered, which stores the decorated HTML and turns the shared Next button into Next or
 * Finish. The Next handler reads the answered flag to choose between checking a fill answer,
 * moving on and finishLesson, which saves the score, shows the summary and, without a purchase, an
 * ad.
 */
package com.dorverio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorverio.adapter.LessonsAdapter;
import com.dorverio.dom.AbstractQuestion;
import com.dorverio.dom.Award;
import com.dorverio.dom.FillQuestion;
import com.dorverio.dom.Hint;
import com.dorverio.dom.Question;
import com.dorverio.loader.AdHolder;
import com.dorverio.loader.FillQuestionLoader;
import com.dorverio.loader.HintLoader;
import com.dorverio.loader.QuestionLoader;
import com.dorverio.ui.OptionButton;
import com.dorverio.ui.SummaryDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Asks the questions of the lesson named by the "lesson" extra one at a time, then saves and
 * shows the result.
 */
public class LessonActivity extends AppCompatActivity {
    /**
     * HTML colour strings handed to the question decoration methods, one for the right text and
     * one for the wrong text.
     */
    public static final String GOOD_COLOR = "#2E7D32";
    public static final String BAD_COLOR = "#C62828";

    private String lessonId;
    /**
     * Starts empty because both loaders append to it in onCreate.
     */
    private List<AbstractQuestion> questions = new ArrayList<>();
    private Map<String, Hint> hints;
    /**
     * One decorated HTML answer per question index, filled by answered and passed whole to
     * SummaryDialog at the end.
     */
    private String[] answers;
    /**
     * Index into questions of the question on screen; it only grows, by one per Next after an
     * answer.
     */
    private int current;
    /**
     * Count of right answers, raised at most once per question because answered disables the
     * options afterwards.
     */
    private int correct;
    /**
     * False from showQuestion until answered runs; the Next handler branches on it.
     */
    private boolean answered;

    private TextView questionView;
    private LinearLayout options;
    private TextView hintView;
    private Button next;
    private EditText input;
    /**
     * Set by showFill to the blank of the last line that has one, together with its EditText;
     * checkFill reads only these two.
     */
    private FillQuestion.Blank blank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // The id comes from the "lesson" extra that MenuActivity puts on the intent, so the id
        // "to_be" gives the asset "to_be.json", which is read by all three loaders.
        lessonId = getIntent().getStringExtra("lesson");
        String file = lessonId + ".json";
        try {
            questions.addAll(QuestionLoader.loadQuestions(this, file));
            questions.addAll(FillQuestionLoader.loadQuestions(this, file));
            hints = HintLoader.loadHints(this, file);
        } catch (Exception e) {
            // A loading failure is rethrown unchecked, so the activity fails to start instead of
            // showing a partial lesson.
            throw new RuntimeException(e);
        }
        // Merges the two loaded lists into one asking order, so choice ids 1 and 2 and a fill id 3
        // are asked as 1, 2, 3.
        Collections.sort(questions, new Comparator<AbstractQuestion>() {
            @Override
            public int compare(AbstractQuestion a, AbstractQuestion b) {
                return Integer.compare(a.getId(), b.getId());
            }
        });
        // Sized only after loading so that every question index has a slot.
        answers = new String[questions.size()];

        questionView = findViewById(R.id.question);
        options = findViewById(R.id.options);
        hintView = findViewById(R.id.hint);
        next = findViewById(R.id.next);

        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the hint of the question on screen by its hint key; the dialog shows
                // the hint's name as the title and its toString as HTML.
                Hint hint = hints.get(questions.get(current).getHint());
                new AlertDialog.Builder(LessonActivity.this, R.style.AlertDialogTheme)
                        .setTitle(hint.getName())
                        .setMessage(Html.fromHtml(hint.toString()))
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fill question can reach this branch, since showChoice hides Next until an
                // option has been tapped.
                if (!answered) {
                    checkFill();
                } else if (current + 1 < questions.size()) {
                    current++;
                    showQuestion();
                } else {
                    finishLesson();
                }
            }
        });
        showQuestion();
    }

    private void showQuestion() {
        AbstractQuestion question = questions.get(current);
        // Reset first, so that Next checks the new question rather than skipping it.
        answered = false;
        // Drops the buttons or rows of the previous question before the new ones are added.
        options.removeAllViews();
        hintView.setText(Html.fromHtml("<u>Hint: " + question.getHint() + "</u>"));
        if (question instanceof Question) {
            showChoice((Question) question);
        } else {
            showFill((FillQuestion) question);
        }
    }

    private void showChoice(final Question question) {
        questionView.setText(Html.fromHtml(question.getObfuscatedQuestion()));
        // A choice is answered by tapping an option, so Next stays hidden until answered makes it
        // visible.
        next.setVisibility(View.INVISIBLE);
        // Copies the fake options so that adding the right option leaves the question's own list
        // untouched; two fakes plus the right one give the three buttons the tests expect,
        // shuffled anew each time.
        List<String> choices = new ArrayList<>(question.getFakeOptions());
        choices.add(question.getCorrectOption());
        Collections.shuffle(choices);
        for (final String choice : choices) {
            final OptionButton button = new OptionButton(this);
            button.setText(choice);
            button.setAllCaps(false);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.option_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answer;
                    if (choice.equals(question.getCorrectOption())) {
                        correct++;
                        answer = question.getSuccessDecoratedQuestion(GOOD_COLOR);
                    } else {
                        // Marks the tapped button, and the decorated question names the wrong
                        // choice alongside the right one.
                        button.setError(true);
                        answer = question.getErrorDecoratedQuestion(GOOD_COLOR, BAD_COLOR, choice);
                    }
                    answered(answer);
                }
            });
            options.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void showFill(FillQuestion question) {
        questionView.setText("Fill in the blank:");
        // On a fill question Next starts as "Check"; its first click runs checkFill because
        // answered is false.
        next.setText("Check");
        next.setVisibility(View.VISIBLE);
        for (FillQuestion.Line line : question.getLines()) {
            LinearLayout row = new LinearLayout(this);
            row.addView(text(line.textBefore));
            // Each line becomes one horizontal row; textAfter is added only to a line that has a
            // blank.
            if (line.blank != null) {
                blank = line.blank;
                input = new EditText(this);
                // The field width comes from the blank in ems, and its hint is the blank's hint
                // text.
                input.setEms(blank.getEms());
                input.setHint(blank.hint);
                row.addView(input);
                row.addView(text(line.textAfter));
            }
            options.addView(row);
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    private void checkFill() {
        FillQuestion question = (FillQuestion) questions.get(current);
        // Trimmed before the comparison, so "  ARE " is stored as "ARE" and matches "are" below,
        // ignoring case.
        blank.userAnswer = input.getText().toString().trim();
        boolean success = false;
        // Success when any accepted answer matches; the loop does not stop at the first match.
        for (String answer : blank.answers) {
            if (answer.equalsIgnoreCase(blank.userAnswer)) success = true;
        }
        String answer;
        if (success) {
            correct++;
            answer = question.getDecoratedQuestion(GOOD_COLOR, BAD_COLOR, true, blank.userAnswer, blank.firstAnswer);
            // Lists the accepted answers other than the one typed, so "'s sleeping" adds "Also
            // right: is sleeping".
            String another = question.getAnotherExpected(blank.userAnswer);
            if (!another.isEmpty()) answer += "<br/><small>Also right: " + another + "</small>";
        } else {
            answer = question.getDecoratedQuestion(GOOD_COLOR, BAD_COLOR, false, blank.userAnswer, blank.firstAnswer);
            String expected = question.getExpectedAnswersStr();
            if (!expected.isEmpty()) answer += "<br/><small>Right answers: " + expected + "</small>";
        }
        // Removes the rows, and with them the input field, so the decorated sentence replaces the
        // form.
        options.removeAllViews();
        answered(answer);
    }

    private void answered(String answer) {
        // Sets the flag first so the next Next click advances instead of checking again.
        answered = true;
        answers[current] = answer;
        questionView.setText(Html.fromHtml(answer));
        // Disables the remaining option buttons so that a second tap cannot count a choice twice.
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setEnabled(false);
        }
        // With 3 questions, current 0 and 1 give "Next" and current 2 gives "Finish".
        next.setText(current + 1 < questions.size() ? "Next" : "Finish");
        next.setVisibility(View.VISIBLE);
    }

    private void finishLesson() {
        int total = questions.size();
        // The keys are "<lessonId>.correct", ".total" and ".award", which MenuActivity.showLessons
        // reads back to draw each row; for 2 right of 3, Award.forScore gives BRONZE because 20 <
        // 24 but 4 >= 3.
        SharedPreferences.Editor results = getSharedPreferences(MenuActivity.RESULTS, MODE_PRIVATE).edit();
        results.putInt(lessonId + ".correct", correct);
        results.putInt(lessonId + ".total", total);
        results.putString(lessonId + ".award", Award.forScore(correct, total).name());
        // apply writes in the background; the menu reads the values when it resumes.
        results.apply();

        SummaryDialog summary = new SummaryDialog(this, answers, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Closing the summary ends the lesson and returns to the menu.
        summary.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        summary.show();

        // Uses the same purchase flag under which MenuActivity skips loading the ad.
        if (!getSharedPreferences(LessonsAdapter.PREF_FILE, MODE_PRIVATE).getBoolean(LessonsAdapter.PURCHASE_KEY, false)) {
            AdHolder.getInstance().showAd(this);
        }
    }
}
