/*
 * Shows the lessons of the level chosen on the main screen, each joined with its saved score, and
 * opens the one tapped. Lessons whose id contains "_extra" open ExtraDialog instead while the
 * purchase flag is unset; the others start LessonActivity with the id as the "lesson" extra.
 * onResume rebuilds the list so that scores saved by a finished lesson appear on return, then
 * counts finished lessons to ask once for feedback. purchase stores the flag on a paid result and
 * rebuilds the list.
 */
package com.dorverio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorverio.adapter.LessonsAdapter;
import com.dorverio.billing.StoreBilling;
import com.dorverio.dom.Award;
import com.dorverio.dom.Lesson;
import com.dorverio.loader.AdHolder;
import com.dorverio.loader.LessonLoader;
import com.dorverio.ui.ExtraDialog;
import com.dorverio.ui.FeedbackDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * The lessons of the level saved as currentLevel, with their saved results.
 */
public class MenuActivity extends AppCompatActivity {
    /**
     * Name of the preferences file in which LessonActivity saves the scores and from which this
     * screen reads them.
     */
    public static final String RESULTS = "lesson_results";
    ListView lessonsView;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The preferences file that holds the purchase flag and the feedback_asked flag.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(LessonsAdapter.PREF_FILE, MODE_PRIVATE);
    }

    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean(LessonsAdapter.PURCHASE_KEY, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The slide animation runs when the level tile on the main screen starts this screen with
        // "slide" set.
        if (getIntent().getBooleanExtra("slide", false)) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Loads the ad here so that LessonActivity can show it when a lesson ends.
        if (!getPurchaseValueFromPref()) {
            AdHolder.getInstance(this).loadAd();
        }

        lessonsView = findViewById(R.id.lessons);
        lessonsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lesson lesson = (Lesson) parent.getItemAtPosition(position);
                // For example, "conditionals_extra" shows ExtraDialog until the purchase flag is
                // true, and after that it starts the lesson like any other.
                if (lesson.getId().contains("_extra") && !getPurchaseValueFromPref()) {
                    new ExtraDialog(MenuActivity.this, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, mFirebaseAnalytics).show();
                } else {
                    Intent intent = new Intent(MenuActivity.this, LessonActivity.class);
                    intent.putExtra("lesson", lesson.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only in onCreate, so a score saved by LessonActivity shows as
        // soon as the user comes back.
        showLessons();

        SharedPreferences results = getSharedPreferences(RESULTS, MODE_PRIVATE);
        int done = 0;
        // Counts every ".total" key across all levels whose value is not -1; a reset writes -1, so
        // a reset lesson stops counting.
        for (String key : results.getAll().keySet()) {
            if (key.endsWith(".total") && results.getInt(key, -1) != -1) done++;
        }
        // Five finished lessons give done = 5 and the dialog; the flag is written before it is
        // shown, so the dialog appears at most once.
        if (done >= 5 && !getPreferenceObject().getBoolean("feedback_asked", false)) {
            getPreferenceObject().edit().putBoolean("feedback_asked", true).apply();
            new FeedbackDialog(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, mFirebaseAnalytics).show();
        }
    }

    private void showLessons() {
        // The level is stored as the view id of the chosen tile; with nothing saved it falls back
        // to level one's list.
        int level = getSharedPreferences(MainActivity.LEVEL_ID, MODE_PRIVATE).getInt("currentLevel", R.id.l_one);
        String file = level == R.id.l_three ? "lessons_three.json"
                : level == R.id.l_two ? "lessons_two.json" : "lessons_one.json";
        try {
            List<Lesson> lessons = LessonLoader.loadLessons(this, file);
            SharedPreferences results = getSharedPreferences(RESULTS, MODE_PRIVATE);
            for (Lesson lesson : lessons) {
                // An unscored lesson gets -1, -1 and NOT_COMPLETE, the same as a new Lesson, and
                // the award is rebuilt from the stored enum name.
                lesson.setResults(results.getInt(lesson.getId() + ".correct", -1),
                        results.getInt(lesson.getId() + ".total", -1),
                        Award.valueOf(results.getString(lesson.getId() + ".award", Award.NOT_COMPLETE.name())));
            }
            lessonsView.setAdapter(new LessonsAdapter(this, lessons));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the store for the extra lessons; only a paid answer unlocks them.
     */
    public void purchase() {
        StoreBilling.purchase(this, "extra_lessons", new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid) {
                // An unpaid result leaves the flag and the list as they are.
                if (paid) {
                    getPreferenceObject().edit().putBoolean(LessonsAdapter.PURCHASE_KEY, true).apply();
                    showLessons();
                }
            }
        });
    }
}
