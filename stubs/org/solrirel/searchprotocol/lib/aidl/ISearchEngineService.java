// Stand-in for the search protocol library's engine service interface (AIDL): the engine list.
package org.solrirel.searchprotocol.lib.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

public interface ISearchEngineService extends IInterface {
    List<SEInfo> getSearchEngines(String type) throws RemoteException;

    abstract class Stub extends Binder implements ISearchEngineService {
        public static ISearchEngineService asInterface(IBinder binder) {
            return binder instanceof ISearchEngineService ? (ISearchEngineService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
