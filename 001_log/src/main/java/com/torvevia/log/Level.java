package com.torvevia.log;

/**
 * Level of a trace, from <b>DEBUG</b> (1) to <b>FATAL</b> (5)
 */
public final class Level {

	public static final Level DEBUG = new Level("DEBUG", 1);

	public static final Level INFO = new Level("INFO", 2);

	public static final Level WARN = new Level("WARN", 3);

	public static final Level ERROR = new Level("ERROR", 4);

	public static final Level FATAL = new Level("FATAL", 5);

	// level used when none is given
	public static final Level DEFAULT = INFO;

	private static final Level[] _levels = { DEBUG, INFO, WARN, ERROR, FATAL };

	private String _name;

	private int _value;

	private Level(String pName, int pValue) {
		_name = pName;
		_value = pValue;
	}

	/**
	 * Gets the level named, as in <code>Trace = 1,LEVEL</code>
	 * 
	 * @param pValue the name of the level, in any case
	 * @return the level, DEFAULT if the name is unknown
	 */
	public static Level fromStringValue(String pValue) {
		for (int i = 0; i < _levels.length; i++) {
			if (_levels[i]._name.equalsIgnoreCase(pValue)) {
				return _levels[i];
			}
		}
		return DEFAULT;
	}

	/**
	 * @return the value of the level, 1 (DEBUG) to 5 (FATAL)
	 */
	public int intValue() {
		return _value;
	}

	/**
	 * @return the name of the level
	 */
	public String toString() {
		return _name;
	}

}
