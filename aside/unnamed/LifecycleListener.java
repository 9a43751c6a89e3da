/*
 * Callback contract with three no-argument notifications, all of which an implementer must
 * provide.
 */
package unnamed;

public interface LifecycleListener {
    void onPrimary();
    void onSecondary();
    void onCancel();
}
