package engine;

import static org.junit.Assert.fail;

import components.StaticText;

import game.cstrike.Game;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.DebugGraphics;

import network.Packet;
import network.cstrike.ChunkPacket;

/**
 * The host's part in the tests, as javaws gives it: a Frame holding the applet, an AppletStub with
 * the parameters and a code and document base (a temporary folder), and an AppletContext whose
 * getImage loads the image. Also builds demo files and reads back what a frame draws.
 */
class Host {

  static final File BASE;
  static long frame = 1000000;

  static {
    try {
      BASE = Files.createTempDirectory("spectator").toFile();
      new File(BASE, "overviews").mkdir();
      // An overview like the shipped one: pure green, which becomes the background colour.
      BufferedImage map = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
      Graphics g = map.getGraphics();
      g.setColor(Color.GREEN);
      g.fillRect(0, 0, 1024, 768);
      ImageIO.write(map, "png", new File(BASE, "overviews/m1.png"));
      ImageIO.write(new BufferedImage(512, 384, BufferedImage.TYPE_INT_RGB), "png", new File(BASE, "overviews/m2.png"));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** Starts the applet with "name=value" parameters at the size the host would give it. */
  static Spectator start(int width, int height, String... params) throws Exception {
    final Map values = new HashMap();
    for (int i = 0; i < params.length; i++)
      values.put(params[i].substring(0, params[i].indexOf('=')), params[i].substring(params[i].indexOf('=') + 1));
    final URL base = BASE.toURI().toURL();
    final AppletContext context = (AppletContext)Proxy.newProxyInstance(Host.class.getClassLoader(),
        new Class[] {AppletContext.class}, (proxy, method, args) ->
        method.getName().equals("getImage") ? Toolkit.getDefaultToolkit().createImage((URL)args[0]) : null);
    AppletStub stub = (AppletStub)Proxy.newProxyInstance(Host.class.getClassLoader(),
        new Class[] {AppletStub.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getParameter": return values.get(args[0]);
            case "getCodeBase": case "getDocumentBase": return base;
            case "getAppletContext": return context;
            case "isActive": return Boolean.TRUE;
            default: return null;
          }
        });
    Spectator s = new Spectator();
    s.setStub(stub);
    s.setPreferredSize(new Dimension(width, height));
    Frame f = new Frame();
    f.add(s);
    f.pack();
    s.init();
    return s;
  }

  static Spectator start(String... params) throws Exception {
    return start(1024, 768, params);
  }

  /** Writes a demo file of the given version, one group per array of records. */
  static String demo(int version, byte[]... groups) throws IOException {
    File file = File.createTempFile("demo", ".dem", BASE);
    FileOutputStream out = new FileOutputStream(file);
    out.write(version);
    for (int g = 0; g < groups.length; g++) {
      out.write(1);
      out.write(groups[g].length >> 8);
      out.write(groups[g].length);
      for (int i = 0; i < groups[g].length; i++)
        out.write(groups[g][i] ^ 170);
    }
    out.close();
    return file.getName();
  }

  /** Plays a one-record demo (with the m1 map first) and waits for the text to be drawn. */
  static Spectator play(String text, Rec record) throws Exception {
    Spectator s = start("demo=" + demo(2, new Rec().map("m1").add(record).bytes()));
    await(s, text);
    return s;
  }

  static Game game(Spectator s) throws Exception {
    return (Game)field(s, "game");
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Draws one frame as Spectator.run does, into a fresh picture that starts out red. */
  static Capture draw(Spectator s) throws Exception {
    BufferedImage image = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 1024, 768);
    Capture c = new Capture(g, image);
    frame++;
    game(s).view.draw(c, frame);
    ((StaticText)field(s, "rateMsg")).draw(c, frame);
    ((StaticText)field(s, "errorMsg")).draw(c, frame);
    return c;
  }

  /** Draws frames until one shows the text, for up to three seconds. */
  static Capture await(Spectator s, String text) throws Exception {
    Capture c = null;
    for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      c = draw(s);
      if (c.text.indexOf(text) >= 0)
        return c;
    }
    fail("never drawn: " + text + " in\n" + c.text);
    return c;
  }

  /** Graphics that keeps every string drawn, a line each. */
  static class Capture extends DebugGraphics {
    final StringBuffer text = new StringBuffer();
    final BufferedImage image;

    Capture(Graphics g, BufferedImage image) {
      super(g);
      this.image = image;
    }

    public void drawString(String s, int x, int y) {
      text.append(s).append('\n');
      super.drawString(s, x, y);
    }
  }

  /** A packet as the server sends it: the two header bytes, then chunks. */
  static class Rec {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Rec() {
      b(0, 0);
    }

    Rec b(int... v) {
      for (int i = 0; i < v.length; i++)
        out.write(v[i]);
      return this;
    }

    Rec s(int... v) {
      for (int i = 0; i < v.length; i++)
        b(v[i] >> 8, v[i]);
      return this;
    }

    Rec str(String t) {
      b(t.length());
      out.write(t.getBytes(), 0, t.length());
      return this;
    }

    Rec add(Rec other) {
      byte[] more = other.bytes();
      out.write(more, 2, more.length - 2);
      return this;
    }

    /** Map event: zoom 1, rotation 1 and no offset, so map (x, y) is drawn at (512+x/8, 384-y/8). */
    Rec map(String name) {
      return b(0x20).str(name).s(100).b(1).s(0, 0);
    }

    /** Player event with every field: state 4 is alive. */
    Rec player(int id, int x, int y, int state, int team, String name) {
      return b(id, 0xFF).s(x, y, 90).b(100, state, 2, 1, team).str(name).b(28, 0);
    }

    byte[] bytes() {
      return out.toByteArray();
    }

    /** The packet's first chunk, as Receiver hands it on. */
    ChunkPacket chunk() {
      return new ChunkPacket(new Packet(bytes(), out.size()));
    }
  }
}
