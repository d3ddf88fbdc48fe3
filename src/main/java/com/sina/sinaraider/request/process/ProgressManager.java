package com.sina.sinaraider.request.process;

import android.content.Context;
import com.sina.sinaraider.custom.view.ProgressDialog;

/**
 * Single progress dialog shared app-wide; the first caller's context creates it.
 */
public class ProgressManager {
    private static ProgressManager instance;
    private ProgressDialog dialog;
    private int progress = -1;
    private String message = "";
    private ProgressManager(){

    }
    /**
     * ctx is ignored here; the dialog takes its context from the first showProgress call.
     */
    public static synchronized ProgressManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public void showProgress(Context ctx, int progress) {
        if(dialog==null){
            dialog = new ProgressDialog(ctx);
            if(dialog.getDialog()==null){
                dialog.createDialog(ctx);
            }
        }

        // setProgress is skipped when the value is unchanged; -1 at start makes the first call
        // always apply.
        if (this.progress != progress) {
            this.progress = progress;
            dialog.setProgress(this.progress);
        }
        dialog.show();
    }
}
