/*
 * Keeps the binder of the required-payload service and builds a new RequiredPayloadService proxy
 * around it each time getService is called.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A client connected to the remote service that takes the required payload.
 */
public final class RequiredPayloadClient {
    private final IBinder binder;

    public RequiredPayloadClient(IBinder binder) {
        this.binder = binder;
    }

    public IInterface getService() {
        return new RequiredPayloadService(binder);
    }
}
