package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultListener;

import pay.PayService;

/**
 * Rewards the answer's author with the configuration's random amount, paid through the billing
 * service; a payment made is heard by the screens (the answer page reloads its rewards).
 */
class RewardCheckCallback implements Runnable, PayService.Listener {
    final AnswerDetailFragment fragment;
    final String authorGuid;

    RewardCheckCallback(AnswerDetailFragment fragment, String authorGuid) {
        this.fragment = fragment;
        this.authorGuid = authorGuid;
    }

    @Override
    public void run() {
        // The amount is read from the configuration each time a payment starts, not when this
        // callback is built.
        PayService.pay(fragment.getActivity(), fragment.answerId, authorGuid,
                ConfigurationManager.getInstance().getRandomDonate().getValue(), this);
    }

    @Override
    public void onResult(boolean paid) {
        // Listeners hear only of a payment that went through; an unfinished one only gets the
        // toast.
        if (paid) {
            for (PayResultListener listener : RunningEnvironment.getInstance().getUIListeners(PayResultListener.class)) {
                listener.onPayResult(new PayExtra(fragment.answerId));
            }
        }
        // The result can arrive after the fragment has lost its activity; then the toast is
        // skipped, but listeners have already been told.
        if (fragment.getActivity() != null) {
            new TipToast(fragment.getActivity()).setText(paid ? "打赏成功" : "打赏未完成").show();
        }
    }
}
