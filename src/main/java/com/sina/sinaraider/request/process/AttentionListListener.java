package com.sina.sinaraider.request.process;

import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Told the user's followed games after they changed.
 */
public interface AttentionListListener extends BaseUIListener {
    /**
     * Receives the whole list as it now stands, not just the change.
     */
    void onAttentionListChanged(List<RaidersHomeGameModel> attentionList);
}
