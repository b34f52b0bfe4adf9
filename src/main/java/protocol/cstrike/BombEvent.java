package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>BombEvent</code> describe bomb state in game.
 * This packet contains two 16-bits and byte representing
 * bomb geo position and state:
 *
 * <code>
 * [SHORT [SHORT [BYTE]]]
 * </code>
 */
public class BombEvent
{
    /** Bomb offset. */
    private short m_x, m_y;

    /** Bomb state. */
    private byte m_s;

    /**
     * Five bytes follow the header: signed big-endian x and y, then the state byte.
     */
    public BombEvent(ChunkPacket cp) {
    m_x = cp.readShort();
    m_y = cp.readShort();
    m_s = cp.readByte();
    }

    public short getX() {
    return m_x;
    }

    public short getY() {
    return m_y;
    }

    public byte getState() {
    return m_s;
    }
}
