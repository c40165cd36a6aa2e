/*
 * Read access to one optional Resource field: a presence check and its getter.
 */
package unnamed;

public abstract interface OptionalResourceOrBuilder extends MessageLite {
  public abstract boolean hasResource();

  public abstract Resource getResource();
}
