/*
 * Keeps a remote IBinder and wraps it in a new OptionalPayloadService proxy on every getService
 * call, so callers never share a proxy.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A client connected to the remote service that takes the optional payload.
 */
public final class OptionalPayloadClient {
    private final IBinder binder;

    public OptionalPayloadClient(IBinder binder) {
        this.binder = binder;
    }

    public IInterface getService() {
        return new OptionalPayloadService(binder);
    }
}
