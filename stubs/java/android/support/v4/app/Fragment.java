// Stand-in for the ProGuard-shrunk support-library Fragment: drives a framework fragment it owns, under the letters the app calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lifecycle methods here have empty bodies, so a subclass that skips the super call goes
 * unnoticed, unlike the support library, which throws SuperNotCalledException.
 */
public class Fragment {

    /** The framework fragment that the activity's fragment manager holds for this one. */
    Host host = new Host(this);

    /** onAttach */
    public void a(Activity activity) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart */
    public void e() {
    }

    /** onResume */
    public void t() {
    }

    /** onPause */
    public void u() {
    }

    /** onStop */
    public void f() {
    }

    /** onDestroyView */
    public void b_() {
    }

    /** onDestroy */
    public void v() {
    }

    /** onDetach */
    public void d() {
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** getArguments */
    public final Bundle i() {
        return host.getArguments();
    }

    /** setArguments */
    public final void g(Bundle args) {
        host.setArguments(args);
    }

    /** getActivity */
    public final FragmentActivity j() {
        return (FragmentActivity) host.getActivity();
    }

    /** getFragmentManager */
    public final FragmentManager l() {
        android.app.FragmentManager manager = host.getFragmentManager();
        // Makes a new wrapper on each call, unlike the support library, which returns the same
        // FragmentManager object each time.
        return manager == null ? null : new FragmentManager(manager);
    }

    /** getChildFragmentManager */
    public final FragmentManager m() {
        // This too makes a new wrapper on each call, unlike the support library, which keeps one
        // child FragmentManager per fragment.
        return new FragmentManager(host.getChildFragmentManager());
    }

    /** getParentFragment */
    public final Fragment n() {
        return Host.ownerOf(host.getParentFragment());
    }

    /** isAdded */
    public final boolean o() {
        return host.isAdded();
    }

    /** isDetached */
    public final boolean isDetached() {
        return host.isDetached();
    }

    /** isRemoving */
    public final boolean p() {
        return host.isRemoving();
    }

    /** startActivity */
    public void a(Intent intent) {
        host.startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * The framework side: passes each lifecycle call on to its owner. A dialog fragment when its
     * owner is shown as one (DialogFragment), a plain fragment otherwise.
     */
    public static class Host extends android.app.DialogFragment {
        private static final String OWNER_CLASS = "android.support.v4.app.Fragment.owner";

        Fragment owner;

        /** Used by the framework when it restores a fragment; the owner is made again in onCreate. */
        public Host() {
        }

        Host(Fragment owner) {
            this.owner = owner;
        }

        static Fragment ownerOf(android.app.Fragment fragment) {
            return fragment instanceof Host ? ((Host) fragment).owner : null;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (owner != null) {
                owner.a(activity);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (owner == null) {
                try {
                    owner = (Fragment) Class.forName(savedInstanceState.getString(OWNER_CLASS))
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                owner.host = this;
                owner.a(getActivity());
            }
            super.onCreate(savedInstanceState);
            if (!(owner instanceof DialogFragment)) {
                setShowsDialog(false);
            }
            owner.a(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.a(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.a(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.d(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.e();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.t();
        }

        @Override
        public void onPause() {
            owner.u();
            super.onPause();
        }

        @Override
        public void onStop() {
            owner.f();
            super.onStop();
        }

        @Override
        public void onDestroyView() {
            owner.b_();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            owner.v();
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            owner.d();
            super.onDetach();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.a(requestCode, resultCode, data);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(OWNER_CLASS, owner.getClass().getName());
        }
    }
}
