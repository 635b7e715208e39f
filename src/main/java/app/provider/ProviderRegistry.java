/*
 * Holds the given Provider together with a providers map that starts out empty and untyped.
 */
package app.provider;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.HashMap;

public final class ProviderRegistry {
    public final Provider provider;
    public final HashMap providers = new HashMap();

    public ProviderRegistry(Context context, Provider provider) {
        this.provider = provider;
    }
}
