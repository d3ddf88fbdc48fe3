package com.sina.sinaraider.request.process;

import android.content.Context;
import com.sina.sinaraider.custom.view.ProgressDialog;

/**
 * Single progress dialog shared app-wide; it is made on the context of the screen that shows it.
 */
public class ProgressManager {
    private static ProgressManager instance;
    private ProgressDialog dialog;
    private Context context;
    private int progress = -1;
    private String message = "";
    private ProgressManager(){

    }
    /**
     * ctx is ignored here; the dialog takes its context from the showProgress call.
     */
    public static synchronized ProgressManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public void showProgress(Context ctx, int progress) {
        // A call from another screen makes the dialog again on that screen, with the progress to set.
        if(dialog==null || context != ctx){
            context = ctx;
            this.progress = -1;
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
