/*
 * Callback for the tips dialog; it gets a code and a message.
 */
package anti.addiction.tool;

/**
 * Result of an anti-addiction tips dialog: -1 quit, 0 confirmed, 1 real name verified.
 */
public interface IAntiAddictionTipsDialogCallback {
    void onResult(int resultCode, String resultInfo);
}
