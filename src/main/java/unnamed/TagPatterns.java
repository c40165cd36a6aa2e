/*
 * Fixed set of tag placeholder tokens, each wrapped in percent signs.
 */
package unnamed;

public class TagPatterns {
    public final String[] patterns = new String[]{ 
        "%artist%", 
        "%album%",
        "%title%",
        "%filename%",
        "%filenameAndExt%",
        "%tracknumber%"
     };
}
