package calls;

import android.os.RemoteException;

/**
 * A call made on a connected client, which completes the given task completion source.
 */
public interface ClientCall {
    void accept(Object client, Object completion) throws RemoteException;
}
