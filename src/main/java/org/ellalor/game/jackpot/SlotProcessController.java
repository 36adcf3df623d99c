/*
 * Defines the binder interface that a client uses to drive the service: register and unregister
 * callbacks, report a spin result and set a running flag. The stub checks the token of each
 * incoming transaction, unpacks the arguments and calls the matching method of the subclass. The
 * proxy marshals the same calls on the client side. Callbacks travel as binders and are rebuilt on
 * the receiving side through SlotProcessCallbackStub.asInterface. Codes, descriptor and argument
 * order must match on both sides.
 */
package org.ellalor.game.jackpot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SlotProcessController extends IInterface {
	void registerCallback(SlotProcessCallback callback) throws RemoteException;

	void reportResult(int resultCode, int winType, long luckyScore) throws RemoteException;

	void setRunning(boolean running) throws RemoteException;

	void unregisterCallback(SlotProcessCallback callback) throws RemoteException;

	abstract class SlotProcessControllerStub extends Binder implements SlotProcessController {
		/**
		 * Must match the token the proxy writes; enforceInterface rejects any other value.
		 */
		private static final String DESCRIPTOR = "org.ellalor.game.jackpot.ISlotProcessController";
		/**
		 * These codes are shared by stub and proxy, so a changed value breaks peers built with the
		 * old one.
		 */
		static final int TRANSACTION_registerCallback = 3;
		static final int TRANSACTION_reportResult = 1;
		static final int TRANSACTION_setRunning = 2;
		static final int TRANSACTION_unregisterCallback = 4;

		public SlotProcessControllerStub() {
			// Lets queryLocalInterface return this object when the caller is in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static SlotProcessController asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// A local object is used directly; a binder from another process is wrapped in a
			// proxy.
			return local != null && local instanceof SlotProcessController ?
					(SlotProcessController) local : new SlotProcessControllerProxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_reportResult:
					data.enforceInterface(DESCRIPTOR);
					// The arguments are read as int, int, long, the order in which the proxy's
					// reportResult writes them; reordering either side scrambles the values.
					this.reportResult(data.readInt(), data.readInt(), data.readLong());
					reply.writeNoException();
					return true;

				case TRANSACTION_setRunning:
					data.enforceInterface(DESCRIPTOR);
					// The boolean travels as an int, so any nonzero value is read as true, and the
					// proxy writes 1 or 0.
					this.setRunning(data.readInt() != 0);
					reply.writeNoException();
					return true;

				case TRANSACTION_registerCallback:
					data.enforceInterface(DESCRIPTOR);
					// The callback arrives as a binder; a null binder gives a null callback
					// through asInterface.
					this.registerCallback(
							org.ellalor.game.jackpot.SlotProcessCallback.SlotProcessCallbackStub.asInterface(
									data.readStrongBinder()));
					reply.writeNoException();
					return true;

				case TRANSACTION_unregisterCallback:
					data.enforceInterface(DESCRIPTOR);
					this.unregisterCallback(
							org.ellalor.game.jackpot.SlotProcessCallback.SlotProcessCallbackStub.asInterface(
									data.readStrongBinder()));
					reply.writeNoException();
					return true;

				// Binder interface transaction: reply with the descriptor
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;

				default:
					// Unknown codes go to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side proxy; each method writes the token, then its arguments, then sends a
		 * synchronous transaction.
		 */
		private static class SlotProcessControllerProxy implements SlotProcessController {
			private IBinder remote;

			SlotProcessControllerProxy(IBinder binder) {
				this.remote = binder;
			}

			@Override
			public void registerCallback(SlotProcessCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than dereferenced.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					this.remote.transact(SlotProcessControllerStub.TRANSACTION_registerCallback, data, reply, 0);
					// Rethrows any exception the remote stub reported for this call.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void reportResult(int resultCode, int winType, long luckyScore) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(resultCode);
					data.writeInt(winType);
					data.writeLong(luckyScore);
					// Flag 0 makes this call block until reportResult returns in the service.
					this.remote.transact(SlotProcessControllerStub.TRANSACTION_reportResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				// Hands back the remote binder this proxy wraps.
				return this.remote;
			}

			@Override
			public void setRunning(boolean running) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(running ? 1 : 0);
					this.remote.transact(SlotProcessControllerStub.TRANSACTION_setRunning, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(SlotProcessCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The same binder identity must be sent here as at registration for the
					// service to find and remove that callback.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					this.remote.transact(SlotProcessControllerStub.TRANSACTION_unregisterCallback, data, reply, 0);
					reply.readException();
				} finally {
					// The finally returns both parcels to the pool on success and on failure.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

}
