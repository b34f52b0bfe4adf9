package protocol.cstrike;

import network.cstrike.ChunkPacket;

/**
 * <code>ScoreEvent</code> holds score state.
 */
public class ScoreEvent
{
    /** Score array, indexed by team (1 and 2). */
    private int[] m_score = new int[3];

    public ScoreEvent(ChunkPacket cp) {
    m_score[1] = cp.readByte();
    m_score[2] = cp.readByte();
    }

    /**
     * Index 0 is never filled and returns 0. A team outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getScore(int team) {
    return m_score[team];
    }
}
