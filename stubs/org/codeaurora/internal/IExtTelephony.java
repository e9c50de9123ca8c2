// Stand-in for a phone vendor's telephony extension (org.codeaurora.internal, not served): the
// extension's service interface. asInterface finds no extension and gives null.
package org.codeaurora.internal;

import android.os.IBinder;
import android.os.RemoteException;

public interface IExtTelephony {
    IBinder asBinder();

    Client registerCallback(String packageName, NetworkCallbackBase callback) throws RemoteException;

    Token query5gConfigInfo(int slotId, Client client) throws RemoteException;

    Token queryNrBearerAllocation(int slotId, Client client) throws RemoteException;

    Token queryNrIconType(int slotId, Client client) throws RemoteException;

    Token queryNrDcParam(int slotId, Client client) throws RemoteException;

    Token queryNrSignalStrength(int slotId, Client client) throws RemoteException;

    final class Token {
    }

    abstract class Stub {
        public static IExtTelephony asInterface(IBinder binder) {
            return null;
        }
    }
}
