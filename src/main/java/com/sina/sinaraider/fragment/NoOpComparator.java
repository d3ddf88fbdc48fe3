/*
 * Serves as the ordering for cached page queries. compare casts both arguments to
 * InviteAnswerListModel, so any other type throws ClassCastException, and every pair compares
 * equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.InviteAnswerListModel;

import java.util.Comparator;

// Keeps the stored order of cached items.
class NoOpComparator implements Comparator {

    final InviteAnswerFragment fragment;

    NoOpComparator(InviteAnswerFragment inviteAnswerFragment) {
        fragment = inviteAnswerFragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareModels((InviteAnswerListModel) o1, (InviteAnswerListModel) o2);
    }

    public int compareModels(InviteAnswerListModel m1, InviteAnswerListModel m2) {
        return 0;
    }
}
