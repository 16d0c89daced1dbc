/*
 * Robolectric tests of the main screen: the level tiles and contact label at start, the ads
 * start-up that is skipped when the purchase flag is set, a tile tap that saves the level and
 * opens its lessons, and the contact link. The logged helper searches Robolectric's captured log
 * by tag and is shared with the other test classes. Each test builds a fresh MainActivity and
 * reads its results from started intents, preferences or the log.
 */
package com.dorverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorverio.dom.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The main screen: start, level tiles and the contact link. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * True if any message logged under the tag contains the text as a substring.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void startShowsLevelsInitialisesAdsAndLogsAppOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_one).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_three).getVisibility());
        assertEquals("Contact us", ((TextView) main.findViewById(R.id.email)).getText().toString());
        assertTrue(logged("MobileAds", "initialized"));
        assertTrue(logged("FirebaseAnalytics", "app_open"));
    }

    @Test
    public void purchasedStartInitialisesNoAds() {
        // Written with commit so the value is on disk before the activity reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("purchase", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(!logged("MobileAds", "initialized"));
    }

    @Test
    public void tileTapSavesLevelAndOpensItsLessons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = main.findViewById(R.id.l_two);
        // The tile gets a raw down and up touch pair rather than performClick.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("slide", false));
        // The tile's own view id is what gets saved as currentLevel.
        assertEquals(R.id.l_two, main.getSharedPreferences(MainActivity.LEVEL_ID, Context.MODE_PRIVATE).getInt("currentLevel", 0));

        // Opens the menu from the same intent, so the level saved above decides which two lessons
        // are listed.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        ListAdapter lessons = ((ListView) menu.findViewById(R.id.lessons)).getAdapter();
        assertEquals(2, lessons.getCount());
        assertEquals("Present Continuous", ((Lesson) lessons.getItem(0)).getName());
        assertEquals("Past Simple", ((Lesson) lessons.getItem(1)).getName());
    }

    @Test
    public void contactLinkSendsMailChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
