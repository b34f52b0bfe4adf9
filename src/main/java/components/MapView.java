package components;

import engine.Spectator;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

/**
 * Loads map overview images on a background thread and caches the filtered images by name.
 */
public class MapView implements Runnable
{
	private boolean mapError; //Do we have error on the last map loading session
	private boolean mapLoaded; //is any map loaded?
	private Image filteredImg; //the image with the green background replaced by the applet's background
	private Image originalImg; //the image with green background (that one to be transformed)
	private Image blankImg; //the image with no graphics (to be drawn if error occured or no map loaded)
	private String mapName; //name of the map we want to load
	private Applet applet; //reference to the applet
	private MediaTracker tracker; //applet's tracker
	private int imgWidth; //maps width
	private int imgHeight; //maps height
	private Hashtable mapCache; //cache of filtered map images by name
	private Hashtable sizeCache; //sizes of the cached map images by name
	private static int trackId=0; //id for the media tracker
	private MapTransform mtr;
	private double zoom;
	private int rot,x,y;
	private StaticText error;

	public MapView(Spectator applet, StaticText error)
	{
		this.applet=applet;
		tracker=new MediaTracker(this.applet);
		blankImg=applet.createImage(applet.getOrgWidth(), applet.getOrgHeight());
		mapCache=new Hashtable();
		sizeCache=new Hashtable();
		mapName="";
		this.error=error;
	}

	public void setMap(String name, double zoomLevel, int rotation, int newX, int newY)
	{
		// An empty name is ignored and the current map stays.
		if(name.equals(""))return;
		synchronized(this)
		{
			zoom=zoomLevel;
			rot=rotation;
			x=newX;
			y=newY;
			mapName=name;
			Object element=mapCache.get(mapName);
			if(element==null) //map was not found in the cache
			{
				mapError=false;
				mapLoaded=false;
				error.setText("Please wait...");
				// Loads overviews/<name>.png relative to the applet's document base.
				originalImg=applet.getImage(applet.getDocumentBase(), "overviews/"+mapName+".png");
				tracker.addImage(originalImg,++trackId);
				// setMap returns at once; isMapAvailable stays false until run() finishes a
				// successful load.
				new Thread(this).start();
			}else
			{
				error.setText("");
				// The cached map's own size, not that of the map loaded last.
				Dimension size=(Dimension)sizeCache.get(mapName);
				imgWidth=size.width;
				imgHeight=size.height;
				mtr=new MapTransform(imgWidth,imgHeight,x,y,zoom,rot);
				mapError=false;
				mapLoaded=true;
				filteredImg=(Image) element;
			}
		}
	}

	public Point getOrigin(int x, int y)
	{
		if(mtr!=null)return mtr.getOrigin(x,y);
		else return new Point(0,0);
	}

	public int getAngle(int baseAngle)
	{
		// Call this only after a map has loaded; mtr is null before then.
		return mtr.getAngle(baseAngle);
	}

	public final boolean isMapAvailable()
	{
		if(!mapError&&mapLoaded)return true;
		else return false;
	}

	public final boolean isError()
	{
		return mapError;
	}

	public void draw(Graphics g, long time)
	{
		// Draws the blank image while loading or after a failed load.
		if(isMapAvailable())g.drawImage(filteredImg, 0, 0, applet);
		else g.drawImage(blankImg, 0, 0, null);
	}

	public final int getHeight()
	{
		return imgHeight;
	}

	public final int getWidth()
	{
		return imgWidth;
	}

	//Thread method
	public void run()
	{
		synchronized(this)
		{
			try
			{
				// Each load adds its image under a fresh ID, so this waits for the newest image only.
				// An interrupt is ignored; the error status is still read from the tracker.
				tracker.waitForID(trackId);
			}
			catch(InterruptedException e){};
			mapError=tracker.isErrorID(trackId);
			if(!mapError)
			{
				// Pure green pixels become the applet background colour.
				ImageFilter colorfilter = new ColorFilter(Color.green, applet.getBackground());
				filteredImg=applet.createImage(new FilteredImageSource(originalImg.getSource(), colorfilter));
				imgWidth=originalImg.getWidth(applet);
				imgHeight=originalImg.getHeight(applet);
				// Only successful loads are cached, so a failed name is fetched again on the next
				// setMap.
				mapCache.put(mapName, filteredImg);
				sizeCache.put(mapName, new Dimension(imgWidth,imgHeight));
				mtr=new MapTransform(imgWidth,imgHeight,x,y,zoom,rot);
				error.setText("");
				mapLoaded=true;
			}else
			{
				error.setText(new StringBuffer("Sorry, but the overview for ").append(mapName).append(" is unavailable...").toString());
			}
		}
	}

}
