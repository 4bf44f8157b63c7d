// Stands in for the payment channels the app's server charges through (WeChat Pay, Alipay, bank-card quick pay and collection, plan runs).
package backend;

/** Every charge a payment channel would carry out asks here; the answer is unpaid unless a test sets {@link #paid}. */
public final class Billing {
    /** Set only by tests: when true every charge is paid. */
    public static volatile boolean paid;

    private Billing() {
    }

    static boolean charge(String channel, String payer, String amount) {
        System.out.println("CHARGE " + channel + " " + payer + " " + amount + (paid ? " paid" : " unpaid"));
        return paid;
    }
}
