// Stand-in for the vivo union SDK (sign-in and billing): a plain stand-in, not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean hasRealName, int age);

    void onGetRealNameInfoFailed();
}
