/*
 * Proxy for the required-payload service. The remote side must enforce DESCRIPTOR as its token, as
 * the test binder does, or the transaction fails.
 */
package remote;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.j5;

/**
 * The proxy of the remote service that takes the required payload.
 */
public final class RequiredPayloadService extends j5 {
    public static final String DESCRIPTOR = "remote.IRequiredPayloadService";

    public RequiredPayloadService(IBinder binder) {
        super(binder, DESCRIPTOR, 1);
    }
}
