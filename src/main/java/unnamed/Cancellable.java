/*
 * Two-method contract for work that can be started and cancelled; the interface itself imposes no
 * call order.
 */
package unnamed;

public interface Cancellable {
    void start();

    void cancel();
}
