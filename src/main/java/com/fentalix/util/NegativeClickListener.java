/*
 * Forwards a negative-button click to the ConfirmDialog it was built with, whatever button index
 * is reported.
 */
package com.fentalix.util;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog dialog;
	
	NegativeClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
	    this.dialog.onNegativeClick();
	}
}
