package com.draralio.sdk.uibase.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button confirm dialog. The setters are named as the comment panel calls them:
 * setTitle, setMessage, setConfirmText, setCancelText, setListener.
 */
public class CustomDialog {

    /** Button callbacks: onConfirm for confirm, onCancel for cancel. */
    public interface Listener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    private final Context context;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private Listener listener;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds and shows a new dialog from the current fields; setters called afterwards
     * do not change one already shown.
     */
    public void show() {
        // Back or an outside tap cancels the dialog without calling onCancel.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so one set after show still hears
                        // the click; with none, the button only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm(dialog);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                })
                .show();
    }
}
