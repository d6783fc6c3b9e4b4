/* Stand-in for the vivo ad SDK: entry point that records the media id. No network. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; the real SDK initializes itself here.
     */
    public void init(Application application, String mediaId) {
        Log.d("VivoAd", "init mediaId=" + mediaId);
    }
}
