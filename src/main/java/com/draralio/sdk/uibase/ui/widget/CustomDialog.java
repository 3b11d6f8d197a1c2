package com.draralio.sdk.uibase.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button confirm dialog. The setters are named as the comment panel calls them:
 * d(title), b(message), c(confirm text), a(cancel text), a(listener).
 */
public class CustomDialog {

    /** Button callbacks: a for confirm, b for cancel. */
    public interface a {
        void a(DialogInterface dialog);

        void b(DialogInterface dialog);
    }

    private final Context context;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private a listener;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void d(String title) {
        this.title = title;
    }

    public void b(String message) {
        this.message = message;
    }

    public void c(String confirmText) {
        this.confirmText = confirmText;
    }

    public void a(String cancelText) {
        this.cancelText = cancelText;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.a(dialog);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.b(dialog);
                        }
                    }
                })
                .show();
    }
}
