/*
 * Robolectric tests that drive LessonActivity the way a user does: open a level's menu, tap a row,
 * build the activity from the intent the menu started, then tap options and Next. Questions, hints
 * and answers come from the app's lesson assets, and scores go through the real SharedPreferences.
 * The later tests check the saved score, the summary dialog, the ad log lines and the award shown
 * back in the menu. The helpers here and in the other test classes are static so each test can
 * chain them.
 */
package com.dorverio;

import static com.dorverio.MainActivityTest.logged;
import static com.dorverio.MenuActivityTest.openLevel;
import static com.dorverio.MenuActivityTest.prefs;
import static com.dorverio.MenuActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorverio.ui.OptionButton;
import com.dorverio.ui.SummaryDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The lesson screen: questions, hints and the lesson end. */
@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    /** Opens a lesson from its level's list, as a user does. */
    static LessonActivity openLesson(MenuActivity menu, int position) {
        ((ListView) menu.findViewById(R.id.lessons)).performItemClick(row(menu, position), position, position);
        // Builds the lesson from the intent the menu really started, so its "lesson" extra is the
        // one the row click chose.
        return Robolectric.buildActivity(LessonActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static String question(LessonActivity lesson) {
        return ((TextView) lesson.findViewById(R.id.question)).getText().toString();
    }

    /**
     * Finds an option by its label, because showChoice shuffles the buttons and their positions
     * change from run to run.
     */
    static OptionButton option(LessonActivity lesson, String text) {
        ViewGroup options = lesson.findViewById(R.id.options);
        for (int i = 0; i < options.getChildCount(); i++) {
            OptionButton button = (OptionButton) options.getChildAt(i);
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * A row with a blank holds its text, the field and the trailing text, so the field is the
     * second child; the loop has no end condition and fails with an exception if no such row
     * exists.
     */
    static EditText input(LessonActivity lesson) {
        ViewGroup options = lesson.findViewById(R.id.options);
        for (int i = 0; ; i++) {
            ViewGroup line = (ViewGroup) options.getChildAt(i);
            if (line.getChildCount() > 1) return (EditText) line.getChildAt(1);
        }
    }

    /** Answers the present continuous lesson's two choice questions and types the fill-in answer. */
    static String fillPresentContinuous(MenuActivity menu, String answer) {
        LessonActivity lesson = openLesson(menu, 0);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) lesson.findViewById(R.id.options)).getChildAt(0).performClick();
            next(lesson);
        }
        input(lesson).setText(answer);
        next(lesson);
        // Returns the decorated sentence that checkFill put in place of the question.
        return question(lesson);
    }

    static void next(LessonActivity lesson) {
        lesson.findViewById(R.id.next).performClick();
    }

    @Test
    public void choiceAndFillQuestionsAreCheckedAndDecorated() {
        LessonActivity lesson = openLesson(openLevel(R.id.l_one), 0);
        assertEquals("I ___ a student.", question(lesson));
        assertEquals(3, ((ViewGroup) lesson.findViewById(R.id.options)).getChildCount());
        // Next stays hidden until an option is tapped.
        assertEquals(View.INVISIBLE, lesson.findViewById(R.id.next).getVisibility());
        option(lesson, "am").performClick();
        assertEquals("I am a student.", question(lesson));
        // After the answer, the other options are disabled.
        assertFalse(option(lesson, "is").isEnabled());

        next(lesson);
        OptionButton wrong = option(lesson, "am");
        wrong.performClick();
        assertTrue(wrong.isError());
        assertTrue(question(lesson).contains(" is am twelve years old."));

        next(lesson);
        EditText input = input(lesson);
        assertEquals("verb", input.getHint().toString());
        // Leading and trailing spaces and upper case still count as right and are shown as typed.
        input.setText("  ARE ");
        next(lesson);
        assertEquals("- Where are the children?\u00a0- They ARE in the garden.", question(lesson));
    }

    @Test
    public void fillAnswersTellTheOtherAcceptedAnswers() {
        MenuActivity menu = openLevel(R.id.l_two);
        String wrong = fillPresentContinuous(menu, "was sleeping");
        // A wrong answer shows the expected and the typed text together, then the accepted
        // answers.
        assertTrue(wrong.contains("is sleeping was sleeping"));
        assertTrue(wrong.endsWith("Right answers: is sleeping, 's sleeping"));
        assertTrue(fillPresentContinuous(menu, "'s sleeping").endsWith("Also right: is sleeping"));
    }

    @Test
    public void hintShowsTheQuestionsHint() {
        // Position 1 opens the second lesson of level one.
        LessonActivity lesson = openLesson(openLevel(R.id.l_one), 1);
        TextView hint = lesson.findViewById(R.id.hint);
        assertEquals("Hint: A or an", hint.getText().toString());
        hint.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A or an", shadowOf(dialog).getTitle().toString());
        String text = shadowOf(dialog).getMessage().toString();
        assertTrue(text.startsWith("Rules"));
        assertTrue(text.contains("an before a vowel sound"));
        assertTrue(text.endsWith("an hour"));
    }

    /** Takes the to be lesson with two of its three answers right. */
    static LessonActivity takeToBe(MenuActivity menu) {
        LessonActivity lesson = openLesson(menu, 0);
        // The first "is" is wrong and the second is right, and "are" fills the blank rightly: 2
        // right of 3; the fourth Next, on the last question, finishes the lesson.
        option(lesson, "is").performClick();
        next(lesson);
        option(lesson, "is").performClick();
        next(lesson);
        input(lesson).setText("are");
        next(lesson);
        next(lesson);
        return lesson;
    }

    @Test
    public void lessonEndSavesResultShowsSummaryAndAd() {
        MenuActivity menu = openLevel(R.id.l_one);
        LessonActivity lesson = takeToBe(menu);

        // 2 of 3 is saved with BRONZE: below 80% but at least half.
        assertEquals(2, prefs(MenuActivity.RESULTS).getInt("to_be.correct", 0));
        assertEquals(3, prefs(MenuActivity.RESULTS).getInt("to_be.total", 0));
        assertEquals("BRONZE", prefs(MenuActivity.RESULTS).getString("to_be.award", null));
        assertTrue(logged("TAG", "The ad was shown."));

        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof SummaryDialog);
        ListView answers = summary.findViewById(R.id.result_list);
        assertEquals(3, answers.getAdapter().getCount());
        TextView first = (TextView) answers.getAdapter().getView(0, null, answers);
        assertEquals("I am is a student.", first.getText().toString());
        summary.findViewById(R.id.result_okBtn).performClick();
        // Runs the pending dismiss work so that the listener calls finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lesson.isFinishing());

        // A fresh menu reads the saved score into the first row.
        menu = openLevel(R.id.l_one);
        View done = row(menu, 0);
        assertEquals("2/3", ((TextView) done.findViewById(R.id.score)).getText().toString());
        assertEquals(R.drawable.award_bronze, MenuActivityTest.icon(done));
    }

    @Test
    public void adThatFailedToShowIsReplacedByTheNextLoad() {
        MenuActivity menu = openLevel(R.id.l_one);
        // Moves the main looper clock on by two hours after the menu loads the ad; the test then
        // expects showing to fail and the next menu's load to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        takeToBe(menu);
        assertTrue(logged("TAG", "The ad failed to show."));
        assertFalse(logged("TAG", "The ad was shown."));

        takeToBe(openLevel(R.id.l_one));
        assertTrue(logged("TAG", "The ad was shown."));
    }
}
