// Stand-in for the ProGuard-shrunk support-library FragmentActivity: a framework Activity whose fragment manager holds the owned fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    /** onAttachFragment */
    public void a(Fragment fragment) {
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        Fragment owner = Fragment.Host.ownerOf(fragment);
        if (owner != null) {
            a(owner);
        }
    }
}
