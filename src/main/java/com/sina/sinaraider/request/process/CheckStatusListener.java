package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.CheckStatusModel;

/**
 * Told on the main thread how a feature switch refresh ended.
 */
public interface CheckStatusListener {
    void onSuccess(CheckStatusModel model);

    /**
     * No reason or message comes with a failure.
     */
    void onFailure();
}
