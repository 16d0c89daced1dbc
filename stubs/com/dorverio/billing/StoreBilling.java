// Stand-in for the app store's billing service (not rebuilt here): every purchase answers unpaid.
package com.dorverio.billing;

import android.app.Activity;

public class StoreBilling {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    public static void purchase(Activity activity, String product, PurchaseListener listener) {
        listener.onPurchaseResult(false);
    }
}
