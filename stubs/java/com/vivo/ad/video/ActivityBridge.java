/* Stand-in for the vivo ad SDK: forwards activity resume/pause to an ad. */
package com.vivo.ad.video;

public interface ActivityBridge {

    void onResume();

    void onPause();
}
