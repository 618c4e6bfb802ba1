/*
 * A confirm/cancel dialog that inflates its own layout in onCreate and forwards each button's
 * clicks to the matching ButtonListener. Each listener is read at click time, so one set after
 * show() still takes effect.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

public final class ConfirmDialog extends AlertDialog {

	/**
	 * Null means a click on this button does nothing. The click handlers never dismiss the dialog,
	 * so a listener must do that if needed.
	 */
	public ButtonListener positiveListener;
	public ButtonListener negativeListener;

	public ConfirmDialog(Context context) {
		super(context);
	}

	public void setNegativeListener(ButtonListener listener) {
		this.negativeListener = listener;
	}

	public void setPositiveListener(ButtonListener listener) {
		this.positiveListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		// The handlers are attached only once onCreate inflates the layout, so the buttons exist
		// only after the dialog is first shown.
		findViewById(R.id.dialog_confirm_bt_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick();
				}
			}
		});
		findViewById(R.id.dialog_confirm_bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (negativeListener != null) {
					negativeListener.onClick();
				}
			}
		});
	}

	public interface ButtonListener {
		void onClick();
	}
}
