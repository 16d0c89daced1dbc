/*
 * Robolectric tests of the lesson list: scores drawn from saved results, reset with confirmation,
 * the locked extra lesson and its purchase dialog, and the feedback prompt after five finished
 * lessons. Results are written straight into the preferences under the same keys LessonActivity
 * uses, and openLevel stores the level and builds a fresh MenuActivity each time. Feedback and
 * purchase effects are checked through the dialogs, the Firebase log lines and the started
 * intents.
 */
package com.dorverio;

import static com.dorverio.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorverio.ui.ExtraDialog;
import com.dorverio.ui.FeedbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The lesson list: scores, reset, extra lessons and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Reads the application's preferences file of that name, the same file the activities open.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static MenuActivity openLevel(int level) {
        // Committed first, because setup runs onCreate and onResume, which read the level.
        prefs(MainActivity.LEVEL_ID).edit().putInt("currentLevel", level).commit();
        return Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("slide", true)).setup().get();
    }

    /**
     * Builds the row straight from the adapter instead of taking a laid-out child of the list.
     */
    static View row(MenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.lessons);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the resource id from which the row's award icon was created.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.award)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Uses the same three keys that LessonActivity.finishLesson writes.
     */
    static void saveResult(String id, int correct, int total, String award) {
        prefs(MenuActivity.RESULTS).edit().putInt(id + ".correct", correct).putInt(id + ".total", total)
                .putString(id + ".award", award).commit();
    }

    @Test
    public void listShowsLessonsWithSavedResultsAndLockedExtra() {
        // A result for a level three lesson, so the first row of that level shows 3/3 with gold.
        saveResult("present_perfect", 3, 3, "GOLD");
        MenuActivity menu = openLevel(R.id.l_three);

        assertEquals(2, ((ListView) menu.findViewById(R.id.lessons)).getAdapter().getCount());
        View done = row(menu, 0);
        assertEquals("Present Perfect", ((TextView) done.findViewById(R.id.header)).getText().toString());
        assertEquals("have + past participle", ((TextView) done.findViewById(R.id.description)).getText().toString());
        assertEquals("3/3", ((TextView) done.findViewById(R.id.score)).getText().toString());
        assertEquals(R.drawable.award_gold, icon(done));

        View extra = row(menu, 1);
        assertEquals("Conditionals", ((TextView) extra.findViewById(R.id.header)).getText().toString());
        // An unscored row hides its score, and an unpaid extra lesson shows the locked book.
        assertEquals(View.INVISIBLE, extra.findViewById(R.id.score).getVisibility());
        assertEquals(R.drawable.book_locked, icon(extra));
    }

    @Test
    public void resetClearsTheScoreOnlyOnYes() {
        saveResult("to_be", 2, 3, "BRONZE");
        View row = row(openLevel(R.id.l_one), 0);

        row.findViewById(R.id.reset).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // No keeps the score both on screen and in the preferences.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, row.findViewById(R.id.score).getVisibility());
        assertEquals(3, prefs(MenuActivity.RESULTS).getInt("to_be.total", -1));

        row.findViewById(R.id.reset).performClick();
        // Yes writes -1 and NOT_COMPLETE back, which is why MenuActivity.onResume skips a total of
        // -1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.score).getVisibility());
        assertEquals(R.drawable.book, icon(row));
        assertEquals(-1, prefs(MenuActivity.RESULTS).getInt("to_be.total", 0));
        assertEquals("NOT_COMPLETE", prefs(MenuActivity.RESULTS).getString("to_be.award", null));
    }

    @Test
    public void lockedExtraOffersPurchaseThatStaysUnpaid() {
        MenuActivity menu = openLevel(R.id.l_three);
        ListView list = menu.findViewById(R.id.lessons);
        // Tapping the extra row while unpaid opens ExtraDialog instead of a lesson.
        list.performItemClick(row(menu, 1), 1, 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExtraDialog);
        assertTrue(logged("FirebaseAnalytics", "extra_clicked"));
        assertEquals(View.GONE, dialog.findViewById(R.id.buyText).getVisibility());
        // After buy, the flag stays false, the row stays locked and no lesson is started.
        dialog.findViewById(R.id.buyButton).performClick();
        assertTrue(logged("FirebaseAnalytics", "buy_clicked"));
        assertFalse(dialog.isShowing());
        assertFalse(prefs("MyPref").getBoolean("purchase", false));
        assertEquals(R.drawable.book_locked, icon(row(menu, 1)));
        assertNull(shadowOf(menu).getNextStartedActivity());

        list.performItemClick(row(menu, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void purchasedExtraOpens() {
        prefs("MyPref").edit().putBoolean("purchase", true).commit();
        MenuActivity menu = openLevel(R.id.l_three);
        assertEquals(R.drawable.book, icon(row(menu, 1)));
        ((ListView) menu.findViewById(R.id.lessons)).performItemClick(row(menu, 1), 1, 1);
        assertEquals("conditionals_extra", shadowOf(menu).getNextStartedActivity().getStringExtra("lesson"));
    }

    @Test
    public void feedbackAfterFiveLessonsOnceYesThenReview() {
        // Four totals are below the threshold of five, so no dialog is shown.
        for (String id : new String[]{"to_be", "articles", "plurals", "past_simple"}) saveResult(id, 3, 3, "GOLD");
        openLevel(R.id.l_one);
        assertNull(ShadowDialog.getLatestDialog());

        // The fifth counts although its award is NOT_COMPLETE, because only the saved total is
        // checked.
        saveResult("present_perfect", 1, 3, "NOT_COMPLETE");
        MenuActivity menu = openLevel(R.id.l_one);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        // The first yes logs the like and the second starts the review intent and closes the
        // dialog.
        dialog.findViewById(R.id.fbYButton).performClick();
        assertTrue(logged("FirebaseAnalytics", "application_liked"));
        dialog.findViewById(R.id.fbYButton).performClick();
        assertEquals("market://details?id=com.dorverio", shadowOf(menu).getNextStartedActivity().getData().toString());
        assertTrue(logged("FirebaseAnalytics", "review_yes"));
        assertFalse(dialog.isShowing());

        openLevel(R.id.l_one);
        // The latest dialog is still the old one, because feedback_asked was stored the first
        // time.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void feedbackNoShowsMailLink() {
        for (String id : new String[]{"to_be", "articles", "plurals", "past_simple", "present_perfect"}) saveResult(id, 3, 3, "GOLD");
        MenuActivity menu = openLevel(R.id.l_one);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No shows the mail link, whose click starts a chooser.
        dialog.findViewById(R.id.fbNButton).performClick();
        assertTrue(logged("FirebaseAnalytics", "application_disliked"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fbMail).getVisibility());
        dialog.findViewById(R.id.fbMail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.fbOkButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
