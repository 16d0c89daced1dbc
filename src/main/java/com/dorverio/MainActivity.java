/*
 * Serves as the start screen: unless a stored purchase flag is set it initializes the mobile ads
 * library, then it logs an app-open analytics event and wires three level layouts and a contact
 * link. A touch released on any level layout records that layout's view id as the current level in
 * the level_id preferences and then opens MenuActivity with a slide extra, so later screens can
 * read the chosen level from that key. The purchase flag lives under key purchase in the MyPref
 * preferences, the same file and key LessonsAdapter reads.
 */
package com.dorverio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that holds the chosen level under key currentLevel.
     */
    public static final String LEVEL_ID = "level_id";
    InterstitialAd mInterstitialAd;
    TextView email;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Goes through the application context to the private MyPref file, the same file
     * LessonsAdapter opens by name.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    }

    /**
     * A missing key counts as not purchased, so on a fresh install ads are initialized.
     */
    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean("purchase", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are initialized only when no purchase is recorded; the completion callback is empty,
        // so nothing here waits for initialization to finish.
        if (!getPurchaseValueFromPref()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final LinearLayout levelOneLayout = findViewById(R.id.l_one);
        final LinearLayout levelTwoLayout = findViewById(R.id.l_two);
        final LinearLayout levelThreeLayout = findViewById(R.id.l_three);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The item id main_activity marks this screen as the source of the app-open event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "main_activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);



        //create a generic listener so that all 3 layouts just uses the same code
        View.OnTouchListener startListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The cast holds because this listener is attached only to the three LinearLayouts
                // below.
                LinearLayout l = (LinearLayout) view;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // A release counts only while the view still reports itself pressed;
                        // because onTouch returns false, the view's own touch handling also runs
                        // and keeps that pressed state up to date.
                        if (l.isPressed()) {
                            Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                            intent.putExtra("slide", true);

                            final SharedPreferences appSharedPrefs = getApplicationContext().getSharedPreferences(LEVEL_ID, MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                            // Stores the resource id of the touched layout (R.id.l_one, l_two or
                            // l_three), not a level number, so readers must compare against those
                            // ids. apply updates the in-memory preferences at once and writes to
                            // disk later, so the value is already visible when the next activity
                            // starts.
                            prefsEditor.putInt("currentLevel", view.getId());
                            prefsEditor.apply();

                            startActivity(intent);
                        }
                        break;
                }
                return false;
            }
        };
        levelOneLayout.setOnTouchListener(startListener);
        levelTwoLayout.setOnTouchListener(startListener);
        levelThreeLayout.setOnTouchListener(startListener);


        email = findViewById(R.id.email);
        // The link is only displayed as HTML; the actual sending is done by the click listener
        // below.
        email.setText(Html.fromHtml("<a href=\"mailto:support@app.example\">Contact us</a>"));
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A text/plain ACTION_SEND with one recipient and an empty subject and body,
                // wrapped in a chooser so the user picks which app sends it.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
    }


}
