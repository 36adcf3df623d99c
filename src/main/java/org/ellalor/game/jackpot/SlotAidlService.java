/*
 * Runs a bound service that acts as a hub between a remote process and this one, exposing a
 * SlotProcessController binder. The remote side calls reportResult, which stores the result and
 * win type in shared static atomics and then sends a local broadcast. The static helpers
 * startSpin, stopSpin, sendWin and sendResource send start intents tagged with a "type" extra.
 * onStartCommand turns each of those intents into a call on every registered SlotProcessCallback.
 * onUnbind drops all callbacks and resets the shared statics, so each bind starts from zero.
 */
package org.ellalor.game.jackpot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrelin.core.FantasyUtils;
import org.ellalor.game.jackpot.lucky.LuckyScore;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SlotAidlService extends Service {
	/**
	 * Set only in onCreate, before any bind or start reaches the service; while true, onBind hands
	 * out no binder and onStartCommand skips dispatch.
	 */
	private boolean disabled;

	/**
	 * These public statics are written from binder threads and from callers of the static helpers,
	 * hence atomics; they live for the whole process, not per service instance.
	 */
	public static AtomicInteger lastResult = new AtomicInteger(0);
	public static AtomicInteger lastWinType = new AtomicInteger(0);
	public static AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * Not final because onUnbind replaces it after kill, since a killed RemoteCallbackList accepts
	 * no new registrations.
	 */
	private RemoteCallbackList<SlotProcessCallback> callbacks = new RemoteCallbackList<SlotProcessCallback>();

	private Binder binder = new SlotProcessController.SlotProcessControllerStub() {
		@Override
		public void reportResult(int result, int winType, long luckyScore) {
			// A negative score means no update, so -1 leaves the stored score as is while 0 stores
			// 0.
			if (luckyScore >= 0) {
				LuckyScore.getInstance(getApplicationContext()).setScore(luckyScore);
			}

			// The values are stored before the broadcast is sent, so anything reading these
			// statics on receipt sees the new values.
			lastResult.set(result);
			lastWinType.set(winType);

			Intent intent;
			// The sign of result picks the action: -2 gives onFailure, 0 or 5 gives onSuccess; the
			// intent carries no extras.
			if (result < 0) {
				intent = new Intent("SlotMachineWheelsController.onFailure");
			} else {
				intent = new Intent("SlotMachineWheelsController.onSuccess");
			}
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		}

		@Override
		public void registerCallback(SlotProcessCallback callback) {
			// The boolean from register is ignored and any exception is swallowed, so a failed
			// registration is silent to the remote caller.
			try {
				callbacks.register(callback);
			} catch (Exception e) { }
		}

		@Override
		public void setRunning(boolean isRunning) {
			running.set(isRunning);
		}

		@Override
		public void unregisterCallback(SlotProcessCallback callback) {
			try {
				callbacks.unregister(callback);
			} catch (Exception e) { }
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		if (disabled) {
			// A null binder means the bind yields no controller for the client.
			return null;
		}
		return binder;
	}

	@Override
	public void onCreate() {
		// Any non-zero status disables the service for this process
		if(FantasyUtils.getPrivacyStatus(this)!=0) {
			disabled = true;
			// super.onCreate still runs before stopSelf, so the lifecycle call order is kept even
			// on the disabled path.
			super.onCreate();
			super.stopSelf();
			return;
		}

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (disabled) {
			return super.onStartCommand(intent, flags, startId);
		}

		try {
			if (intent != null) {
				// The type codes match the static helpers: 1 spin start, 2 win, 3 resource, 4 spin
				// stop, 5 log; a missing extra reads as 0 and does nothing.
				switch (intent.getIntExtra("type", 0)) {
					case 1:
						broadcastSpinStart();
						break;

					case 2:
						broadcastWin(intent.getIntExtra("win_type", 0));
						break;

					case 3:
						broadcastResource(intent.getIntExtra("res_id", 0));
						break;

					case 4:
						broadcastSpinStop();
						break;

					case 5:
						// The default of -1 makes a missing log_code fall into broadcastLog's
						// negative check and send nothing.
						broadcastLog(intent.getIntExtra("log_code", -1));
						break;

					default:
						break;
				}
			}
		} catch (Exception ignore) { }

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (callbacks != null) {
			// kill drops every callback and a fresh list takes its place for the next bind. The
			// resets below put the shared state back to its initial values for the next bind.
			callbacks.kill();
			callbacks = new RemoteCallbackList<SlotProcessCallback>();
		}
		lastResult.set(0);
		lastWinType.set(0);
		running.set(false);
		return super.onUnbind(intent);
	}

	public static void startSpin(Context context) {
		// The result is cleared before the start intent goes out, so readers see 0 until the next
		// reportResult arrives.
		lastResult.set(0);

		Intent intent = new Intent(context, SlotAidlService.class);
		intent.putExtra("type", 1);
		context.startService(intent);
	}

	private void broadcastSpinStart() throws RemoteException {
		// beginBroadcast must always be paired with finishBroadcast, so the finally runs it even
		// if a callback throws; such a throw ends the loop early and is swallowed in
		// onStartCommand.
		int count = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; ++i) {
				callbacks.getBroadcastItem(i).onSpinStart();
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	public static void stopSpin(Context context) {
		// Also clears the result, as startSpin does, before sending type 4.
		lastResult.set(0);

		Intent intent = new Intent(context, SlotAidlService.class);
		intent.putExtra("type", 4);
		context.startService(intent);
	}

	private void broadcastSpinStop() throws RemoteException {
		int count = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; ++i) {
				callbacks.getBroadcastItem(i).onSpinStop();
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	public static void sendWin(Context context, int type) {
		Intent intent = new Intent(context, SlotAidlService.class);
		intent.putExtra("type", 2);
		intent.putExtra("win_type", type);
		context.startService(intent);
	}

	public static void sendResource(Context context, int resource) {
		Intent intent = new Intent(context, SlotAidlService.class);
		intent.putExtra("type", 3);
		intent.putExtra("res_id", resource);
		context.startService(intent);
	}

	private void broadcastWin(int winType) throws RemoteException {
		int count = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; ++i) {
				callbacks.getBroadcastItem(i).onWin(winType);
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	private void broadcastResource(int resource) throws RemoteException {
		int count = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; ++i) {
				callbacks.getBroadcastItem(i).onResource(resource);
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	private void broadcastLog(int value) throws RemoteException {
		// Negative values, such as the -1 default, reach no callback.
		if (value < 0) {
			return;
		}
		int count = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; ++i) {
				callbacks.getBroadcastItem(i).onLog(value);
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}
}
