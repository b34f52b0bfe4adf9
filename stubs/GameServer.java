/*
 * Stand-in for the game server's UDP spectator feed; the real game server is not rebuilt here.
 * Run: java stubs/GameServer.java PORT RECORDING
 * Binds UDP on 127.0.0.1:PORT. Every address that sends a heartbeat becomes a spectator; a
 * heartbeat with the new flag starts the recording over for that spectator. Each spectator gets
 * the recording (a demo file, version byte then groups of XOR-masked records) one group every
 * 500 ms, each record unmasked as one datagram, starting over at its end.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GameServer {

  /** Heartbeat chunk header and the offset of its new flag (see network.cstrike.HeartBeatPacket). */
  static final int HEARTBEAT = 0x26, HEARTBEAT_SIZE = 8, NEW_FLAG = 4;

  /** The recording: groups, each a Vector of unmasked records. */
  private final Vector groups = new Vector();
  /** Next group for each spectator. */
  private final Map spectators = new HashMap();
  private final DatagramSocket socket;

  GameServer(int port, byte[] demo) throws IOException {
    int pos = 1;
    while (pos < demo.length) {
      int count = demo[pos++] & 0xFF;
      Vector group = new Vector();
      for (int r = 0; r < count; r++) {
        int length = ((demo[pos] & 0xFF) << 8) | (demo[pos + 1] & 0xFF);
        pos += 2;
        byte[] record = new byte[length];
        for (int i = 0; i < length; i++)
          record[i] = (byte)(demo[pos++] ^ 170);
        group.add(record);
      }
      groups.add(group);
    }
    socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
  }

  /** Takes heartbeats: adds the sender, and sends it back to the first group on the new flag. */
  void listen() throws IOException {
    byte[] buffer = new byte[512];
    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
    while (true) {
      socket.receive(in);
      if (in.getLength() != HEARTBEAT_SIZE || buffer[2] != HEARTBEAT)
        continue;
      synchronized (spectators) {
        SocketAddress from = in.getSocketAddress();
        if (buffer[NEW_FLAG] != 0 || !spectators.containsKey(from))
          spectators.put(from, Integer.valueOf(0));
      }
    }
  }

  /** Every 500 ms, sends each spectator its next group. */
  void feed() throws Exception {
    while (true) {
      Thread.sleep(500);
      synchronized (spectators) {
        for (Object o : spectators.entrySet()) {
          Map.Entry spectator = (Map.Entry)o;
          int next = ((Integer)spectator.getValue()).intValue();
          Vector group = (Vector)groups.get(next);
          for (int r = 0; r < group.size(); r++) {
            byte[] record = (byte[])group.get(r);
            socket.send(new DatagramPacket(record, record.length, (SocketAddress)spectator.getKey()));
          }
          spectator.setValue(Integer.valueOf((next + 1) % groups.size()));
        }
      }
    }
  }

  public static void main(String[] args) throws Exception {
    final GameServer server = new GameServer(Integer.parseInt(args[0]), Files.readAllBytes(Paths.get(args[1])));
    System.out.println("Feeding " + args[1] + " (" + server.groups.size() + " groups) on 127.0.0.1:" + args[0]);
    new Thread() {
      public void run() {
        try {
          server.listen();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }.start();
    server.feed();
  }
}
