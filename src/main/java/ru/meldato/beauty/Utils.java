/*
 * Lets any thread show a one-button message dialog; it reaches the activity through
 * ApplicationDemo.__this, so it works only once that activity's onCreate has run.
 */
package ru.meldato.beauty;

import android.app.AlertDialog;

public class Utils {

	/** Shows a dialog with an OK button over ApplicationDemo, on the UI thread. */
	public static void showMessageBox(final String title, final String message) {
		final ApplicationDemo parent = ApplicationDemo.__this;
		parent.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(parent)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		});
	}
}
