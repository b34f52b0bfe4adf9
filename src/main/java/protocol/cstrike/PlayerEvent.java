package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <i>This one is important. It describes player
 * events.</i>
 *
 * The header byte is the player id, followed by a byte
 * of validation bits. Each set bit announces the fields
 * that follow, in the order of the bit constants below.
 */
public class PlayerEvent
{
    /** Player name. */
    private String m_name;

    private String m_text;

    /** Player positions on map. */
    private short m_posX, m_posY;

    /** Player health and spectator. */
    private byte m_health;

    /** Player unique identification number. */
    private byte m_id;

    /** Player team. */
    private byte m_team;

    /** Player view angle. */
    private short m_angle;

    /** Kills. */
    private byte m_kills;

    /** Deaths. */
    private byte m_deaths;

    /** Player state. */
    private byte m_state;

    /** Validation bits. */
    private byte m_bits;

    /** Player weapon. */
    private byte m_weapon;

    /** Player bot icons. */
    private byte m_icons;

    /** Player origin update. */
    public static final byte ORIGIN = (byte)(1 << 0);

    /** Player health update. */
    public static final byte HEALTH = (byte)(1 << 1);

    /** Player state update. */
    public static final byte STATE = (byte)(1 << 2);

    /** Player kills and deaths update. */
    public static final byte KILLS = (byte)(1 << 3);

    /** Team change support. */
    public static final byte TEAM = (byte)(1 << 4);

    /** Player name update. */
    public static final byte NAME = (byte)(1 << 5);

    /* Weapon status. */
    public static final byte WEAPON = (byte)(1 << 6);

    /* Bot status. */
    public static final byte ICONS = (byte)(1 << 7);

    /**
     * This just only wraps out validation
     * so we will be able to add some play
     * to it.
     *
     * @param flag flag to test validate.
     * @return validation flag.
     */
    public final boolean isSet(byte flag) {
    // Both operands widen to int with sign extension, so ICONS, which is -128 as a byte, still
    // tests only bit 7.
    if ((m_bits & flag) != 0)
        return true;
    return false;
    }

    /**
     * Constructs player object out of chunk
     * packet exclusive to player events.
     *
     * @param pp chunk packet of players.
     */
    public PlayerEvent(ChunkPacket pp) {
    // packet id
    m_id = pp.getHeader();

    // bits of hope
    m_bits = pp.readByte();

    // player origin
    if (isSet(ORIGIN)) {
        // Field blocks are read in ascending bit order and must stay in this sequence, or every
        // later field is taken from the wrong bytes. Bits 0x21 (ORIGIN and NAME) mean three
        // shorts, x, y and angle, followed by a length-prefixed name.
        m_posX = pp.readShort();
        m_posY = pp.readShort();
        m_angle = pp.readShort();
    }

    // player healt
    if (isSet(HEALTH))
        m_health = pp.readByte();

    // player state
    if (isSet(STATE))
        m_state = pp.readByte();

    // player kills and deaths
    if (isSet(KILLS)) {
        // KILLS carries two bytes, kills then deaths.
        m_kills = pp.readByte();
        m_deaths = pp.readByte();
    }

    if (isSet(TEAM))
        m_team = pp.readByte();

    // The name is the only variable-length field, and its length byte decides where WEAPON and
    // ICONS start.
    if (isSet(NAME))
        m_name = pp.readString();

    if (isSet(WEAPON))
        m_weapon = pp.readByte();

    if (isSet(ICONS))
        m_icons = pp.readByte();
    }

    /**
     * Returns; unique player id.
     * @return id.
     */
    public byte getPlayerID() {
    // The id is the chunk header byte itself. Fields whose bit was clear keep 0 and the name stays
    // null, so use isSet to tell an absent field from a zero.
    return m_id;
    }

    /**
     * Returns player team.
     * @return team.
     */
    public byte getTeam() {
    return m_team;
    }

    /**
     * Return player health.
     * @return hp.
     */
    public byte getHealth() {
    return m_health;
    }

    /**
     * Returns player x-enviroment position.
     * @return x of player.
     */
    public short getX() {
    return m_posX;
    }

    /**
     * Returns player y-envoroment position.
     * @return y of player.
     */
    public short getY() {
    return m_posY;
    }

    /**
     * Returns viewing angle.
     * @return angle.
     */
    public short getAngle() {
    return m_angle;
    }

    /**
     * Returns player name.
     * @return name of player.
     */
    public String getName() {
    return m_name;
    }

    /**
     * Returns player generated text.
     */
    public String getText() {
    return null;
    }

    /**
     * Returns player kills.
     */
    public byte getKills() {
    return m_kills;
    }

    /**
     * Returns player deaths.
     */
    public byte getDeaths() {
    return m_deaths;
    }

    /**
     * Returns player state.
     */
    public byte getState() {
    return m_state;
    }

    /**
     * Returns player weapons.
     */
    public byte getWeapon() {
    return m_weapon;
    }

    /**
     * Returns player icons.
     */
    public byte getIcons() {
    return m_icons;
    }
}
