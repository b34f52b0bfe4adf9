package network.cstrike;

/**
 * <code>HeartBeatPacket</code> this isn't real packet class
 * it just only modifies existing packet to be heartbeat.
 */
public class HeartBeatPacket
{
    /** Internal packet buffer. */
    byte[] m_body;
    int m_header = 2; // content offset
    int m_pos;

    /**
     * Writes four bytes from index 2 and leaves the two header bytes untouched, so the body needs
     * at least six bytes. HeartBeatEvent reads them back in this order.
     */
    public HeartBeatPacket(byte[] body) {
    m_body = body;
    m_pos = m_header;
    m_body[m_pos] = ChunkPacket.HEARTBEAT_PACKET;
    m_body[m_pos + 1] = PROTOCOL_VERSION;
    m_body[m_pos + 2] = 0; // new flag
    m_body[m_pos + 3] = 0; // broadcast flag
    }

    public static final byte PROTOCOL_VERSION = 0x02;

    public void setNew(boolean value) {
    m_body[m_pos + 2] = (byte)(value ? 1 : 0);
    }

    public void setMulticast(boolean value) {
    m_body[m_pos + 3] = (byte)(value ? 1 : 0);
    }
}
