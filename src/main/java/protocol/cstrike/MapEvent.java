package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>MapEvent</code> is subpacket containing map info.
 * More specific packet payload is:
 *
 * <code>
 * [STRING [SHORT [BYTE [SHORT [SHORT]]]]]
 * </code>
 */
public class MapEvent
{
    /** Offset position. */
    private int m_x, m_y;

    /** Internal rotation. */
    private int m_rotation;

    /** Internal zoom. */
    private double m_zoom;

    /** Name of loaded map. */
    private String m_mapName;

    public MapEvent(ChunkPacket cp) {
    m_mapName = cp.readString();
    short rs = cp.readShort();
    // Zoom is sent in hundredths, so a raw 150 gives 1.5. A negative raw value gives a negative
    // zoom.
    m_zoom = (double)rs / 100;
    // Rotation is a signed byte, from -128 to 127.
    m_rotation = cp.readByte();
    m_x = cp.readShort();
    m_y = cp.readShort();
    }

    public String getMapName() {
    return m_mapName;
    }

    public int getX() {
    return m_x;
    }

    public int getY() {
    return m_y;
    }

    public double getZoom() {
    return m_zoom;
    }

    public int getRotation() {
    return m_rotation;
    }
}
