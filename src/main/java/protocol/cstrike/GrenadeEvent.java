/*
 * Decodes a grenade chunk payload: slot index byte, big-endian x and y shorts, then state and type
 * bytes.
 */
package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>GrenadeEvent</code> describes grenade based events.
 */
public class GrenadeEvent
{
    /** Grenade slot index. */
    private byte m_index;

    /** Grenade position. */
    private short m_x, m_y;

    /** Grenade state. */
    private byte m_state;

    /** Grenade type. */
    private byte m_type;

    /**
     * Reads seven bytes in wire order, and each read moves the parent packet's offset.
     */
    public GrenadeEvent(ChunkPacket cp) {
    m_index = cp.readByte();
    m_x = cp.readShort();
    m_y = cp.readShort();
    m_state = cp.readByte();
    m_type = cp.readByte();
    }

    public int getIndex() {
    return m_index;
    }

    /**
     * Widened from a signed short, so negative coordinates stay negative.
     */
    public int getX() {
    return m_x;
    }

    public int getY() {
    return m_y;
    }

    public byte getState() {
    return m_state;
    }

    public byte getType() {
    return m_type;
    }
}
