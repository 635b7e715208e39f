/*
 * Client-side binder proxy for IServiceCallback. Its one call writes the given list as a typed
 * list into a parcel obtained from the base class, then passes it back to the base class.
 */
package app.analytics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.j5;

import java.util.List;

public final class ServiceCallbackProxy extends j5 implements IServiceCallback {
	
	@Override
	public final void sendTypedList(List list) throws RemoteException {
		Parcel parcel = n1();
		parcel.writeTypedList(list);
		v1(parcel);
	}
	
	/** Pass-through constructor */
	public ServiceCallbackProxy(IBinder binder, String descriptor, int transaction) {
		super(binder, descriptor, transaction);
	}
	
}
