/*
 * Binder-style callback interface through which the measurement service returns an untyped list.
 */
package app.analytics;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives a typed list back from the measurement service.
 */
public interface IServiceCallback extends IInterface {
	public void sendTypedList(List list) throws RemoteException;
}
