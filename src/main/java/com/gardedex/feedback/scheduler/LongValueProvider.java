package com.gardedex.feedback.scheduler;

public interface LongValueProvider {

    long getLongValue(String key, long defVal);
}
