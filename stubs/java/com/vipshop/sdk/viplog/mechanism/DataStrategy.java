package com.vipshop.sdk.viplog.mechanism;

/**
 * Stand-in for the maker's log storage strategy (not served, not rebuilt): keeps the one set.
 */
public abstract class DataStrategy {
    private static DataStrategy strategy;

    public static void setStrategy(DataStrategy dataStrategy) {
        strategy = dataStrategy;
    }
}
