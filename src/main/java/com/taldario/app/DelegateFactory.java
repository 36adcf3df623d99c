/*
 * Picks a process's lifecycle delegate: LockerDelegate when the process name equals the package
 * name, otherwise DefaultDelegate, which keeps AppDelegate's empty callbacks.
 */
package com.taldario.app;

public class DelegateFactory {

    static AppDelegate createDelegate(LockerApplication app,
                                      String pkgName, String processName) {
        if (pkgName.equals(processName)) {
            return new LockerDelegate(app);
        } else {
            return new DefaultDelegate(app);
        }
    }

    static class DefaultDelegate extends AppDelegate {
        protected DefaultDelegate(LockerApplication app) {
            super(app);
        }
    }

}
