package com.zalrelin.core.dao;

public class ConfigKeys {
    /** Fantasy version recorded before the last upgrade; empty until the second upgrade. */
    public static final String PREVIOUS_VERSION = "p_k_pre_fan_version";
}
