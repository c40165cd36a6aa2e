/*
 * Unchecked exception that carries a message and the exception it wraps as its cause.
 */
package unnamed;

public class WrappedException extends java.lang.RuntimeException {

  public  WrappedException(String message, Exception e) {
    super(message, e);
  }
}
