/*
 * Plain holder for a credit summary and its per-day history; no code here fills or reads it.
 */
package org.ellalor.credit.entity;

import java.util.List;

public class CreditSummary {
    public long totalScore;
    public float progress;
    public float rate;
    public long expireTime;
    public int days;
    public List<DetailEntry> history;

    public static class DetailEntry {
        public long time;
        public int day;
        /**
         * Boxed Boolean, so signed may be null as well as true or false.
         */
        public Boolean signed;

    }
}
