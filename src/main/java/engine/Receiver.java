/*
 * Feeds game events to a GameProtocol, either from a demo file or from a live UDP server. The
 * constructor loads the demo named by the demo parameter into memory. If that fails, it opens a
 * socket to the host:port in the server parameter. In both cases it then starts a rate meter and a
 * reader thread. run splits each packet into chunks and passes each known chunk type to the
 * matching GameProtocol method. In live mode it also sends a heartbeat every 2.5 seconds and
 * reports the server off-line after five receive timeouts.
 */
package engine;

import components.StaticText;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;

import network.Packet;
import network.cstrike.ChunkPacket;
import network.cstrike.HeartBeatPacket;

import protocol.cstrike.BombEvent;
import protocol.cstrike.ChatEvent;
import protocol.cstrike.DeathEvent;
import protocol.cstrike.GameProtocol;
import protocol.cstrike.GrenadeEvent;
import protocol.cstrike.HeartBeatEvent;
import protocol.cstrike.MapEvent;
import protocol.cstrike.MsgEvent;
import protocol.cstrike.PlayerEvent;
import protocol.cstrike.RoundTimeEvent;
import protocol.cstrike.ScoreEvent;

public class Receiver implements Runnable {

  private DatagramSocket socket;
  private GameProtocol dest;
  private volatile Thread thread;
  private StaticText error;
  private RateMeasure rate;
  private Applet applet;
  DatagramPacket datagram, heartbeat;
  HeartBeatPacket heartbeatPacket;
  private byte[] m_demo;
  private boolean m_demo_play;
  
  /**
   * The first demo byte must equal this value for playback to go on.
   */
  public static byte DEMO_VERSION = 2;

  public Receiver(Applet applet, GameProtocol destination, StaticText errorMsg, StaticText rateMsg) {
    this.applet = applet;
    dest = destination;
    error = errorMsg;
    m_demo_play = false;
    String demoFileName = applet.getParameter("demo");
    if ((demoFileName!=null)&&(!demoFileName.equals(""))) {
    	errorMsg.setText("Loading demo, please wait...");
    	try {
    		URL demo = new URL(applet.getCodeBase(), demoFileName);
    		BufferedInputStream bins = new BufferedInputStream(demo.openStream());
        	ByteArrayOutputStream src = new ByteArrayOutputStream();
        	BufferedOutputStream out = new BufferedOutputStream (src);
        	byte[] chunk = new byte[1024];
        	int count;
        	try {
        	while ((count=bins.read(chunk, 0, 1024)) != -1) {
        	    out.write(chunk, 0, count);
        	}
        	} finally {
        	    bins.close();
        	}
        	// Closing the buffered stream flushes its last bytes into src before toByteArray reads
        	// them.
        	out.close();
        	m_demo = src.toByteArray();
        	m_demo_play = true;
    	} catch (Exception e) {
    		errorMsg.setText("ERROR: Demo not found...");
    	}
    }
    
    if (!m_demo_play) {    
		try {
		  socket = new DatagramSocket();
		  // The one-second receive timeout lets run wake up regularly to send heartbeats and count
		  // silent periods.
		  socket.setSoTimeout(1000);
		  // The server parameter must be host:port; a missing parameter, missing colon or
		  // non-numeric port ends in the generic catch below.
		  String[] serveradd = applet.getParameter("server").split(":");	
		  InetAddress host = InetAddress.getByName(serveradd[0]);
		  int port = Integer.parseInt(serveradd[1]);
		  byte[] buffer = new byte[512];
		  datagram = new DatagramPacket(buffer, buffer.length);
		  datagram.setAddress(host);
		  datagram.setPort(port);
		  byte[] heartbeatBuffer = new byte[8];
		  heartbeat = new DatagramPacket(heartbeatBuffer, heartbeatBuffer.length);
		  heartbeat.setAddress(host);
		  heartbeat.setPort(port);
		  // heartbeatPacket writes into the same buffer the heartbeat datagram sends, so flag changes
		  // reach the next send.
		  heartbeatPacket = new HeartBeatPacket(heartbeatBuffer);
		  heartbeatPacket.setNew(true);
		  error.setText(new StringBuffer("Waiting for response from ").append(serveradd[0]).append(":").append(serveradd[1]).append("...").toString());    
		} catch (SocketException e) {
			error.setText("ERROR: "+e.getMessage());
		} catch (Exception e) {
		  // A missing demo keeps its own message when the server parameter can't be used either.
		  if ((demoFileName==null)||(demoFileName.equals("")))
  		    error.setText("ERROR: Applet parameters are improper (check your's configuration)");
		}
    }
    rate = new RateMeasure(rateMsg);
    thread = new Thread(this);
    thread.start();
  }

  /**
   * Clearing thread makes run's loop end at its next check, so a pending receive can still wait
   * out its timeout first.
   */
  public void terminate() {
    rate.terminate();
    thread = null;
  }

  public final short readShort (byte [] body, int i) {
    // Reads a big-endian 16-bit value; e.g. bytes 0x01 0x2C give 300, and values from 0x8000
    // upward come back negative.
    short r = (short)((body[i++]<<8)&0xFF00);
    r |= 0xFF&body[i++];
    return r;
  }

  public final byte readByte (byte [] body, int i) {
    return body[i];
  }

  public synchronized void run() {
    long current, heartBeatTime = System.currentTimeMillis();
    int timeout = 0, sendtimes = 2, i, demo_pos = 0, toread, packets_num = 0;
    Packet packet = null;
    ChunkPacket chunk;
    byte[] temp_buf = new byte[512];
    try {
    while (thread==Thread.currentThread()) {
      try {
      	if (m_demo_play) {
      		if (demo_pos >= m_demo.length) {
      			error.setText("End of demo...");
      			break;
      		}
      		// The version byte is checked only at position 0, and the post-increment moves past it
      		// so the first group count is read next.
      		if (demo_pos == 0 && m_demo[demo_pos++] != DEMO_VERSION) {
      			error.setText("ERROR: This applet can't read that demo, my version is "+DEMO_VERSION+" and demo is "+m_demo[0]);
      			break;
      		}
      		// packets_num counts the packets left in the current group. When it runs out, the next
      		// byte starts a new group and playback pauses half a second, which paces the demo.
      		packets_num--;
      		if (packets_num <= 0) {
      			packets_num = readByte(m_demo, demo_pos);
      			demo_pos++;
      			try {
      				Thread.sleep(500);
      			} catch (InterruptedException e) {
      				e.printStackTrace();
      			}
      		}
      		// Each demo packet is a two-byte length followed by that many masked bytes, which are
      		// decoded into temp_buf.
      		toread = readShort(m_demo, demo_pos);
      		demo_pos += 2;
      		// demo packet bytes are stored XOR-masked
      		for (i = 0; i < toread; i++)
      			temp_buf[i] = (byte)(m_demo[demo_pos++] ^ 170);
      		packet = new Packet(temp_buf, toread);
      	} else {
			// sending our heartbeat
		  	current = System.currentTimeMillis();
		  	// This runs before the blocking receive, so a silent server still gets a heartbeat
		  	// about every 2.5 seconds between timeouts.
		  	if (heartBeatTime < current)
		  	{
			    heartBeatTime = current+2500;
			    socket.send(heartbeat);
			    // sendtimes starts at 2, so the first three sends after start or after an off-line
			    // reset carry the new flag, and later sends clear it.
			    if (sendtimes <= 0)
			    	heartbeatPacket.setNew(false);
			    else
			    	sendtimes--;
		  	}
		    socket.receive(datagram);
		    timeout = 0;
		    rate.add(datagram.getLength());
			packet = new Packet(datagram.getData(), datagram.getLength());
      	}
	    // Chunks are handled in order until none remain; an unknown chunk type ends processing of
	    // the rest of this packet.
	    while (packet.hasChunks())
	    {
	    	chunk = new ChunkPacket(packet);
			if (chunk.isPacket(ChunkPacket.PLAYER_PACKET)) {
			    dest.gamePlayer(new PlayerEvent(chunk));
			}
		    else
			if (chunk.isPacket(ChunkPacket.ROUNDTIME_PACKET)) {
			    dest.gameRoundTime(new RoundTimeEvent(chunk));
			}
		    else
			    if (chunk.isPacket(ChunkPacket.SCORE_PACKET)) {
			      dest.gameScore(new ScoreEvent(chunk));
				}
		    else
		        if (chunk.isPacket(ChunkPacket.GRENADE_PACKET)) {
			      dest.gameGrenade(new GrenadeEvent(chunk));
			    }			    
		    else
			if (chunk.isPacket(ChunkPacket.CHAT_PACKET)) {
			    dest.gameChat(new ChatEvent(chunk));
			}
		    else
			if (chunk.isPacket(ChunkPacket.DEATH_PACKET)) {
			    dest.gameDeath(new DeathEvent(chunk));
			}
		    else
			if (chunk.isPacket(ChunkPacket.MESSAGE_PACKET)) {
			    dest.gameMsg(new MsgEvent(chunk));
			}
		    else
			if (chunk.isPacket(ChunkPacket.BOMB_PACKET)) {
			    dest.gameBomb(new BombEvent(chunk));
			}
		    else
			if (chunk.isPacket(ChunkPacket.HEARTBEAT_PACKET)) {
			    HeartBeatEvent hbe = new HeartBeatEvent(chunk);
			    // A version mismatch stops both threads and leaves the packet's remaining chunks
			    // unread.
			    if (hbe.getVersion()!=HeartBeatPacket.PROTOCOL_VERSION) {
					this.terminate();
					error.setText("ERROR: This applet differs in version with server, my is "+HeartBeatPacket.PROTOCOL_VERSION+" and server's is "+hbe.getVersion()+" (please mail to webmaster)");
					break;			      
			    }
			} else
			if (chunk.isPacket(ChunkPacket.MAP_PACKET)) {
			    dest.gameMap(new MapEvent(chunk));
			} else break;
	    }
      } catch (InterruptedIOException e) {
		// After five timeouts in a row, about five seconds of silence, this shows the off-line
		// message and restarts the new-flag heartbeats. Each further timeout repeats this until a
		// datagram resets the count.
		if (++timeout>=5)
		{
		  error.setText(new StringBuffer("ERROR: Server at ").append(applet.getParameter("server")).append(" seems to be off-line...").toString());
		  sendtimes = 2;
		  heartbeatPacket.setNew(true);
		}
      } catch (IOException e) {
		// Other I/O errors are shown, but the loop keeps running.
		error.setText("ERROR: "+e.getMessage());
      }
    }
    } finally {
      // However the loop ends, the socket is released.
      if (socket != null) socket.close();
    }
  }
}
