/*
 * Callbacks, one for each decoded event type, for a consumer of parsed game chunks.
 */
package protocol.cstrike;

public interface GameProtocol
{
    void gamePlayer(PlayerEvent pe);

    void gameChat(ChatEvent ce);

    void gameMsg(MsgEvent me);

    void gameMap(MapEvent me);

    void gameScore(ScoreEvent se);

    void gameBomb(BombEvent be);

    void gameDeath(DeathEvent de);

    void gameRoundTime(RoundTimeEvent rte);

    void gameGrenade(GrenadeEvent ge);
}
