/*
 * Shows the given answers in a list inside a title-less dialog of the requested pixel size, with
 * an OK button that closes it. The answers array is handed to ResultsAdapter to fill the list.
 */
package com.dorverio.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.dorverio.R;
import com.dorverio.adapter.ResultsAdapter;

public class SummaryDialog extends Dialog implements android.view.View.OnClickListener {
	
	public Context context;
    private String answers[];
    private int width, height;
    
    // CONSTRUCTOR
	public SummaryDialog(Context context, String answers[], int width, int height) {
		super(context);
		this.context = context;
        this.answers = answers;
        this.width   = width;
        this.height  = height;
	}
    
	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
        // Requested before setContentView, since window features cannot be added after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_results);
        getWindow().setLayout(width, height);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
		// ok button
        Button ok = findViewById(R.id.result_okBtn);
        ok.setOnClickListener(this);
        
        // answers list
        ListView list = findViewById(R.id.result_list);
        list.setAdapter(new ResultsAdapter(context, answers));
        
        return;
	}
	
	/**
	 * Only the OK button registers this listener, so any click here closes the dialog.
	 */
	public void onClick(View v) {
		dismiss();
		return;
	}
}
