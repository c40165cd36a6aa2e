/*
 * Formats ints as at least two digits, so 7 becomes "07" and 123 stays "123", reusing one buffer,
 * formatter and argument array across calls.
 */
package unnamed;

import java.util.Formatter;

public final class IntFormatter implements ValueFormatter {

  final StringBuilder buffer;
  final Formatter         formatter;
  final Object[]          args;


  public IntFormatter() {
    buffer    = new StringBuilder();
    formatter = new Formatter(buffer);
    args      = new Object[1];
  }

  @Override
  public String format(int value) {
    args[0] = value;
    // Clearing the buffer first keeps earlier results from prefixing this one.
    buffer.delete(0, buffer.length());
    formatter.format("%02d", args);
    return formatter.toString();
  }
}
