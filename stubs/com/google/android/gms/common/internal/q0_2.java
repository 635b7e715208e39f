/*
 * Stand-in for the library's own ServiceConnection type, an obfuscated name that no registry
 * serves: ConnectionTracker binds and unbinds it directly, outside its map.
 */
package com.google.android.gms.common.internal;

import android.content.ServiceConnection;

public abstract class q0_2 implements ServiceConnection {
}
