/*
 * Supplies an item's position, colours, size, health and visibility for drawing.
 */
package components;

import java.awt.Color;
import java.awt.Point;

public interface ItemViewInfo
{

	Color getColor(long time);
	Point getOrigin(long time);
	int getHealth();
	Color getDeadColor();
	boolean isVisible();
	int getSize();
}
