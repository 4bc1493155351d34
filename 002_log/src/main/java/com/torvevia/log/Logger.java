package com.torvevia.log;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Facade over a pluggable adapter. Instances are cached by name, and reinit swaps the adapter
 * inside every cached instance, so references callers already hold keep working.
 */
public final class Logger {
    private static Config _config = null;

    private static Hashtable _loggers = new Hashtable();

    private static Logger _logger = null;

    private static Config _fake = null;

    /**
     * Adapter class names that need no extra jars. loadSystem returns at once for these.
     */
    private static Hashtable _systems = new Hashtable();

    private String _name;

    private ILogger _adapter;

    static {
	_systems.put("com.torvevia.log.StandardLogger", "");
	_systems.put("com.torvevia.log.Log4jLogger", "");
	_systems.put("com.torvevia.log.FakeLogger", "");
	_systems.put("com.torvevia.log.Jdk14Logger", "");
    }

    public static synchronized void init(Properties properties,
	    boolean reinitLogger) throws Exception {
	if (properties == null) {
	    throw new NullPointerException();
	}
	// Trace has the form "flag[,level]". For example, "1,2" enables tracing at the level parsed
	// from "2". Any first token other than "1", or a missing Trace (default "0"), selects
	// FakeLogger. An empty Trace value makes nextToken throw NoSuchElementException.
	StringTokenizer tokenizer = new StringTokenizer(properties.getProperty(
		"Trace", "0"), ",");
	boolean enableTrace = tokenizer.nextToken().trim()
		.compareTo("1") == 0;

	if (enableTrace) {
	    String systemName = null;
	    Level level = Level.DEFAULT;

	    if (tokenizer.hasMoreTokens()) {
		level = Level.fromStringValue(tokenizer.nextToken().trim());
	    }
	    // The Adapter property defaults to Log4jLogger.
	    systemName = properties.getProperty("Adapter",
		    Log4jLogger.class.getName());
	    if (reinitLogger)
		reinit(systemName, level);
	    else
		init(systemName, level);
	} else {
	    if (reinitLogger) {
		reinit(FakeLogger.class.getName());
	    } else {
		init(FakeLogger.class.getName());
	    }
	}
    }

    public static synchronized void init() throws Exception {
	init(Log4jLogger.class.getName());
    }

    public static synchronized void init(String systemName) throws Exception {
	init(systemName, Level.DEFAULT);
    }

    /**
     * The first real init wins, and later calls return without effect. The exception is when the
     * current config is the fake one set by tracing before init; then it is replaced through
     * reinit.
     */
    public static synchronized void init(String systemName, Level level)
	    throws Exception {
	if (_config != null && _config == _fake) {
	    reinit(systemName, level);
	    return;
	}
	if (_config != null)
	    return;
	_config = Config.getConfig(systemName);
	_config.configureSystem(level);
    }

    public static synchronized void loadSystem(String systemName, URL jars[])
	    throws Exception {

	// Names must lie in this package. Known systems return at once, and any other system needs at
	// least one jar.
	if (systemName == null
		|| !systemName.startsWith("com.torvevia.log."))
	    throw new RuntimeException("Invalid Logger : " + systemName);
	if (_systems.containsKey(systemName))
	    return;
	if (jars == null || jars.length == 0)
	    throw new RuntimeException("Invalid Libraries");

	LogLoader loader = LogLoader.getInstance();

	for (int i = 0; i < jars.length; i++) {
	    loader.addURL(jars[i]);
	}
	Config system = Config.getConfig(systemName);
	// getInstance runs before the name is recorded, so if it throws, the system is not marked as
	// loaded.
	if (system.getAdapterName().equals(systemName)) {
	    system.getInstance("foo.foo");
	    _systems.put(systemName, "");
	}
    }

    public static synchronized void reinit(String systemName) throws Exception {
	reinit(systemName, Level.DEFAULT);
    }

    /**
     * Gives every cached logger, including the default one, an adapter from the new config, then
     * makes that config current and configures it at the given level.
     */
    public static synchronized void reinit(String systemName, Level level)
	    throws Exception {
	synchronized (_loggers) {
	    Config config = Config.getConfig(systemName);
	    Enumeration e = _loggers.elements();
	    while (e.hasMoreElements()) {
		Logger logger = (Logger) e.nextElement();
		logger.setAdapter(config.getInstance(logger.getName()));
	    }
	    // The default logger lives in _logger, not in _loggers, so it needs its own update.
	    if (_logger != null)
		_logger.setAdapter(config.getInstance(_logger.getName()));
	    _config = config;
	    _config.configureSystem(level);
	}
    }

    public static synchronized void reinit(String systemName, URL configURL)
	    throws Exception {
	synchronized (_loggers) {
	    Config config = Config.getConfig(systemName);
	    Enumeration e = _loggers.elements();
	    while (e.hasMoreElements()) {
		Logger logger = (Logger) e.nextElement();
		logger.setAdapter(config.getInstance(logger.getName()));
	    }
	    if (_logger != null)
		_logger.setAdapter(config.getInstance(_logger.getName()));
	    _config = config;
	    // With a null URL, adapters are still swapped but no configuration is applied.
	    if (configURL != null)
		_config.configureSystem(configURL);
	}
    }

    /**
     * Used when a logger traces before any init. A later init replaces it, because init checks for
     * _fake.
     */
    private static void initFake() {
	_config = _fake = Config.getFake();
    }

    /**
     * Before init, loggers are created without an adapter and get one on first use.
     */
    public static synchronized Logger getInstance(String name) {
	Logger logger = null;

	if (_loggers.containsKey(name)) {
	    logger = (Logger) _loggers.get(name);
	} else {
	    if (_config == null) {
		logger = new Logger(name);
	    } else {
		logger = new Logger(name, _config.getInstance(name));
	    }
	    _loggers.put(name, logger);
	}
	return logger;
    }

    public static synchronized Logger getInstance() {
	Logger logger = null;

	if (_logger != null) {
	    logger = _logger;
	} else {
	    if (_config == null) {
		logger = new Logger("default");
	    } else {
		logger = new Logger("default", _config.getInstance("default"));
	    }
	    _logger = logger;
	}
	return logger;
    }

    protected Logger(String name) {
	_name = name;
	_adapter = null;
    }

    protected Logger(String name, ILogger adapter) {
	_name = name;
	_adapter = adapter;
    }

    private String getName() {
	return _name;
    }

    private synchronized void setAdapter(ILogger adapter) {
	_adapter = adapter;
    }

    /**
     * Fills the adapter on first use. With no config yet, it falls back to the fake config, so
     * tracing before init never meets a null config.
     */
    private synchronized void initAdapter() {
	if (_adapter == null) {
	    if (_config == null) {
		initFake();
	    }
	    setAdapter(_config.getInstance(_name));
	}
    }

    public boolean isEnabled(Level level) {
	if (_adapter == null) {
	    initAdapter();
	}
	return _adapter.isEnabled(level);
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     */
    public void trace(Object obj) {
	if (_adapter == null) {
	    initAdapter();
	}
	_adapter.tracen(obj, Level.DEBUG);
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     * @param e
     *                Throwable containing stack
     */
    public void trace(Object obj, Throwable e) {
	if (_adapter == null) {
	    initAdapter();
	}
	_adapter.tracen(obj, e, Level.DEBUG);
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     * @param e
     *                Throwable containing stack
     * @param level
     *                Debug level
     */
    public void trace(Object obj, Throwable e, Level level) {
	if (_adapter == null) {
	    initAdapter();
	}
	_adapter.tracen(obj, e, level);
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     * @param level
     *                Debug level
     */
    public void trace(Object obj, Level level) {
	if (_adapter == null) {
	    initAdapter();
	}
	_adapter.tracen(obj, level);
    }

    /**
     * Helper method (rather similar to org.apache.* loggers helpers)
     * 
     * @return true if Debug is enabled
     */
    public boolean isDebugEnabled() {
	return isEnabled(Level.DEBUG);
    }

    /**
     * Trace method with Level.DEBUG level
     * 
     * @param obj
     *                Object to trace in Debug mode
     */
    public void debug(Object obj) {
	trace(obj, Level.DEBUG);
    }

    /**
     * Trace method with Level.DEBUG level
     * 
     * @param obj
     *                Object to trace in Debug mode
     * @param e
     *                Throwable containing stack to trace in Debug mode
     */
    public void debug(Object obj, Throwable e) {
	trace(obj, e, Level.DEBUG);
    }

    /**
     * Helper method (rather similar to org.apache.* loggers helpers)
     * 
     * @return true if Info is enabled
     */
    public boolean isInfoEnabled() {
	return isEnabled(Level.INFO);
    }

    /**
     * Trace method with Level.INFO level
     * 
     * @param obj
     *                Object to trace in Info mode
     */
    public void info(Object obj) {
	trace(obj, Level.INFO);
    }

    /**
     * Trace method with Level.INFO level
     * 
     * @param obj
     *                Object to trace in Info mode
     * @param e
     *                Throwable containing stack to trace in Info mode
     */
    public void info(Object obj, Throwable e) {
	trace(obj, e, Level.INFO);
    }

    /**
     * Helper method (rather similar to org.apache.* loggers helpers)
     * 
     * @return true if Warning is enabled
     */
    public boolean isWarnEnabled() {
	return isEnabled(Level.WARN);
    }

    /**
     * Trace method with Level.WARN level
     * 
     * @param obj
     *                Object to trace in Warn mode
     */
    public void warn(Object obj) {
	trace(obj, Level.WARN);
    }

    /**
     * Trace method with Level.WARN level
     * 
     * @param obj
     *                Object to trace in Warn mode
     * @param e
     *                Throwable containing stack to trace in Warn mode
     */
    public void warn(Object obj, Throwable e) {
	trace(obj, e, Level.WARN);
    }

    /**
     * Helper method (rather similar to org.apache.* loggers helpers)
     * 
     * @return true if Error is enabled
     */
    public boolean isErrorEnabled() {
	return isEnabled(Level.ERROR);
    }

    /**
     * Trace method with Level.ERROR level
     * 
     * @param obj
     *                Object to trace in Error mode
     */
    public void error(Object obj) {
	trace(obj, Level.ERROR);
    }

    /**
     * Trace method with Level.ERROR level
     * 
     * @param obj
     *                Object to trace in Error mode
     * @param e
     *                Throwable containing stack to trace in Error mode
     */
    public void error(Object obj, Throwable e) {
	trace(obj, e, Level.ERROR);
    }

    /**
     * Helper method (rather similar to org.apache.* loggers helpers)
     * 
     * @return true if Fatal error is enabled
     */
    public boolean isFatalEnabled() {
	return isEnabled(Level.FATAL);
    }

    /**
     * Trace method with Level.FATAL level
     * 
     * @param obj
     *                Object to trace in Fatal mode
     */
    public void fatal(Object obj) {
	trace(obj, Level.FATAL);
    }

    /**
     * Trace method with Level.FATAL level
     * 
     * @param obj
     *                Object to trace in Fatal mode
     * @param e
     *                Throwable containing stack to trace in Fatal mode
     */
    public void fatal(Object obj, Throwable e) {
	trace(obj, e, Level.FATAL);
    }
}
