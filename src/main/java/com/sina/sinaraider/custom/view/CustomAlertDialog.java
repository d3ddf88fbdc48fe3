/*
 * Builds a titleless dialog from the custom_alert_dialog layout. Builder collects the texts and
 * two listeners. create inflates the layout, fills the title, version and message views, and wires
 * the confirm and cancel buttons, so setters take effect only if called before create. A button
 * with a listener passes the click to it with BUTTON_POSITIVE or BUTTON_NEGATIVE; a button without
 * one just dismisses the dialog.
 */
package com.sina.sinaraider.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A dialog with a title, a version line, a message and two buttons.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Package-private, so dialogs come from Builder.create. The title feature is removed here,
     * before setContentView, because Window only accepts features before content is set.
     */
    CustomAlertDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Texts that are never set stay null; setText(null) shows an empty view, and both buttons
         * are still shown.
         */
        private String title;
        private String version;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            // Each call builds a new dialog from the current values. The dialog is returned
            // without being shown, so the caller must call show.
            final CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setContentView(R.layout.custom_alert_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_version)).setText(version);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.dialog_confirm), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.dialog_cancel), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Both buttons share this wiring; which tells the listener which button was tapped.
         */
        private void bind(final CustomAlertDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When there is a listener, it is responsible for closing: the dialog stays
                    // open after the click unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        // Without a listener, the button only closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
