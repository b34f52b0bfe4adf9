package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * Subpacket describing game messages.
 * Payload format is:
 *
 * <code>
 * [BYTE [BYTE [BYTE]]]
 * </code>
 */
public class MsgEvent
{
    /** Identification. */
    private byte m_msgid;

    /** First parameter. */
    private byte m_param1;

    /** Second parameter. */
    private byte m_param2;

    /** Text messages array. */
    static final String[] m_messages = {
    "Counter-Terrorists Win!",
    "Terrorists Win!",
    "Bomb has been planted!",
    "Bomb has been droped!",
    "Round Draw!",
    "Round Started!",
    };

    public MsgEvent(ChunkPacket cp) {
    m_msgid = cp.readByte();
    m_param1 = cp.readByte();
    m_param2 = cp.readByte();
    }

    /**
     * Only ids 0 to 5 have text. Any other id, including bytes 128 and above that read as
     * negative, yields an empty string.
     */
    public String getTextMsg() {
    if (m_msgid < 0 || m_msgid >= m_messages.length)
        return "";
    return m_messages[m_msgid];
    }

    public byte getFirstParam() {
    return m_param1;
    }

    public byte getSecondParam() {
    return m_param2;
    }
}
