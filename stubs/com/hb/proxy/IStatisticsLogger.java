// Stands in for the hb plug-in framework's statistics sink that the host hands in.
package com.hb.proxy;

import android.os.Bundle;

public interface IStatisticsLogger {
    void logEvent(int event, Bundle params);
}
