/*
 * Reads a death chunk's payload as killer, victim and headshot bytes, then a length-prefixed
 * weapon string.
 */
package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>DeathEvent</code> describe death event.
 */
public class DeathEvent
{
    /** Death description. */
    private String m_weapon;

    /** Headshot flag. */
    private byte m_headshot;

    /** Who killed. */
    private byte m_killer;

    /** Who was killed. */
    private byte m_victim;

    /**
     * Reads follow the wire order, and each one moves the shared packet offset.
     */
    public DeathEvent(ChunkPacket cp) {
    m_killer = cp.readByte();
    m_victim = cp.readByte();
    m_headshot = cp.readByte();
    m_weapon = cp.readString();
    }

    public String getWeapon() {
    return m_weapon;
    }

    public int getKiller() {
    return m_killer;
    }

    /**
     * Any nonzero byte counts as a headshot.
     */
    public boolean isHeadshot() {
    if (m_headshot != 0)
        return true;
    return false;
    }

    public int getVictim() {
    return m_victim;
    }
}
