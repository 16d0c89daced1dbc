/*
 * Shows a title-less purchase offer dialog at the caller's pixel width and height, and logs
 * analytics when it is created and when buy is tapped. The price label on the buy button comes
 * from a stored preference and is hidden when none is stored. Tapping buy hands the purchase to
 * the hosting MenuActivity and closes the dialog, while close only dismisses it.
 */
package com.dorverio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorverio.MenuActivity;
import com.dorverio.R;

public class ExtraDialog extends Dialog {
	private FirebaseAnalytics firebaseAnalytics;
	public  Context           context;
	private Button            buy;
	private TextView          buyText;
	private Button            close;
	private int               width, height;
	
	// CONSTRUCTOR
	public ExtraDialog(Context context, int width, int height, FirebaseAnalytics firebaseAnalytics) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.firebaseAnalytics = firebaseAnalytics;
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_extra);
		getWindow().setLayout(width, height);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle b = new Bundle();
        b.putBoolean(FirebaseAnalytics.Param.ITEM_ID, true);
        // Logged from onCreate, so it fires once per dialog instance, when it is first shown, and
        // not on later shows.
        firebaseAnalytics.logEvent("extra_clicked", b);

		// set price on buy button
        buyText = findViewById(R.id.buyText);
        // The price text is read from the "price" file under "price_display".
        SharedPreferences settings = context.getSharedPreferences("price", Context.MODE_PRIVATE);
        String priceDisplay = null;
        if (settings != null) {
            priceDisplay = settings.getString("price_display", null);
        }
        if(priceDisplay != null) {
            buyText.setText(priceDisplay);
        } else {
            // no stored price: hide the price text
            buyText.setVisibility(View.GONE);
        }

        // buy
        buy = findViewById(R.id.buyButton);
        buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean(FirebaseAnalytics.Param.ITEM_ID, true);
                firebaseAnalytics.logEvent("buy_clicked", b);
                ((MenuActivity) context).purchase();
                dismiss();
            }
        });

		// close
		close = findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
	}
}
