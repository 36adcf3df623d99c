// Stand-in for the maker's guru SDK: its log sink.
package org.guru.core.log.impl;

public class GuruLog {
    public interface Logger {
        void log(String tag, String message);
    }
}
