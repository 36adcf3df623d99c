// Stand-in for brioal MovingDotView's progress listener (not served by Maven Central).
package com.brioal.movingview.b;

public interface a_2 {
    /** Called as the dots move, with the share of the way from start to end progress (0 to 1). */
    void a(float progress);
}
