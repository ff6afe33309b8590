package com.example.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

/** The premium flag, in the "billing_prefs"/"isSubscribed" preference that MainActivity1 reads too. */
public class BillingPrefs {
    private static final String FILE = "billing_prefs";
    private static final String KEY = "isSubscribed";

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(KEY, false);
    }

    /** Called by BillingManager only for an owned subscription that the billing client reported. */
    static void recordPremium(Context context) {
        prefs(context).edit().putBoolean(KEY, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
