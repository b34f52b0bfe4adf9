/*
 * Maps world coordinates to image pixels, placing the constructor's point at the image centre.
 * scale is world units per pixel: a zoom of 2 gives 4, so 40 units map to 10 pixels.
 */
package components;

import java.awt.Point;

class MapTransform
{
	double scale,tranX,tranY;
	int angle;

	public MapTransform(int width, int height, int x, int y, double zoomFactor, int rotation)
	{
		angle=rotation;
		scale=8/zoomFactor;
		// Rotation 0 swaps the axes, with world y along the horizontal axis.
		if(angle==0)
		{
			tranX=width/2.0+y/scale;
			tranY=height/2.0+x/scale;
		}else
		{
			tranX=width/2.0-x/scale;
			tranY=height/2.0+y/scale;
		}
	}

	public int getAngle(int baseAngle)
	{
		baseAngle+=45;
		if(angle==1)baseAngle-=90;
		return baseAngle;
	}
		
	public Point getOrigin(int x, int y)
	{

		int pX;
		int pY;

		if(angle==0)
		{
			pX=(int)(tranX-(y/scale));
			pY=(int)(tranY-(x/scale));
		}else
		{
			pX=(int)(tranX+(x/scale));
			pY=(int)(tranY-(y/scale));
		}
		return new Point(pX,pY);
	}
}
