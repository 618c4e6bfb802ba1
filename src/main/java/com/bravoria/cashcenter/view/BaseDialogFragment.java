/*
 * Lets an optional listener hear about dialog cancel and dismiss, and shows the dialog with a
 * commit that does not throw after the host has saved its state.
 */
package com.bravoria.cashcenter.view;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class BaseDialogFragment extends DialogFragment {

    public interface DismissListener {
        void onDialogDismissed(DialogInterface dialog);

        void onDialogCancelled(DialogInterface dialog);
    }

    private DismissListener listener;

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public DismissListener getListener() {
        return listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The platform reports a cancelled dialog through onCancel and then onDismiss, so a
        // listener receives both calls, in that order.
        if (listener != null) {
            listener.onDialogCancelled(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(dialog);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // commitAllowingStateLoss allows showing after state save; the returned value is the
        // commit's identifier.
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
}
