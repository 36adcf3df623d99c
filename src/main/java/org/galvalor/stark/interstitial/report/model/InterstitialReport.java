package org.galvalor.stark.interstitial.report.model;

/**
 * What one interstitial request reports: its session, network, placement and timing.
 */
public class InterstitialReport {
    public final String sessionId;
    public String placementId;
    public String platform;
    public long timeout;
    public int requestType;
    public long requestTime;

    public InterstitialReport(String sessionId) {
        this.sessionId = sessionId;
    }
}
