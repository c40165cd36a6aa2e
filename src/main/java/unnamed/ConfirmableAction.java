/*
 * An action paired with a check that ConfirmOverwriteListener uses to decide whether to ask before
 * execute.
 */
package unnamed;

public interface ConfirmableAction {

	public void execute();

	public boolean isValid();
}
