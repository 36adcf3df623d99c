/*
 * Creates the configured OffsetDispatcher once through AllAppsConfig and forwards scroll positions
 * to it; if creation gave null, dispatch does nothing.
 */
package com.taldario.allapps.config;

public class OffsetDispatcherHolder {
	private static OffsetDispatcher dispatcher;

	private static OffsetDispatcher getDispatcher() {
		if (dispatcher == null) {
			synchronized (OffsetDispatcherHolder.class) {
				if (dispatcher == null)
					dispatcher = AllAppsConfig.getInstance().createDispatcher();
			}
		}
		return dispatcher;
	}

	public static void dispatch(int scrollY) {
		OffsetDispatcher dispatcher = getDispatcher();
		if (dispatcher != null)
			dispatcher.dispatchOffset(scrollY);
	}
}
