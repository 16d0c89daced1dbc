// Stand-in for Google Mobile Ads (not served here): initialisation succeeds at once and calls its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialized");
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
