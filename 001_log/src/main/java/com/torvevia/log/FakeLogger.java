/*
 * Adapter that drops every trace: its constructor and both static configure methods do nothing,
 * and the four trace methods have empty bodies.
 */
package com.torvevia.log;

import java.net.URL;

// Fake Logger Adapter: logs nothing
final class FakeLogger implements ILogger {

	public FakeLogger(String pName) {
	}

	static public void configure(Level pLevel) {
		// nothing to configure
	}

	static public void configure(URL pConfig) {
		// nothing to configure
	}

	public boolean isEnabled(Level pLevel) {
		// Always false, whatever the level, so no level counts as enabled.
		return false;
	}

	public void tracen(Object pObject, Level pLevel) {
	}

	public void tracen(Object pObject, Throwable pThrowable, Level pLevel) {
	}

	public void trace(Object pObject, Level pLevel) {
	}

	public void trace(Object pObject, Throwable pThrowable, Level pLevel) {
	}

}
