package com.zalrelin.manager.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature group to ask consent for, less the data items the caller does not need.
 */
public class ExposedDataWrapper {
    public final String group;
    final List<String> removed = new ArrayList<>();

    public ExposedDataWrapper(String group) {
        this.group = group;
    }

    public void removeDataId(String featureId, String dataId) {
        removed.add(featureId + "/" + dataId);
    }

    public boolean isRemoved(String featureId, String dataId) {
        return removed.contains(featureId + "/" + dataId);
    }
}
