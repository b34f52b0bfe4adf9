/*
 * A drawable element repainted with the current time each frame.
 */
package components;

import java.awt.Graphics;

public interface SpectatorComponent
{
	void draw(Graphics g, long time);
}
