/*
 * Receives a chosen action name and whether the open dialog should close.
 */
package unnamed;

public interface OnActionChosenListener {
    void onActionChosen(String actionName, boolean dismissDialog);
}
