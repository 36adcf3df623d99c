/*
 * Defines the binder interface that the service uses to push five events to its clients: spin
 * start, spin stop, a win type, a resource id and a log value. The stub receives each transaction,
 * checks the interface token, reads the arguments and calls the subclass's method. The proxy
 * writes the token and arguments and sends the transaction. Both sides must agree on the
 * descriptor, the transaction codes and the argument order. Calls use flag 0, so they are
 * synchronous and remote exceptions come back to the caller.
 */
package org.ellalor.game.jackpot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SlotProcessCallback extends IInterface {

	public void onLog(int value) throws RemoteException;
	public void onResource(int resource) throws RemoteException;
	public void onSpinStart() throws RemoteException;
	public void onSpinStop() throws RemoteException;
	public void onWin(int winType) throws RemoteException;

	abstract class SlotProcessCallbackStub extends Binder implements SlotProcessCallback {
		/**
		 * enforceInterface rejects any parcel whose token differs from this string, so the proxy
		 * and the stub must use the same value.
		 */
		private static final String DESCRIPTOR = "org.ellalor.game.jackpot.ISlotProcessCallback";
		/**
		 * Stub and proxy share these codes; changing one breaks any peer built with the old value.
		 * They are separate from the service's "type" intent codes even where the numbers match.
		 */
		static final int TRANSACTION_onLog = 5;
		static final int TRANSACTION_onResource = 3;
		static final int TRANSACTION_onSpinStart = 1;
		static final int TRANSACTION_onSpinStop = 4;
		static final int TRANSACTION_onWin = 2;

		public SlotProcessCallbackStub() {
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// callers in the same process skip parceling.
			attachInterface(this, DESCRIPTOR);
		}

		public static SlotProcessCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// In the same process the object is returned directly; across processes a proxy wraps
			// the binder.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local != null && local instanceof SlotProcessCallback
					? (SlotProcessCallback) local
					: new SlotProcessCallbackProxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_onSpinStart:
					// The token is read first, then the arguments in the order the proxy wrote
					// them.
					data.enforceInterface(DESCRIPTOR);
					this.onSpinStart();
					reply.writeNoException();
					return true;
				case TRANSACTION_onWin:
					data.enforceInterface(DESCRIPTOR);
					this.onWin(data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_onResource:
					data.enforceInterface(DESCRIPTOR);
					this.onResource(data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_onSpinStop:
					data.enforceInterface(DESCRIPTOR);
					this.onSpinStop();
					reply.writeNoException();
					return true;
				case TRANSACTION_onLog:
					data.enforceInterface(DESCRIPTOR);
					this.onLog(data.readInt());
					reply.writeNoException();
					// Each handled code writes a no-exception header, which the proxy's
					// readException consumes.
					return true;
				// Binder interface transaction: reply with the descriptor
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Marshals each call into a parcel and sends it to the remote binder.
		 */
		private static class SlotProcessCallbackProxy implements SlotProcessCallback {
			private IBinder remote;

			SlotProcessCallbackProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped remote binder, not the proxy itself, so the binder identity
				// is kept when the callback is registered or unregistered elsewhere.
				return this.remote;
			}

			@Override
			public void onSpinStart() throws RemoteException {
				// Both parcels come from a pool and go back to it in the finally, even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call block until the remote method returns; readException
					// then rethrows any exception the stub reported.
					this.remote.transact(SlotProcessCallbackStub.TRANSACTION_onSpinStart, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onWin(int winType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The single int goes after the token, matching the stub's one readInt for
					// this code.
					data.writeInt(winType);
					this.remote.transact(SlotProcessCallbackStub.TRANSACTION_onWin, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onResource(int resource) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(resource);
					this.remote.transact(SlotProcessCallbackStub.TRANSACTION_onResource, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onSpinStop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(SlotProcessCallbackStub.TRANSACTION_onSpinStop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onLog(int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(value);
					this.remote.transact(SlotProcessCallbackStub.TRANSACTION_onLog, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
