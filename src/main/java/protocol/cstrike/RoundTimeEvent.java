/*
 * Reads a round-time chunk as one signed big-endian short and returns it unchanged.
 */
package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>RoundTimeEvent</code> describes total round time.
 */
public class RoundTimeEvent
{
    private short m_time;

    public RoundTimeEvent(ChunkPacket cp) {
    m_time = cp.readShort();
    }

    public short getTime() {
    return m_time;
    }
}
