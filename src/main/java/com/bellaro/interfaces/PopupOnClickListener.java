package com.bellaro.interfaces;

import android.app.Dialog;

/**
 * Interface to be used for Popup click. The dialog is sent.
 */
public interface PopupOnClickListener {

	/**
	 * Receives the dialog, so the handler can dismiss it or read from it.
	 */
	public void onClick(Dialog dialog);
}
