/*
 * Dialog fragment for writing a comment. onCreateDialog builds a full-width window at the bottom
 * of the screen with a dimmed backdrop from the comment layout, and wires the input and both
 * buttons to this fragment. Editing enables and recolours the send button. Sending trims the text,
 * rejects an empty result with a toast, and otherwise hands it to the CommentListener and
 * dismisses. However the dialog is dismissed, the keyboard is hidden.
 */
package com.lantalio.qinghu.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.util.KeyboardUtils;

public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener {
    private Dialog dialog;
    public CommentListener listener;
    /**
     * Used only to look up the send button's colours.
     */
    private Context context;
    private EditText contentInput;
    private TextView sendButton, closeButton;

    /**
     * Both arguments are stored directly; the lint rule that fragments need a no-argument
     * constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    public CommentDialog(Context context, CommentListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public interface CommentListener {
        void onCommentSubmitted(String message);
    }


    /**
     * 提交评论
     */
    private void submitComment() {
        // Trimming makes whitespace-only text count as empty here, even though afterTextChanged
        // enables send for it.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // listener must not be null at this point.
        listener.onCommentSubmitted(content);
        // Dismissing fires the dismiss listener, which hides the keyboard.
        dismiss();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any length above zero, spaces included, enables send and turns it blue; clearing the
        // text disables it and greys it.
        if (s.length() > 0) {
            sendButton.setEnabled(true);
            sendButton.setTextColor(context.getResources().getColor(R.color.ml_blue));
        } else {
            sendButton.setEnabled(false);
            sendButton.setTextColor(context.getResources().getColor(R.color.s99));
        }
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this fragment as their click listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.dialog_comment_close:
                CommentDialog.this.dismiss();
                break;
            case R.id.dialog_comment_send:
                submitComment();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);
        dialog.setContentView(view);
        // An outside tap dismisses the dialog, so the keyboard is hidden then too.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity and MATCH_PARENT width pin the dialog to the bottom edge; FLAG_DIM_BEHIND
        // makes the 0.5 dimAmount darken the activity behind it.
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        wl.dimAmount = 0.5f;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        contentInput = (EditText) view.findViewById(R.id.dialog_comment_content);
        sendButton =(TextView) view.findViewById(R.id.dialog_comment_send);
        closeButton =(TextView) view.findViewById(R.id.dialog_comment_close);
        contentInput.addTextChangedListener(this);

        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        // Focus starts in the input so typing goes there right away.
        contentInput.requestFocus();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard for the host activity on every dismissal, whatever caused it.
                KeyboardUtils.hideKeyboard(getActivity());
            }


        });
        return dialog;
    }


}
