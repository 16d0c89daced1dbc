package com.dorverio.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dorverio.R;

/**
 * Adds a custom error drawable state to SmartCatButton, so state-list drawables can style the
 * button while the flag is set. setError stores the flag and refreshes the drawable state, which
 * calls onCreateDrawableState to merge state_error in.
 */
public class OptionButton extends SmartCatButton {
	
	private static final int[] STATE_ERROR = { R.attr.state_error };
	private boolean error;

	
	public OptionButton(Context context) {
		super(context);
	}
	public OptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OptionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public boolean isError() {
    	return error;
    }

	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for extra slots so mergeDrawableStates has room for the error state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
		if(error) {
			mergeDrawableStates(drawableState, STATE_ERROR);
		}
		return drawableState;
	}

	public void setError(boolean error) {
		this.error = error;
		refreshDrawableState();
	}

}
