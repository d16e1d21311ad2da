/*
 * Forwards lifecycle events to a ForegroundBackgroundListener: ON_START calls onMoveToForeground
 * and ON_STOP calls onMoveToBackground, while the any-event pass and all other events do nothing.
 */
package se.tormevik.washington;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ForegroundBackgroundListener_LifecycleAdapter implements GeneratedAdapter {

	final ForegroundBackgroundListener listener;

	ForegroundBackgroundListener_LifecycleAdapter(ForegroundBackgroundListener listener) {
		this.listener = listener;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
	                        MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if(onAny) {
			return;
		}
		if(event == Lifecycle.Event.ON_START) {
			// When a logger is present, the method runs only if approveCall returns true for its
			// name.
			if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
				listener.onMoveToForeground();
			}
			return;
		}
		if(event == Lifecycle.Event.ON_STOP) {
			if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
				listener.onMoveToBackground();
			}
			return;
		}
	}
}
