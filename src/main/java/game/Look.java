package game;

/**
 * Class keeps information about object viewing direction.
 */
public class Look
{
    /** Delta angle in one frame. */
	private short delta;
	/** Number of the remained turn-degrees. */
	private short diff;
	/** Number of the turned degrees in current frame. */
	private short turned;
	/** Current viewing direction. */
	private short current;
	/** Turn angle per frame. */
	private short angle = 15;
	/** Target frame rate. */
	private static final int frame_rate = 6;

	/**
	 * Updates the current state of the movement.
	 */
	public void doMove()
	{
		// Steps keep coming while turned is below diff; the last one stops at the target.
		if (turned < diff)
		{
			short step = (short)Math.min(angle, diff - turned);
			turned += step;
			current = normalize((short)(current + ((delta < 0) ? -step : step)));
		}
	}
	/** Get current viewing direction. */
	final public short getLook()
	{
		return current;
	}
	
	/** Set new viewing direction.
	 *  Angle 'nowy' will be normalized to 0..359.
	 * @param nowy New viewing angle.
	 * @param instant When 'instant' is true new viewing direction would be asinged directly,
	 * else we create smooth move between old position and assigned angle. */
	public void setLook(short nowy, boolean instant)
	{
		// Wraps the difference into -180..180 so the turn takes the short way round. For example,
		// current 350 and target 10 give -340, which becomes 20.
		diff = (short)(normalize(nowy) - current);
		if (diff < (-180)) diff = (short)(360 + diff);
		if (diff > 180) diff = (short)(-(360 - diff));
		if (instant)
		{
			turned = (short)Math.abs(diff);
			current = normalize((short)(current + diff)); 
		}
		else
		{
			short udiff = (short)Math.abs(diff);
			// Per-frame step is the whole turn divided by frame_rate, but never less than
			// frame_rate degrees. For example, 90 gives 15 per frame, and 4 gives 6, which delta
			// then clamps to 4.
			if (udiff <= frame_rate) angle = frame_rate;
			else angle = (short)(udiff / frame_rate);

			turned = 0;
			if (diff < 0)
			{
				delta = (short)(-angle);
				if (delta < diff) delta = diff;
			}
			else
			{
				delta = (short)angle;
				if (delta > diff) delta = diff;
			}
			// Stored as an absolute value because doMove compares it with turned, which only
			// grows.
			diff = udiff;
		}
	}
	/** Normalize angle value to range 0..359. */
	public static short normalize(short value)
	{
		while(value < 0) value += 360;
		while(value >= 360) value -= 360;
		return value;
	}
}
