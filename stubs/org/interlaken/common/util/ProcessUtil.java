// Stand-in for the maker's interlaken SDK: current process name.
package org.interlaken.common.util;

import org.interlaken.common.utils.ProcessUtils;

public class ProcessUtil {
    public static String getCurrentProcessName() {
        return ProcessUtils.getProcessName();
    }
}
