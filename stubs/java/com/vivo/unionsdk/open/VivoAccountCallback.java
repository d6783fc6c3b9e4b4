// Stand-in for the vivo union SDK (sign-in and billing): a plain stand-in, not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String uid, String nickname);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
