// Stand-in for Google Mobile Ads VideoController: the plain ads carry no video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
