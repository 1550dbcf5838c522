package app.payment;

/** String resource ids of the payment screens. */
public final class Strings {
    public static final int payu_invalid_cvv = R.string.payu_invalid_cvv;
    public static final int no_internet_connection = R.string.no_internet_connection;
}
