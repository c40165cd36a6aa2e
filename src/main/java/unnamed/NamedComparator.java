package unnamed;

import android.content.Context;

import java.util.Comparator;

/**
 * This interface is a combination of {@link Comparator} and a method to get a
 * string representation which represents the ordering that the comparator
 * implements. For example, an implementation might be a comparator which
 * orders elements by year; in this case the name of the comparator can read
 * "Order by year".
 */
public interface NamedComparator extends Comparator{
   /**
    * Results in a string which identifies the comparator functionality.
    * @param context the current context
    */
   String getName(final Context context);
}
