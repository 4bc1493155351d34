package com.torvevia.log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

// Configuration of the logging system in use: its adapter class
final class Config {

	// the adapter class
	private Class _adapter;

	private Config(Class pAdapter) {
		_adapter = pAdapter;
	}

	/**
	 * Gets the configuration of a system, loaded through the <code>LogLoader</code>
	 * 
	 * @param pSystem	class name of the adapter
	 * @return the configuration of the system, the fake one if the adapter cannot be loaded
	 */
	static Config getConfig(String pSystem) {
		try {
			return new Config(Class.forName(pSystem, true, LogLoader.getInstance()));
		} catch (ClassNotFoundException e) {
			return getFake();
		}
	}

	// configuration of the system that logs nothing
	static Config getFake() {
		return new Config(FakeLogger.class);
	}

	String getAdapterName() {
		return _adapter.getName();
	}

	/**
	 * Makes a new adapter
	 * 
	 * @param pName		name of the logger
	 * @return the adapter for this name
	 */
	ILogger getInstance(String pName) {
		try {
			Constructor constructor = _adapter.getConstructor(new Class[] { String.class });
			// an adapter loaded from another library is in another runtime package
			constructor.setAccessible(true);
			return (ILogger) constructor.newInstance(new Object[] { pName });
		} catch (Exception e) {
			throw new RuntimeException("Cannot create the adapter " + getAdapterName(), e);
		}
	}

	void configureSystem(Level pLevel) throws Exception {
		configure(Level.class, pLevel);
	}

	void configureSystem(URL pConfigFile) throws Exception {
		configure(URL.class, pConfigFile);
	}

	// calls the static configure method of the adapter
	private void configure(Class pType, Object pValue) throws Exception {
		Method method = _adapter.getMethod("configure", new Class[] { pType });
		method.setAccessible(true);
		method.invoke(null, new Object[] { pValue });
	}

}
