// Stand-in for the ProGuard-shrunk support-library FragmentManager: hands work to the framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return Fragment.Host.ownerOf(manager.findFragmentByTag(tag));
    }
}
