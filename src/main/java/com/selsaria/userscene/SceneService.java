/*
 * Runs user-scene commands in a Service. Static helpers pack an action code and its arguments into
 * an Intent and start the service. onStartCommand then dispatches on that code to SceneManager or
 * SceneFeature. Binding returns a SceneBinder that is created in onCreate and cleared in
 * onDestroy.
 */
package com.selsaria.userscene;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.selsaria.userscene.core.SceneFeature;
import com.selsaria.userscene.core.SceneManager;

/**
 * 用户场景记录服务，通过 intent 中的 EXTRA_ACTION 分发命令。
 */
public class SceneService extends Service {

	private SceneBinder binder;

	// 启动日志记录
	private static final int			ACTION_START_LOG		= 1;
	// 停止日志记录
	private static final int			ACTION_STOP_LOG			= 2;
	/**
	 * Asks SceneManager to resync; reads no extras.
	 */
	private static final int			ACTION_RESYNC			= 3;
	/**
	 * Commits through SceneManager, passing EXTRA_FORCE_COMMIT (default false) as the force flag.
	 */
	private static final int			ACTION_FORCE_COMMIT		= 4;
	// 设置指定功能的开启与否
	private static final int			ACTION_ENABLE_FEATURE	= 5;
	// 启用/禁用用户场景记录
	private static final int			ACTION_SCENE_ENABLED	= 6;

	/**
	 * Int extra holding one of the ACTION_ codes; a missing extra reads as 0, which matches no
	 * case.
	 */
	private static final String			EXTRA_ACTION			= "EXTRA_ACTION";
	// “ACTION_FORCE_COMMIT”参数。
	private static final String			EXTRA_FORCE_COMMIT		= "EXTRA_FORCE_COMMIT";
	// “ACTION_ENABLE_FEATURE”参数，代表指定功能枚举的序号。
	private static final String			EXTRA_FEATURE			= "EXTRA_FEATURE";
	// 启用状态参数。
	private static final String			EXTRA_ENABLE			= "EXTRA_ENABLE";

	/**
	 * Extra holding the logger Class; Class is Serializable, so it travels through putExtra and is
	 * read back with getSerializableExtra.
	 */
	private static final String			LOGGER_CLASS			= "LOGGER_CLASS";

	/**
	 * 启动用户场景日志记录。
	 * 
	 * @param loggerClass
	 *            日志输出的具体实现类。
	 */
	public static void startLogging(Context context, Class<? extends SceneLog.Logger> loggerClass) {
		Intent intent = new Intent(context, SceneService.class);
		intent.putExtra(EXTRA_ACTION, ACTION_START_LOG);
		intent.putExtra(LOGGER_CLASS, loggerClass);
		sendCommand(context, intent);
	}

	/**
	 * 设置指定功能的开启与否。
	 * 
	 * @param feature 功能类型。
	 * @param enabled
	 */
	public static void setFeatureEnabled(Context context, SceneFeature feature, boolean enabled) {
		Intent intent = new Intent(context, SceneService.class);
		intent.putExtra(EXTRA_ACTION, ACTION_ENABLE_FEATURE);
		// The feature travels as its ordinal, so reordering SceneFeature's constants changes which
		// feature an intent refers to.
		intent.putExtra(EXTRA_FEATURE, feature.ordinal());
		intent.putExtra(EXTRA_ENABLE, enabled);
		sendCommand(context, intent);
	}

	/**
	 * 启用/禁用用户场景记录。
	 * 
	 * @param enabled
	 */
	public static void setSceneEnabled(Context context, boolean enabled) {
		Intent intent = new Intent(context, SceneService.class);
		intent.putExtra(EXTRA_ACTION, ACTION_SCENE_ENABLED);
		intent.putExtra(EXTRA_ENABLE, enabled);
		sendCommand(context, intent);
	}

	/**
	 * Exceptions from startService are swallowed, for example when Android refuses a background
	 * service start, so the command is dropped silently.
	 */
	private static void sendCommand(Context context, Intent intent) {
		try {
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		// onBind hands out this instance; after onDestroy it returns null.
		this.binder = new SceneBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.binder = null;
	}

	/**
	 * 根据intent不同进行方法调用，详见ACTION_常量。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
			case ACTION_START_LOG:
				// Unchecked cast that relies on startLogging having put a Class of a Logger
				// subtype under LOGGER_CLASS.
				Class<? extends SceneLog.Logger> loggerClass = (Class<? extends SceneLog.Logger>) intent.getSerializableExtra(LOGGER_CLASS);
				SceneManager.getInstance().startLogging(getApplicationContext(), loggerClass);
				break;
			case ACTION_STOP_LOG:
				SceneManager.getInstance().stopLogging();
				break;
			case ACTION_RESYNC:
				SceneManager.getInstance().resync();
				break;
			case ACTION_FORCE_COMMIT:
				SceneManager.getInstance().commit(intent.getBooleanExtra(EXTRA_FORCE_COMMIT, false));
				break;
			case ACTION_ENABLE_FEATURE:
				// A missing feature index defaults to 0, the first ordinal, and a missing flag
				// defaults to disabled.
				SceneFeature.setEnabled(intent.getIntExtra(EXTRA_FEATURE, 0), intent.getBooleanExtra(EXTRA_ENABLE, false));
				break;
			case ACTION_SCENE_ENABLED:
				// Unlike the feature case, a missing flag leaves the scene state unchanged instead
				// of disabling it.
				if (intent.hasExtra(EXTRA_ENABLE)) {
					boolean enable = intent.getBooleanExtra(EXTRA_ENABLE, false);
					SceneManager.getInstance().setSceneEnabled(enable);
				}
				break;
			default:
				break;
			}
		}
		// Every command, handled or not, returns Service's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Ignores every state change it receives.
	 */
	public class SceneBinder extends ISceneService.Stub {
		@Override
		public void onStateChanged(int state) {
		}
	}
}
