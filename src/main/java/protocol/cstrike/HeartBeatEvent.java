package protocol.cstrike;

import network.cstrike.ChunkPacket;

public class HeartBeatEvent
{
    /** Client protocol version. */
    private byte m_version;

    /** New player joined server flag. */
    private byte m_newone;

    /** Raw packet incomming or outcoming flag. */
    private byte m_broadcast;

    /**
     * Reads the three bytes HeartBeatPacket writes after its header, in the same order. Any
     * nonzero flag reads as true.
     */
    public HeartBeatEvent(ChunkPacket cp) {
    m_version = cp.readByte();
    m_newone = cp.readByte();
    m_broadcast = cp.readByte();
    }

    public byte getVersion() {
    return m_version;
    }

    public boolean isNew() {
    if (m_newone != 0)
        return true;
    return false;
    }

    public boolean isBroadcast() {
    if (m_broadcast != 0)
        return true;
    return false;
    }
}
