/*
 * Base for a labelled command: subclasses supply run(), and name holds its display label.
 */
package unnamed;

public abstract class NamedAction
{
    public String name;

    public NamedAction(String name)
    {
        this.name = name;
    }

    abstract public void run();
}
