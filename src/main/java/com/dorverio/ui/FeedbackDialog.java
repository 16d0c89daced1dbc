/*
 * Runs a two-step feedback prompt in a title-less dialog. On the first answer, yes asks for a
 * store review, and no swaps the yes/no buttons for an email link and an OK button. questionNumber
 * is shared between onCreate and onClick and records which question the yes/no buttons are
 * answering. A second answer either opens the store page or does nothing more, and in both cases
 * closes the dialog. Each answer is logged under the same analytics event with its own item id.
 */
package com.dorverio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorverio.R;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    private FirebaseAnalytics firebaseAnalytics;
	private Button     yes;
	private Button     no;
	private Button     ok;
	private TextView   email;
	private TextView   question;
	private int        questionNumber;
	public  Context    context;
	private int        width, height;
	
	// CONSTRUCTOR
	public FeedbackDialog(Context context, int width, int height, FirebaseAnalytics firebaseAnalytics) {
		super(context);
		this.context = context;
		// Starts at step 1, the like/dislike question set in onCreate.
		this.questionNumber = 1;
		this.width  = width;
		this.height = height;
		this.firebaseAnalytics = firebaseAnalytics;
	}
    
	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_feedback);       
		getWindow().setLayout(width, height);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
		// yes button
        yes = findViewById(R.id.fbYButton);
        // Yes and no share this dialog's onClick, which tells them apart by reference.
        yes.setOnClickListener(this);
        // no button
        no  = findViewById(R.id.fbNButton);
        no.setOnClickListener(this);
        // email
        email = findViewById(R.id.fbMail);
        email.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Builds a send intent with the feedback address and subject filled in, and lets
				// the user pick a mail app through a chooser.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("plain/text");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "SmartCat feedback");
				email.putExtra(android.content.Intent.EXTRA_TEXT, ""); 
				context.startActivity(Intent.createChooser(email, "Send email..."));
			}
        });
        // ok button
        ok = findViewById(R.id.fbOkButton);
        ok.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dismiss();
			}
        });
        // question text view
        question = findViewById(R.id.fbText);
        question.setText("Congratulations!\nYou have completed a lot of lessons.\nDo you like our application?");
        
        return;
	}
	
	public void onClick(View v) {
		
		// Step 1 example: yes shows the review question and moves the counter to 2, so the next
		// yes opens the store. No hides yes and no and shows the email link and OK, which leaves
		// OK's dismiss as the way out.
		if(questionNumber == 1) {
			if(v == yes) {
				question.setText("Do you want to leave us a 5-star review? It would help our project a lot.");
                Bundle b = new Bundle();
                b.putString(FirebaseAnalytics.Param.ITEM_ID, "application_liked");
                firebaseAnalytics.logEvent("feedback_requested", b);
			} else {
				question.setText(Html.fromHtml("Your opinion is very important for us.<br/>Please send your feedback to"));
				email.setText(Html.fromHtml("<a href=\"mailto:feedback@mail.example\">feedback@mail.example</a>"));
				email.setVisibility(View.VISIBLE);
				yes.setVisibility(View.INVISIBLE);
				no.setVisibility(View.INVISIBLE);
				ok.setVisibility(View.VISIBLE);
                Bundle b = new Bundle();
                b.putString(FirebaseAnalytics.Param.ITEM_ID, "application_disliked");
                firebaseAnalytics.logEvent("feedback_requested", b);
			}
		} else {
			// Step 2 or later: yes opens the store listing through a market URI, and either answer
			// then dismisses the dialog.
			if(v == yes) {
				Uri uri = Uri.parse("market://details?id=com.dorverio"); 
				Intent i = new Intent (Intent.ACTION_VIEW, uri); 
				context.startActivity(i); 
                Bundle b = new Bundle();
                b.putString(FirebaseAnalytics.Param.ITEM_ID, "review_yes");
                firebaseAnalytics.logEvent("feedback_requested", b);
			} else {
                Bundle b = new Bundle();
                b.putString(FirebaseAnalytics.Param.ITEM_ID, "review_no");
                firebaseAnalytics.logEvent("feedback_requested", b);
            }
			this.dismiss();
		}
		
		// Also runs after dismiss. The count only matters while the dialog is still shown.
		questionNumber++;
		
		return;
	}
}
