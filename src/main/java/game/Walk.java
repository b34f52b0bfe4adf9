package game;

import java.awt.Point;

/**
 * Class keeps information about position of the object in the 2 dimension 
 * space of the game.
 */
public class Walk 
{
    /** Slope is a fixed tangent drift in one frame.
     * When current walk process goes along axis x tag() is equal axis y differenece
     * from starting point to destination divided by axis x difference. */
    private double slope;
    
    /** Distance along the main axis covered in one frame. */
    private double chunk;
    /** Stored translated point at the start of the walk process. */
    private Point start;
    /** Store current position of the object. */
    private Point current = new Point(0, 0);
    /** Flag indicates along with of which axis goes current walk processs.*/
    private boolean byx;
    /** Frame count of current walk process. */
    private int position;
    /** Target frame rate. */
    private static final int frames = 6;
        
    /** Creates new walk. */
    public Walk()
    {
	    start = new Point(0, 0);
		byx = true;
		position = 0;
		slope = 1.0;
    }
    /** Get current position of the object.
	 @return current position of the object. */
    public Point getWalk()
    {
        return current;
    }
    /** Set new destination position for object.
	 * @param dest New destination position.
	 * @param instant If instant is true we set new position in rough way, i.e. the change takes place 
	                  immediately when call method, else change position is smooth and we go from the old
					  position to the newly assigned one(preferred way). */
    public void setWalk(Point dest, boolean instant)
    {
        // position = frames stops doMove until the next non-instant setWalk. current keeps the
        // caller's Point object itself.
        if (instant)
        {
			position = frames;
	        current = dest;
        }
        else
        {
	        start = current;
			// dest becomes the offset from the start point.
			dest.translate(-start.x, -start.y);
			// The larger offset is the main axis, so |slope| is at most 1. For example, start (0,0)
			// and dest (60,30) give slope 0.5 and chunk 10, and frame 3 lands on (30,15).
			if (Math.abs(dest.x) > Math.abs(dest.y))
			{
	        	byx = true;
				slope = ((double)dest.y) / ((dest.x != 0)?dest.x:1.0);
				chunk = ((double)dest.x) / ((double)frames);
			}
			else
			{
		        byx = false;
				// In this branch dest.y is 0 only when dest.x is 0 too. The guard then yields slope
				// 0 instead of NaN.
				slope = ((double)dest.x) / ((dest.y != 0)?dest.y:1.0);
				chunk = ((double)dest.y) / ((double)frames);
			}
			position = 0;
        }
    }
    /** Make step in current walk process.
     * It just increases position. And calculate new drift. */
    public void doMove()
    {
		if (position < frames)
		{
       		// Pre-increment makes the first frame already move one chunk. Frame 6 reaches the
       		// destination, up to int truncation.
       		double x = chunk * ++position;
			double y = slope * x;
	    	// For a y-major walk the main-axis value goes to y.
	    	current = (byx)?new Point((int)x, (int)y):
							new Point((int)y, (int)x);
			current.translate(start.x, start.y);
		}
    }
        
}
