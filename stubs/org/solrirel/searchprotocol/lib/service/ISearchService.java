// Stand-in for the search protocol library's search service interface (AIDL): the engine list.
package org.solrirel.searchprotocol.lib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

public interface ISearchService extends IInterface {
    List<SEInfo> getSearchEngines(String type) throws RemoteException;

    abstract class Stub extends Binder implements ISearchService {
        public static ISearchService asInterface(IBinder binder) {
            return binder instanceof ISearchService ? (ISearchService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
