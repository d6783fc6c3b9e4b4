/*
 * Callback for the play-time check; it gets a verdict and a message.
 */
package anti.addiction.tool;

/**
 * Whether the player may play now.
 */
public interface IGameStateCallback {
    void onGameTimeResult(boolean isCanPlayGame, String resultInfo);
}
