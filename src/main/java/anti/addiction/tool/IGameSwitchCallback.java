/*
 * Callback filled by CommonUtil.requestHttpToPfu; the info is the answer or the error text.
 */
package anti.addiction.tool;

/**
 * Whether the game's anti-addiction switch is on.
 */
public interface IGameSwitchCallback {
    void onIsOpenAntiAddictionResult(boolean isOpenAntiAddiction, String resultInfo);
}
