/*
 * Forwards a positive-button click to the ConfirmDialog it was built with, whatever button index
 * is reported.
 */
package com.fentalix.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	
	final ConfirmDialog dialog;
	
	PositiveClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
	    this.dialog.onPositiveClick();
	}
}
