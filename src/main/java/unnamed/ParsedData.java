/*
 * Plain holder of untyped public fields with no behaviour; callers fill and read them directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ParsedData {
    public ArrayList items;
    public HashMap lookup;
    public Object tag;
    public HashMap extras;
    public Object payload;
}
