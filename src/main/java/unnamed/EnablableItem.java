/*
 * Contract for an item that can be switched on or off and that reports a summary text.
 */
package unnamed;

public interface EnablableItem {
    public void setEnabled( boolean enabled );
    public boolean isEnabled( );
    public String getSummary();
}
