/*
 * Swaps one exact ARGB value for another in each filtered pixel, leaving every other pixel
 * unchanged.
 */
package components;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class ColorFilter extends RGBImageFilter
{

	final int markerRGB;
	final int replaceRGB;

	public ColorFilter(Color markerColor, Color replaceColor)
	{
		markerRGB=markerColor.getRGB();
		replaceRGB=replaceColor.getRGB();
	}

	public final int filterRGB(int x, int y, int rgb)
	{
		if(rgb==markerRGB)return replaceRGB;
		else
		{
			return rgb;
		}
	}

}
