package com.fentalix.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the dialog as a side effect of construction; subclasses override the two callbacks to
 * react to the buttons.
 */
public class ConfirmDialog {
	/**
	 * Show a dialog with two buttons.
	 */
	public ConfirmDialog(Context context,String title,String message,String positiveText,String negativeText){	
		// Each listener holds this instance, so overrides in a subclass run on click.
		new AlertDialog.Builder(context)
		.setTitle(title)
	    .setMessage(message)
	    .setPositiveButton(positiveText, 
	    	new PositiveClickListener(this))
	    .setNegativeButton(negativeText, 
	    	new NegativeClickListener(this))
	    .show();		
	}
	
	public void onPositiveClick(){
		// override this method.
	}
	
	public void onNegativeClick(){
		// override this method.
	}
}
