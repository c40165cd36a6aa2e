/*
 * Checked exception for skin errors, carrying either a message or a wrapped cause.
 */
package unnamed;

public class SkinException extends Exception {
	
	public SkinException(final String msg) {
		super(msg);
	}
	
	public SkinException(final Throwable throwable) {
		super(throwable);
	}

}
