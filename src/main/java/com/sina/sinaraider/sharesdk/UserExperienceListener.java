/*
 * Receives a user's guid, level, medal level and three experience values.
 */
package com.sina.sinaraider.sharesdk;

public interface UserExperienceListener {
    void OnUserExperienceReceived(String guid, int level, int currentLevelExp, int medal, int totalExp, int nextLevelExp);
}
