/*
 * Gives buttons a press effect by moving their content with padding. jumpDown sets positive left
 * and top padding and jumpUp sets the negated values, chosen from the enabled state at
 * construction and on enable and press changes.
 */
package com.dorverio.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SmartCatButton extends AppCompatButton {
	
	/**
	 * Offsets are in dp and converted to pixels by display density. At density 2.0, jumpDown pads
	 * 6 px left and 10 px top, and jumpUp pads -6 and -10.
	 */
	protected int jumpX = 3;
	protected int jumpY = 5;

	
	public SmartCatButton(Context context) {
		super(context);
		if (isEnabled())
			jumpUp();
		else
			jumpDown();
	}
	public SmartCatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isEnabled())
			jumpUp();
		else
			jumpDown();
    }
    public SmartCatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isEnabled())
			jumpUp();
		else
			jumpDown();
    }
    
    protected void jumpDown() {
    	// conversion from dp to px
    	final float scale = getResources().getDisplayMetrics().density;
    	setPadding((int)(jumpX*scale), (int)(jumpY*scale), 0, 0);
    }
    protected void jumpUp() {
    	// conversion from dp to px
    	final float scale = getResources().getDisplayMetrics().density;
    	setPadding(-(int)(jumpX*scale), -(int)(jumpY*scale), 0, 0);
    }

	public void setEnabled(boolean enabled) {
		// OptionButton keeps its padding when its enabled state changes.
		if(!(this instanceof OptionButton)) {
			if(!enabled) {
				jumpDown();
			} else {
				jumpUp();
			}
		}
		super.setEnabled(enabled);
	}
	
	public void setPressed(boolean pressed) {
		// Disabled buttons ignore presses, so they neither shift nor enter the pressed state.
		if(!this.isEnabled())
			return;
		if(pressed != this.isPressed()) {
			if(pressed) {
				jumpDown();
			} else {
				jumpUp();
			}
		}
		super.setPressed(pressed);
	}

}
