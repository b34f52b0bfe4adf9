/*
 * Runs the spectator applet. init reads the colour and scaling parameters and builds the Game, the
 * status texts and a Receiver that feeds the game, then starts a render thread. Roughly ten times
 * a second, that thread draws the game view, the data rate and any error message into a fixed
 * 1024x768 off-screen image. It scales the image if needed and then repaints, and paint only
 * copies the latest image.
 */
package engine;

import components.GameView;
import components.StaticText;

import game.cstrike.Game;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class Spectator extends Applet implements Runnable {

  private volatile Thread thread;
  private Receiver receiver;
  private Image buffer;
  private Game game;
  private StaticText errorMsg, rateMsg;
  private int scaledWidth, scaledHeight;
  private Image scaled;
  private int scaleMethod;
  private double scale;

  static final int FRAME_RATE = 6;
  static final int WIDTH = 1024;
  static final int HEIGHT = 768;

  public final int getOrgWidth() {
    return WIDTH;
  }

  public final int getOrgHeight() {
    return HEIGHT;
  }

  public void init() {
    Color bgcolor = null;
    try {
    	// bgcolor is hex, resample is an Image scaling hint constant and scale is a percentage;
    	// e.g. scale 75 gives 768x576.
    	bgcolor = new Color(Integer.parseInt(super.getParameter("bgcolor"), 16));
    	scaleMethod = Integer.parseInt(super.getParameter("resample"));
    	scale = Double.parseDouble(super.getParameter("scale"))/100.0;
    	scaledWidth = (int)(WIDTH*scale);
    	scaledHeight = (int)(HEIGHT*scale);
    } catch (Exception e) {
    	scaleMethod = Image.SCALE_DEFAULT;
    	scale = 1;
    	scaledWidth = WIDTH;
    	scaledHeight = HEIGHT;
    	bgcolor = new Color(0x3c3c3c);
    }
    errorMsg = new StaticText(new Font("Dialog", Font.BOLD, 16),
                             new Color(200, 200, 200),
                             new Point(20, 30));
    setBackground(bgcolor);
    buffer = createImage(WIDTH, HEIGHT);
    scaled = buffer;
    game = new Game(this, errorMsg);
    rateMsg = new StaticText(new Font("Dialog", Font.PLAIN, 12),
                             new Color(200, 100, 0),
                             new Point(WIDTH-59, HEIGHT-18));
    rateMsg.setText("???B/s");
    receiver = new Receiver(this, game, errorMsg, rateMsg);
    thread = new Thread(this);
    thread.start();
  }

  public void stop() {
    receiver.terminate();
    terminate();
  }

  public void run() {
    int frame = 0;
    long lastdraw = 0;

    while (thread==Thread.currentThread()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }

      Graphics g = buffer.getGraphics();
      GameView view = game.view;

      frame++;
        // The frame counter, not wall time, is passed as the time to each drawable.
        view.draw(g, frame);
        rateMsg.draw(g, frame);
        if (!errorMsg.isEmpty())
          errorMsg.draw(g, frame);
      g.dispose();
      // getScaledInstance builds a new image from buffer each frame; at scale 1 the buffer itself
      // is shown.
      if (scale != 1)
          scaled = buffer.getScaledInstance(scaledWidth, scaledHeight, scaleMethod);
    else
          scaled = buffer;
      repaint();
    }
  }

  public void terminate() {
    thread = null;
  }

  /**
   * Calling paint directly skips the default background clear in update, which avoids flicker
   * between frames.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    g.drawImage(scaled, 0, 0, this);
  }
  
  public int getScaledWidth()
  {
  	return scaledWidth;
  }
  
  public int getScaledHeight()
  {
  	return scaledHeight;
  }
}
