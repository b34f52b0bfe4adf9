package network;

/**
 * <code>ChunkPacket</code> is object level understanding
 * of underlying <code>Packet</code>'s chunks. It uses
 * <code>DataInputStream</code>'s interface but it has
 * to be handled with conciousness that it is different
 * stream neither <code>ByteArrayInputStream</code> or
 * other.
 * It is separate class becouse it can advance parsing
 * on whole internal <code>Packet</code>'s buffer.
 *
 */
public abstract class ChunkPacket
{
    /** Internal input body stream. */
    protected byte[] m_body;

    /** Internal body stream offset. */
    private int m_pos;

    /** Internal header specifier. */
    private byte m_hdr;

    /** Reference Packet object. */
    private Packet m_pck;

    /**
     * Constructs new packet. You shouldn't create any object
     * of this directly!
     * @param pck parent packet.
     */
    public ChunkPacket(Packet pck) {
    // The reader starts at the packet's current offset, so several chunks can be parsed one after
    // another from one buffer. Buffer and position must be set before the header byte is read.
    m_pck = pck;
    m_body = pck.getData();
    m_pos = pck.getOffset();
    m_hdr = readByte();
    }

    /**
     * Gets chunk packet data.
     * @return binary data.
     */
    protected byte[] getData() {
    return m_body;
    }

    /**
     * Gets current offset.
     * @return offset.
     */
    protected int getOffset() {
    return m_pck.getOffset();
    }

    /**
     * Gets chunk packet type.
     * @return type.
     */
    public final byte getHeader() {
    return m_hdr;
    }

    /**
     * Reads next integer. It works with big-endian.
     * @return next 32 bits in packet.
     */
    public final int readInteger() {
    int result = 0;
    // Each byte is sign-extended when shifted as an int, and the mask keeps only its own eight
    // bits. Bytes 00 00 01 FF give 511, not -1.
    result |= 0xFF000000 & ((m_body[m_pos++]) << 24);
    result |= 0x00FF0000 & ((m_body[m_pos++]) << 16);
    result |= 0x0000FF00 & ((m_body[m_pos++]) << 8);
    result |= 0x000000FF & ((m_body[m_pos++]) << 0);
    m_pck.setOffset(m_pos);
    return result;
    }

    /**
     * Reads next short. It works with big-endian.
     * @return next 16 bits in packet.
     */
    public final short readShort() {
    short result = (short)(0xFF00 & (m_body[m_pos++] << 8));
    // Masking drops the sign extension of the low byte. Bytes 80 01 give -32767.
    result |= (short)(0x00FF & (m_body[m_pos++]));
    m_pck.setOffset(m_pos);
    return result;
    }

    /**
     * Reads next byte. Itjust returns byte and offset
     * of input stream moves to next byte.
     * @return next byte in packet.
     */
    public final byte readByte() {
    // Reading past the end of the buffer throws ArrayIndexOutOfBoundsException. Every read writes
    // its position back so Packet.hasChunks sees the progress.
    byte result = m_body[m_pos++];
    m_pck.setOffset(m_pos);
    return result;
    }

    /**
     * Reads next string from packet. The string is
     * prefixed by a single length byte.
     * @return string read from packet.
     */
    public final String readString() {
    int length = m_body[m_pos++] & 0xFF;
    int start = m_pos;
    // The length byte is unsigned, 0 to 255, and is clamped to the bytes left in the array. A
    // length of 200 with 10 bytes left reads 10.
    if (length > m_body.length - start)
        length = Math.max(0, m_body.length - start);
    m_pos += length;
    m_pck.setOffset(m_pos);
    return new String(m_body, start, length);
    }
}
