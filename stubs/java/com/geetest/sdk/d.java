// Stand-in for the captcha service's dialog (the SDK's obfuscated class d): shows the challenge, and hands back the user's answer with it.
package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class d {
    /**
     * Hears the answer the user gave, as "challenge:answer", which the app's server checks.
     */
    public interface a {
        void a(String validate);
    }

    private final EditText input;
    private final AlertDialog dialog;
    private a listener;

    private d(final j config) {
        input = new EditText(config.context);
        input.setId(android.R.id.edit);
        dialog = new AlertDialog.Builder(config.context)
                .setMessage("请输入：" + config.challenge)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.a(config.challenge + ":" + input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static d a(j config) {
        return new d(config);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
