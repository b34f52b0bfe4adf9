/*
 * Builds chunks by hand, placing raw bytes behind two zero header bytes as a server packet begins.
 * It checks how ChunkPacket reads values and how each event class decodes its chunk. It also
 * checks how consecutive ChunkPackets walk one shared Packet.
 */
package protocol.cstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import network.Packet;
import network.cstrike.ChunkPacket;

import org.junit.Test;

/** Chunks and the events read from them. */
public class EventTest {

  /**
   * Two zero bytes stand in front as the packet header.
   */
  private static ChunkPacket chunk(int... bytes) {
    byte[] b = new byte[bytes.length + 2];
    for (int i = 0; i < bytes.length; i++)
      b[i + 2] = (byte)bytes[i];
    return new ChunkPacket(new Packet(b, b.length));
  }

  @Test
  public void readsSignedBigEndianValues() {
    // The type byte 0x27 is consumed when the chunk is constructed. The reads are signed
    // big-endian: 0x8001 gives -32767, 0xFF gives -1, and 0x000001FF gives 511.
    ChunkPacket cp = chunk(0x27, 0x80, 0x01, 0xFF, 0, 0, 1, 0xFF);
    assertEquals(-32767, cp.readShort());
    assertEquals(-1, cp.readByte());
    assertEquals(511, cp.readInteger());
    // A length-prefixed name "de", then zoom 150, read as 1.5, rotation 0xFF as -1, x 0xFFF6 as
    // -10, and y 10.
    MapEvent map = new MapEvent(chunk(0x20, 2, 'd', 'e', 0, 150, 0xFF, 0xFF, 0xF6, 0, 10));
    assertEquals("de", map.getMapName());
    assertEquals(1.5, map.getZoom(), 0);
    assertEquals(-1, map.getRotation());
    assertEquals(-10, map.getX());
    assertEquals(10, map.getY());
  }

  @Test
  public void stringsAreClampedToTheBufferAndTagsToTheirTable() {
    // Status 1 maps to "(T) ". The text length of 200 is cut to the two bytes that remain.
    ChatEvent chat = new ChatEvent(chunk(0x23, 1, 2, 200, 'h', 'i'));
    assertEquals("(T) ", chat.getStatus());
    assertEquals(2, chat.getPlayer());
    assertEquals("hi", chat.getText());
    // Status 0xC8 and message 6 fall outside their tables and give "".
    assertEquals("", new ChatEvent(chunk(0x23, 0xC8, 2, 0)).getStatus());
    assertEquals("", new MsgEvent(chunk(0x22, 6, 0, 0)).getTextMsg());
  }

  @Test
  public void chunksFollowOneAnotherInAPacket() {
    byte[] b = {0, 0, 0x24, 3, 5, 0x29, 0, 125};
    Packet packet = new Packet(b, b.length);
    // Each new ChunkPacket picks up where the previous one ended in the same Packet. After both
    // have been read, no chunks are left.
    ChunkPacket first = new ChunkPacket(packet);
    assertTrue(first.isPacket(ChunkPacket.SCORE_PACKET));
    assertEquals(5, new ScoreEvent(first).getScore(2));
    ChunkPacket second = new ChunkPacket(packet);
    assertTrue(second.isPacket(ChunkPacket.ROUNDTIME_PACKET));
    assertEquals(125, new RoundTimeEvent(second).getTime());
    assertFalse(packet.hasChunks());
    // Type 0x1F reads as a player chunk, and 0x20 and 0x80 do not.
    assertTrue(chunk(0x1F).isPacket(ChunkPacket.PLAYER_PACKET));
    assertFalse(chunk(0x80).isPacket(ChunkPacket.PLAYER_PACKET));
    assertFalse(chunk(0x20).isPacket(ChunkPacket.PLAYER_PACKET));
  }

  @Test
  public void playerEventReadsTheFlaggedFieldsInBitOrder() {
    // Flags 0x21 select origin (x, y and angle as shorts: -2, 300, 45) and the length-prefixed
    // name.
    PlayerEvent pe = new PlayerEvent(chunk(5, 0x21, 0xFF, 0xFE, 1, 44, 0, 45, 3, 'Z', 'e', 'd'));
    assertEquals(5, pe.getPlayerID());
    assertTrue(pe.isSet(PlayerEvent.ORIGIN) && pe.isSet(PlayerEvent.NAME));
    assertFalse(pe.isSet(PlayerEvent.HEALTH) || pe.isSet(PlayerEvent.ICONS));
    assertEquals(-2, pe.getX());
    assertEquals(300, pe.getY());
    assertEquals(45, pe.getAngle());
    assertEquals("Zed", pe.getName());
    // Flags 0xDE give health, state, kills with deaths, team, weapon and icons, in bit order. The
    // bytes read signed, so 0x84 gives -124 and 0x88 gives -120. The name is not set, so it is
    // null.
    pe = new PlayerEvent(chunk(6, 0xDE, 90, 0x84, 7, 2, 1, 26, 0x88));
    assertNull(pe.getName());
    assertEquals(90, pe.getHealth());
    assertEquals(-124, pe.getState());
    assertEquals(7, pe.getKills());
    assertEquals(2, pe.getDeaths());
    assertEquals(1, pe.getTeam());
    assertEquals(26, pe.getWeapon());
    assertEquals(-120, pe.getIcons());
  }
}
