package org.galvalor.stark.nativeads;

/**
 * What one native ad request asks for: the unit, the timeout and which images to fetch first.
 */
public class RequestParams {
    public String adUnitId;
    public long timeout;
    public boolean prepareBanner;
    public boolean prepareIcon;
    public String cacheKey;
    public int adCount = 1;
    private boolean passThrough;

    public RequestParams(String adUnitId, long timeout, boolean prepareBanner, boolean prepareIcon, boolean passThrough) {
        this.adUnitId = adUnitId;
        this.timeout = timeout;
        this.prepareBanner = prepareBanner;
        this.prepareIcon = prepareIcon;
        this.passThrough = passThrough;
    }

    /**
     * True when the ad is handed on without fetching its images first.
     */
    public boolean isPassThrough() {
        return passThrough;
    }
}
