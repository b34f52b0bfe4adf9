package network;

/**
 * <code>Packet</code> class implements reference
 * container suitable for fast data sharing and
 * passing between producers and consumers.
 */
public class Packet
{
    /** Internal data. */
    byte[] m_buffer;

    /** Offset of hottest chunk. */
    int m_offset;

    /** Length of hottest chunk. */
    int m_length;

    /** Real offset of packet buffer. */
    int m_real_offset;

    /** Size of packet header. */
    int m_header_size = 2;

    /**
     * Constructs packet container.
     * @param buffer of binary data.
     * @param length length of data packet.
     * @param real_offset real offset when buffer is reused.
     */
    public Packet(byte[] buffer, int length, int real_offset) {
    // Chunks begin after a two-byte header that sits at real_offset, so with real_offset 4 the
    // first chunk is read at index 6. The header size must be adjusted before m_offset copies it.
    m_real_offset = real_offset;
    m_header_size += real_offset;
    m_buffer = buffer;
    m_offset = m_header_size;
    m_length = length;
    }

    /**
     * Constructs packet container.
     * @param buffer of binary data.
     * @param length length of data packet.
     */
    public Packet(byte[] buffer, int length) {
    this(buffer, length, 0);
    }

    /**
     * Returns raw data associated with packet.
     * Which is hopely <code>ChunkPacket</code>'s
     * serialized data.
     * @return data associated with packet.
     */
    public final byte[] getData() {
    return m_buffer;
    }

    /**
     * Returns data size.
     * @return size of data.
     */
    public final int getSize() {
    return m_length;
    }

    /**
     * Sets offset of current packet (from chunk packets).
     * @param offset to set.
     */
    final void setOffset(int offset) {
    m_offset = offset;
    }

    /**
     * Returns current packet offset.
     * @return offset.
     */
    public final int getOffset() {
    return m_offset;
    }

    /**
     * Resets current packet to simulate reading from begining.
     */
    public final void resetChunks() {
    // Returns to the first chunk after the header, not to index 0.
    m_offset = m_header_size;
    }

    /**
     * Checks current handled packet's chunk availability.
     * Chunk is subpacket of single packet.
     * @return <code>true</code> if next chunkpacket exists.
     */
    public final boolean hasChunks() {
    // The length counts from real_offset and includes the header. A length of 10 at real_offset 4
    // allows chunks while the offset is below 14.
    if (m_offset < m_length + m_real_offset)
        return true;
    return false;
    }
}
