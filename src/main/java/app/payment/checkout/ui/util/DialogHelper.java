package app.payment.checkout.ui.util;

/**
 * The payment screens' one dialog helper, made on first use.
 */
public class DialogHelper {
    public static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }
}
