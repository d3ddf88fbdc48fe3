/*
 * A Runnable that gives every registered UserExperienceListener the guid and five values read from
 * the manager when it runs. They are passed in this argument order: level, experience in this
 * level, medal level, total experience and experience for the next level.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens the user's new level and experience.
 */
class ExperienceChangedRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    ExperienceChangedRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        for (UserExperienceListener l : RunningEnvironment.getInstance().getUIListeners(UserExperienceListener.class)) {
            l.OnUserExperienceReceived(guid, manager.getCurrentLevel(), manager.getCurrentLevelExperience(),
                    manager.getCurrentMedalLevel(), manager.getTotalExperience(), manager.getNextLevelExperience());
        }
    }
}
