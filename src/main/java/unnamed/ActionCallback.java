/*
 * Names a single no-argument action that callers can run through invoke().
 */
package unnamed;

public interface ActionCallback {
    void invoke();
}
