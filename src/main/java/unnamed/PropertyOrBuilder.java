/*
 * Read access to two int32 fields, key and value, each with a presence check.
 */
package unnamed;

public abstract interface PropertyOrBuilder extends MessageLite {
  public abstract boolean hasKey();

  public abstract int getKey();

  public abstract boolean hasValue();

  public abstract int getValue();
}
