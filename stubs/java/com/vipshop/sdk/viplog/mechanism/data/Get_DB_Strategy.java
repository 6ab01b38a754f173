package com.vipshop.sdk.viplog.mechanism.data;

import android.content.Context;

import com.vipshop.sdk.viplog.mechanism.DataStrategy;

/**
 * Stand-in for the maker's database log strategy (not served, not rebuilt): stores nothing.
 */
public class Get_DB_Strategy extends DataStrategy {

    public Get_DB_Strategy(Context context) {
    }
}
