/*
 * Proxy for the optional-payload service. DESCRIPTOR is the interface token sent with each call,
 * and the bridge test's binder enforces this exact string.
 */
package remote;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.j5;

/**
 * The proxy of the remote service that takes the optional payload.
 */
public final class OptionalPayloadService extends j5 {
    public static final String DESCRIPTOR = "remote.IOptionalPayloadService";

    public OptionalPayloadService(IBinder binder) {
        super(binder, DESCRIPTOR, 1);
    }
}
