package com.sina.sinaraider.fragment;

import java.io.File;

/**
 * After a post: the copies of the images made for editing are removed.
 */
class BackgroundTask implements Runnable {
    final AnswerFragment fragment;

    BackgroundTask(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        // getSaveDirectory() must end with a separator for "r_e" to be its subfolder. A missing
        // folder gives null, which the loop condition handles.
        File[] copies = new File(fragment.getSaveDirectory() + "r_e").listFiles();
        for (int i = 0; copies != null && i < copies.length; i++) {
            copies[i].delete();
        }
    }
}
