// Stands in for the hb plug-in framework's receiver context: lets plug-in receivers register through the host.
package com.hb.context;

import android.content.Context;
import android.content.ContextWrapper;

public class PluginReceiverContext extends ContextWrapper {
    public PluginReceiverContext(Context base) {
        super(base);
    }
}
