// Stand-in for the billing service: a payment is answered unpaid unless a test has set it paid.
package pay;

import android.app.Activity;

/**
 * Each payment (the item paid for, the payee and the amount) is answered on the main thread:
 * unpaid, or paid once a test's own call to setPaid(true) says so.
 */
public class PayService {
    private static boolean paid;

    /**
     * Hears whether a payment was made.
     */
    public interface Listener {
        void onResult(boolean paid);
    }

    /**
     * A test's own call: later payments are made (true) or not (false).
     */
    public static void setPaid(boolean paid) {
        PayService.paid = paid;
    }

    public static void pay(Activity activity, String mark, String payee, String money, final Listener listener) {
        final boolean result = paid;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
