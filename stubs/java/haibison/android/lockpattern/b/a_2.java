/*
 * Stand-in for the lock-pattern library (haibison.android.lockpattern), which is not served:
 * the event its screen posts on the EventBus when a pattern has been created or removed.
 * Only the members the app calls; the short names are the ones the app's code uses.
 */
package haibison.android.lockpattern.b;

public class a_2 {

    /**
     * What happened to the stored pattern.
     */
    public enum a_3 {
        SUCCESS, DELETE
    }

    private final a_3 result;

    public a_2(a_3 result) {
        this.result = result;
    }

    public a_3 a() {
        return result;
    }
}
