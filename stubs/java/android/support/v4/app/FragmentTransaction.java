// Stand-in for the ProGuard-shrunk support-library FragmentTransaction: hands work to the framework's FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(containerViewId, fragment) */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment.host);
        return this;
    }

    /** replace(containerViewId, fragment) */
    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
