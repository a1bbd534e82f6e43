// Stand-in for the Cast SDK's RemoteMediaClient: keeps the load request the app sends to the Cast device.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;

public class RemoteMediaClient {

    public MediaLoadRequestData loadRequest;

    /**
     * Only stored here; the Cast SDK sends it and returns a PendingResult.
     */
    public void load(MediaLoadRequestData loadRequestData) {
        loadRequest = loadRequestData;
    }
}
