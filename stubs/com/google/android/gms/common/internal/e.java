/*
 * Stand-in for an obfuscated library interface that no registry serves: it receives an event by
 * its parameters and name.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;

public interface e {
    void d(Bundle params, String name);
}
