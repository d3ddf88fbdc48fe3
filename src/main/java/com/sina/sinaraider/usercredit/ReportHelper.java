/*
 * Reports an answer in three steps. setAnswerId must come first; show opens a list of reasons with
 * this object as the click handler. The click sends the report with this object as the request
 * listener, and resultCallBack shows a toast with the outcome.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.support.R;

/**
 * Reports an answer: the user picks a reason, which is sent to the server.
 */
public class ReportHelper implements DialogInterface.OnClickListener, RequestResultListener {
    private final Activity activity;
    /**
     * Sent as it stands, so it stays null if setAnswerId was never called.
     */
    private String answerId;
    private AlertDialog dialog;

    public ReportHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * Each call builds a new dialog and replaces the field, so isShowing and dismiss see only the
     * latest one.
     */
    public void show() {
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.function_do_report)
                .setItems(R.array.report_types, this).show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The reasons are listed in the order of RequestAnswerOperator.ReportType.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped row indexes ReportType.values(); for example, row 2 sends the third constant.
        // The string array and the enum must be the same length and in the same order, or the
        // wrong reason is sent or the index overflows.
        RequestAnswerOperator.report(RequestAnswerOperator.ReportTarget.REPORT_ANSWER,
                RequestAnswerOperator.ReportType.values()[which], answerId, this);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The answer arrives after the request returns, when the activity may be closing, so no
        // toast is shown then.
        if (!activity.isFinishing()) {
            // Result "200" shows the fixed success text; any other result shows the server's
            // message.
            new TipToast(activity).setText("200".equals(taskModel.getResult())
                    ? "举报成功" : taskModel.getMessage()).show();
        }
    }
}
