/*
 * Stand-in for an obfuscated library class that no registry serves: the engagement state, two
 * times (a, b_2) and the data clearer (c) and manager (d) that own it.
 */
package com.google.android.gms.internal.ads;

import app.analytics.DataClearer;
import app.analytics.DataResetManager;

public final class k6 {
    public long a;
    public long b_2;
    public DataClearer c;
    public DataResetManager d;
}
