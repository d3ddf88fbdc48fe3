package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. The root view is inflated once and kept, so a fragment whose view
 * is made again gets the same views back with their state.
 */
public abstract class BaseFragment extends Fragment {
    /** The root view, once inflated. */
    protected View rootView;

    /**
     * The activity the fragment is attached to.
     */
    public FragmentActivity getActivity() {
        return j();
    }

    public Resources getResources() {
        return j().getResources();
    }

    /**
     * True while the root view is still to be inflated.
     */
    public boolean needCreateView() {
        // False once a subclass has kept its root, so it can skip inflating again.
        return rootView == null;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The subclass hook runs after super's create work.
        onCreate(savedInstanceState);
    }

    /**
     * Created, before the view is made.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void t() {
        super.t();
        // Subclass hooks run after super on resume and before super on pause.
        onResume();
    }

    public void onResume() {
    }

    @Override
    public void u() {
        onPause();
        super.u();
    }

    public void onPause() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the root view; this base returns the kept one.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null until a subclass sets rootView.
        return rootView;
    }

    /**
     * The kept root view leaves its old parent, so it can be added again.
     */
    @Override
    public void b_() {
        super.b_();
        // A view can have only one parent. Adding the kept root to a new container without this
        // throws IllegalStateException.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Results go straight to the subclass hook.
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The host activity got a new intent.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * A key the host activity got; true when the fragment handled it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unhandled by default, so the activity goes on with the key.
        return false;
    }
}
