/*
 * Lets a list row report its position; ScreenUtils.findItemViewByPosition casts every child to it.
 */
package unnamed;

public interface PositionedView {
	public int getPosition();
}
