/*
 * Gives the base chunk reader this protocol's header codes and tests a chunk's header byte against
 * one of them, with player chunks matched by a whole range.
 */
package network.cstrike;

import network.Packet;

/**
 * <code>ChunkPacket</code> knows about
 * incomming protocol.
 */
public class ChunkPacket extends network.ChunkPacket
{
    public static final byte PLAYER_PACKET = 0x1F;
    public static final byte MAP_PACKET = 0x20;
    public static final byte DEATH_PACKET = 0x21;
    public static final byte MESSAGE_PACKET = 0x22;
    public static final byte CHAT_PACKET = 0x23;
    public static final byte SCORE_PACKET = 0x24;
    public static final byte TIME_PACKET = 0x25;
    public static final byte HEARTBEAT_PACKET = 0x26;
    public static final byte GRENADE_PACKET = 0x27;
    public static final byte BOMB_PACKET = 0x28;
    public static final byte ROUNDTIME_PACKET = 0x29;

    /**
     * The base constructor reads the header byte at the packet's current offset, so later reads
     * start at the payload.
     */
    public ChunkPacket(Packet pck) {
    super(pck);
    }

    /**
     * Player packets use every header from 0 up to
     * <code>PLAYER_PACKET</code> (the header is the player id).
     */
    public final boolean isPacket(int type) {
    byte hdr = getHeader();
    if (type == PLAYER_PACKET) {
        // The header is a signed byte, so 0x80 and up are negative and never count as player
        // chunks; 0x1F itself does.
        if (0x0 <= hdr && hdr <= PLAYER_PACKET)
        return true;
        return false;
    }

        // Other types need an exact match, e.g. header 0x25 matches only TIME_PACKET.
        if (hdr == type)
    return true;
        return false;
    }
}
