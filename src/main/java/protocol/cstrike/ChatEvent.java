package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>ChatEvent</code> describes chat strings.
 * Format is:
 *
 * <code>
 * [BYTE [BYTE [STRING]]]
 * </code>
 */
public class ChatEvent
{
    /** Chat string. */
    private String m_msg;

    /** Player id. */
    private int m_player;

    /** CT or T message switch. */
    private int m_status;

    /** Team message tags. */
    private static final String[] m_msgtags = {
    "(CT) ",
    "(T) ",
    "",
    "(CT) *DEAD* ",
    "(T) *DEAD* ",
    "*DEAD* ",
    "",
    "(SPEC) ",
    };

    public ChatEvent(ChunkPacket cp) {
    // Status is read as a signed byte, so values 128 and above become negative and getStatus
    // yields an empty tag.
    m_status = cp.readByte();
    m_player = cp.readByte();
    m_msg = cp.readString();
    }

    public String getText() {
    return m_msg;
    }

    public String getStatus() {
    // An out-of-range status gives an empty tag instead of throwing.
    if (m_status < 0 || m_status >= m_msgtags.length)
        return "";
    return m_msgtags[m_status];
    }

    public int getPlayer() {
    return m_player;
    }
}
