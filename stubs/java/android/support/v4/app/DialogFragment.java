// Stand-in for the ProGuard-shrunk support-library DialogFragment: its framework fragment is shown as a dialog.
package android.support.v4.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {

    /** setStyle(style, theme) */
    public void a(int style, int theme) {
        host.setStyle(style, theme);
    }

    /** getDialog */
    public Dialog b() {
        return host.getDialog();
    }

    /** show(manager, tag) */
    public void a(FragmentManager manager, String tag) {
        host.show(manager.manager, tag);
    }
}
