package com.torvevia.log;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

//Proxy for the logger
/**
 * Logger class for infoview.<br>Example:<br>
 * Logger.getInstance().info("TEST INFO");
 */
@SuppressWarnings("unchecked")
public final class Logger {
    
	// current configuration (singleton)
	private static Config _config = null;

	// all loggers
	private static Hashtable _loggers = new Hashtable();

	// default logger
	private static Logger _logger = null;

	// fake configuration of the loggers used before init
	private static Config _fake = null;

	/**
	 * Only the keys matter. "" is stored because Hashtable rejects null values. loadSystem returns
	 * early for any name listed here.
	 */
	private static Hashtable _systems = new Hashtable();

	static {
		_systems.put("com.torvevia.log.StandardLogger", "");
		_systems.put("com.torvevia.log.Log4jLogger", "");
		_systems.put("com.torvevia.log.FakeLogger", "");
        _systems.put("com.torvevia.log.Jdk14Logger", "");
	}

	/**
	 * Initialize the Logger
	 * 
	 * @param pConfiguration					the properties :<br>
	 * 		Trace = {0/1},{LEVEL}<br>
	 * 		Adapter = {CLASSNAME}
	 * @param pReinit					true to reinit 
	 * @throws Exception 				if something goes wrong
	 * @throws NullPointerException 	if pConfiguration is null
	 * 
	 * @see Logger#init(String, Level)
	 */
	public synchronized static void init(Properties pConfiguration, boolean pReinit) throws Exception {

		if (pConfiguration == null) {
			throw new NullPointerException();
		}

		String slevel = null; // text level
		Level level = Level.DEFAULT; // compiled level default
		String logger = null; // logger
		// The "Trace" format is "flag,level", and a missing property counts as "0". Only a first
		// token of exactly "1" after trimming enables tracing. "1" alone keeps Level.DEFAULT. An
		// empty value makes nextToken throw NoSuchElementException.
		StringTokenizer sToken = new StringTokenizer(pConfiguration.getProperty("Trace", "0"), ",");
		boolean enabled = (sToken.nextToken().trim().compareTo("1") == 0);
		
		if (enabled) {
				
				if (sToken.hasMoreTokens()) {
						slevel = sToken.nextToken().trim();
						level = Level.fromStringValue(slevel);
				}
				
				// When no Adapter property is set, the log4j adapter is used.
				logger = pConfiguration.getProperty("Adapter", Log4jLogger.class.getName());

				if (pReinit) {
			        reinit(logger, level);		            
				} else {
			        init(logger, level);
				}
		}
		else {
			if (pReinit) {
		        // With tracing off, every logger is bound to the FakeLogger adapter, and no level
		        // is parsed.
		        reinit(FakeLogger.class.getName());
			}
			else {
		        init(FakeLogger.class.getName());
			}
		}
		
	}

	/**
	 * Initializes the Logger with default system (log4j)<br>
	 * Calls init(Log4jLogger)
	 * 
	 * @throws Exception 				if something goes wrong
	 * 
	 * @see Logger#init(String)
	 */
	public synchronized static void init() throws Exception {
		init(Log4jLogger.class.getName());
	}

	/**
	 * Initializes the Logger
	 * 
	 * @param pLogger					name of the logger (as defined in <code>Logger</code> interfaces)
	 * @throws Exception 				if something goes wrong
	 * @see Logger#init(String, Level)
	 */
	public synchronized static void init(String pLogger) throws Exception {
		init(pLogger, Level.DEFAULT);
	}

	/**
	 * Initializes the Logger
	 * 
	 * @param pLogger					name of the logger (as defined in <code>Logger</code> interfaces)
	 * @param pLevel					the default level of the logger
	 * @throws Exception 				if something goes wrong
	 */
	public synchronized static void init(String pLogger, Level pLevel) throws Exception {
		// Only the first call configures. Later calls are ignored unless the current config is the
		// fake one installed by a logger used before init; in that case every existing logger is
		// rebound through reinit.
		if (_config == null) {
			_config = Config.getConfig(pLogger);
			_config.configureSystem(pLevel);
		} else if (_config == _fake) {
			// move the loggers used before init to the system
			reinit(pLogger, pLevel);
		}
	}

	/**
	 * Loads a system in the specified libraries
	 * 
	 * @param pSystem					name of the system (as defined in <code>Logger</code> interfaces)
	 * @param pLibraries				the libraries to search for the system
	 * @throws Exception 				if something goes wrong
	 * @throws RuntimeException			if pSystem is not recognized.
	 */
	public synchronized static void loadSystem(String pSystem, URL[] pLibraries) throws Exception {

		// Only adapter classes from this package are accepted, and the name is checked before the
		// libraries.
		if ((pSystem == null) || (pSystem.startsWith("com.torvevia.log.") == false)) {
			throw new RuntimeException("Invalid Logger : " + pSystem);
		}

		// system is already loaded -> nothing to do
		if (_systems.containsKey(pSystem)) {
			return;
		}

		// The URLs go into the single shared LogLoader, which is never reset, so libraries
		// accumulate across calls. A null or empty array throws, even though an already-known
		// system returns before this check.
		if ((pLibraries != null) && (pLibraries.length > 0)) {

			LogLoader logloader = LogLoader.getInstance();

			// add urls to the logloader
			for (int i = 0; i < pLibraries.length; i++) {
				logloader.addURL(pLibraries[i]);
			}

			Config conf = Config.getConfig(pSystem);

			// test if it's ok for this system
			if (conf.getAdapterName().equals(pSystem)) {
				// put the system in static array
				conf.getInstance("foo.foo"); // force the adapter class to be loaded
				_systems.put(pSystem, "");
			}

		} else {
			throw new RuntimeException("Invalid Libraries");
		}

	}

	/**
	 * ReInitializes the Logger with the default level<br>
	 * Calls reinit(pLogger, Level.DEFAULT)
	 * 
	 * @param pLogger					name of the logger (as defined in <code>Logger</code> interfaces)
	 * 
	 * @throws Exception 				if something goes wrong
	 * 
	 * @see Logger#reinit(String, Level)
	 */
	public synchronized static void reinit(String pLogger) throws Exception {
		reinit(pLogger, Level.DEFAULT);
	}

	/**
	 * ReInitializes the Logger<br>
	 * 
	 * @param pLogger					the logger to re-init
	 * @param pLevel					the default level of the logger
	 * 
	 * @throws Exception 				if something goes wrong
	 */
	public synchronized static void reinit(String pLogger, Level pLevel) throws Exception {

		// Every logger is rebound before _config is switched. The default logger is held outside
		// _loggers, which is why it needs its own step.
		synchronized (_loggers) {

			Config config = Config.getConfig(pLogger);

			// overwrite all loggers
			Enumeration e = _loggers.elements();
			while (e.hasMoreElements()) {
				Logger loggerInstance = (Logger) e.nextElement();
				loggerInstance.setAdapter(config.getInstance(loggerInstance.getName()));
			}
			// the default logger too
			if (_logger != null)
				_logger.setAdapter(config.getInstance(_logger.getName()));

			// overwrite config in use
			_config = config;
			// This runs even when the same system is reconfigured. For log4j without a properties
			// file, that means the appenders are cleared and added again.
			_config.configureSystem(pLevel);

		}
	}

	/**
	 * ReInitializes the Logger<br>
	 * 
	 * @param pLogger					the logger to re-init
	 * @param pConfigFile				trace configuration file
	 *
	 * @throws Exception 				if something goes wrong
	 * 
	 * @see Logger#reinit(String, Level)
	 */
	public synchronized static void reinit(String pLogger, URL pConfigFile) throws Exception {

		synchronized (_loggers) {

			Config config = Config.getConfig(pLogger);

			// overwrite all loggers
			Enumeration e = _loggers.elements();
			while (e.hasMoreElements()) {
				Logger loggerInstance = (Logger) e.nextElement();
				loggerInstance.setAdapter(config.getInstance(loggerInstance.getName()));
			}
			// the default logger too
			if (_logger != null)
				_logger.setAdapter(config.getInstance(_logger.getName()));

			// overwrite config in use
			_config = config;
			// A null URL switches adapters but leaves the underlying system's configuration
			// untouched.
			if(pConfigFile != null)
				_config.configureSystem(pConfigFile);

		}
	}

	// fake to init
	private static void initFake() {
		// Both fields point to one object, so init can detect with == that only the fake was ever
		// installed.
		_config = _fake = Config.getFake();
	}

	/**
	 * Gets the <code>Logger</code> associated with the name param. It will always return the same instance for the same name.
	 * 
	 * @param pName 	name of the <code>Logger</code>
	 * @return the associated <code>Logger</code>
	 * @throws NullPointerException 	if pName is null
	 */
	public synchronized static Logger getInstance(String pName) {

		// The same name always yields the same instance. A null name throws NullPointerException
		// from the Hashtable.
		if (_loggers.containsKey(pName)) {
			return (Logger) _loggers.get(pName);
		}
		Logger logger = null;
		// Before init the logger gets no adapter. Its first use binds one through initAdapter.
		if (_config == null) {
			logger = new Logger(pName);
		} else {
			logger = new Logger(pName, _config.getInstance(pName));
		}
		_loggers.put(pName, logger);
		return logger;

	}

	/**
	 * Returns the default instance of the Logger.
	 * 
	 * @return the default instance of the Logger
	 */
	public synchronized static Logger getInstance() {

		if (_logger != null) {
			return _logger;
		}
		Logger logger = null;
		if (_config == null) {
			// The default logger is kept apart from the named table, so getInstance("default")
			// returns a different instance.
			logger = new Logger("default");
		} else {
			logger = new Logger("default", _config.getInstance("default"));
		}
		_logger = logger;
		return logger;
	}

	protected Logger(String pName) {
		_name = pName;
		_adapter = null;
	}

	protected Logger(String pName, ILogger pAdapter) {
		_name = pName;
		_adapter = pAdapter;
	}

	private String _name;

	private ILogger _adapter;

	private String getName() {
		return _name;
	}

	private synchronized void setAdapter(ILogger pAdapter) {
		_adapter = pAdapter;
	}

	private synchronized void initAdapter() {
		// This runs on first use. Without init, it installs the fake config so that a later init
		// recognises it and rebinds all loggers.
		if (_adapter == null) {
			if (_config == null) {
				initFake();
			}
			setAdapter(_config.getInstance(_name));
		}
	}

	/**
	 * Tests the enabling of a specified level
	 * 
	 * @param pLevel the level to test
	 * @return true if the level is enabled
	 */
	public boolean isEnabled(Level pLevel) {
		// The unlocked null check skips the lock on later calls. initAdapter checks again while
		// holding the instance lock.
		if (_adapter == null) {
			initAdapter();
		}
		return _adapter.isEnabled(pLevel);
	}

	public void trace(Object pObject) {
		if (_adapter == null) {
			initAdapter();
		}
		// Unlike debug, which goes through trace(Object, Level), this passes DEBUG straight to the
		// adapter.
		_adapter.tracen(pObject, Level.DEBUG);
	}

	public void trace(Object pObject, Throwable pThrowable) {
		if (_adapter == null) {
			initAdapter();
		}
		_adapter.tracen(pObject, pThrowable, Level.DEBUG);
	}

	/**
	 * Log a message object with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pThrowable the throwable object
	 * @param pLevel the level to log the message object
	 */
	public void trace(Object pObject, Throwable pThrowable, Level pLevel) {
		if (_adapter == null) {
			initAdapter();
		}
		_adapter.tracen(pObject, pThrowable, pLevel);
	}

	/**
	 * Log a message object with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pLevel the level to log the message object
	 */
	public void trace(Object pObject, Level pLevel) {
		if (_adapter == null) {
			initAdapter();
		}
		_adapter.tracen(pObject, pLevel);
	}

	/**
	 * Tests the enabling of <b>DEBUG</b> level
	 * 
	 * @return true if level <b>DEBUG</b> is requested
	 */
	public boolean isDebugEnabled() {
		return isEnabled(Level.DEBUG);
	}

	/**
	 * Log to <b>DEBUG</b> level the specified message object
	 * 
	 * @param pObject the message object
	 */
	public void debug(Object pObject) {
		trace(pObject, Level.DEBUG);
	}

	/**
	 * Log to <b>DEBUG</b> level the specified message object
	 * 
	 * @param pObject the message object
	 * @param pThrowable the throwable object
	 */
	public void debug(Object pObject, Throwable pThrowable) {
		trace(pObject, pThrowable, Level.DEBUG);
	}

	/**
	 * Tests the enabling of <b>INFO</b> level
	 * 
	 * @return true if level <b>INFO</b> is requested
	 */
	public boolean isInfoEnabled() {
		return isEnabled(Level.INFO);
	}

	/**
	 * Log to <b>INFO</b> level the specified message object
	 * 
	 * @param pObject the message object
	 */
	public void info(Object pObject) {
		trace(pObject, Level.INFO);
	}

	/**
	 * Log to <b>INFO</b> level the specified message object
	 * 
	 * @param pObject the message object
	 * @param pThrowable the throwable object
	 */
	public void info(Object pObject, Throwable pThrowable) {
		trace(pObject, pThrowable, Level.INFO);
	}

	/**
	 * Tests the enabling of <b>WARN</b> level
	 * 
	 * @return true if level <b>WARN</b> is requested
	 */
	public boolean isWarnEnabled() {
		return isEnabled(Level.WARN);
	}

	/**
	 * Log to <b>WARN</b> level the specified message object
	 * 
	 * @param pObject the message object
	 */
	public void warn(Object pObject) {
		trace(pObject, Level.WARN);
	}

	/**
	 * Log to <b>WARN</b> level the specified message object
	 * 
	 * @param pObject the message object
	 * @param pThrowable the throwable object
	 */
	public void warn(Object pObject, Throwable pThrowable) {
		trace(pObject, pThrowable, Level.WARN);
	}

	/**
	 * Tests the enabling of <b>ERROR</b> level
	 * 
	 * @return true if level <b>ERROR</b> is requested
	 */
	public boolean isErrorEnabled() {
		return isEnabled(Level.ERROR);
	}

	/**
	 * Log to <b>ERROR</b> level the specified message object
	 * 
	 * @param pObject the message object
	 */
	public void error(Object pObject) {
		trace(pObject, Level.ERROR);
	}

	/**
	 * Log to <b>ERROR</b> level the specified message object
	 * 
	 * @param pObject the message object
	 * @param pThrowable the throwable object
	 */
	public void error(Object pObject, Throwable pThrowable) {
		trace(pObject, pThrowable, Level.ERROR);
	}

	/**
	 * Tests the enabling of <b>FATAL</b> level
	 * 
	 * @return true if level <b>FATAL</b> is requested
	 */
	public boolean isFatalEnabled() {
		return isEnabled(Level.FATAL);
	}

	/**
	 * Log to <b>FATAL</b> level the specified message object
	 * 
	 * @param pObject the message object
	 */
	public void fatal(Object pObject) {
		trace(pObject, Level.FATAL);
	}

	/**
	 * Log to <b>FATAL</b> level the specified message object
	 * 
	 * @param pObject the message object
	 * @param pThrowable the throwable object
	 */
	public void fatal(Object pObject, Throwable pThrowable) {
		trace(pObject, pThrowable, Level.FATAL);
	}

}
