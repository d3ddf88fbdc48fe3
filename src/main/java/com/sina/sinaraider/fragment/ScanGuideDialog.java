/*
 * Adds a wrap-content guide image to the dialog's guide container at offsets 0, 0 from
 * setGuidePosition. A click stores the scan-guide flag in ConfigManager and then confirms.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.support.R;

/**
 * The guide to scanning the installed games, pointing at its anchor; shown once.
 */
public final class ScanGuideDialog extends BaseDialogFragment {

    @Override
    public void showGuide() {
        // Wrap-content params keep the image at its drawable's own size. Only its position comes
        // from setGuidePosition.
        guideImage.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        guideImage.setImageResource(R.drawable.img_scan_guide);
        setGuidePosition(guideImage, 0, 0);
        guideContainer.addView(guideImage);
    }

    @Override
    public void onClick(View v) {
        // The flag is written before onConfirm runs, so it is set no matter how confirming ends.
        ConfigManager.getInstance().setScanGuideShown(true);
        onConfirm();
    }
}
