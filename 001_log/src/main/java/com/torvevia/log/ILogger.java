package com.torvevia.log;

/**
 * Adapter of a logging system.<br>
 * <code>Logger</code> hands each trace to the adapter made for its name by the system in use.
 */
public interface ILogger {

	/**
	 * Tests the enabling of a specified level
	 * 
	 * @param pLevel the level to test
	 * @return true if the level is enabled
	 */
	public boolean isEnabled(Level pLevel);

	/**
	 * Log a message object as a line with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pLevel the level to log the message object
	 */
	public void tracen(Object pObject, Level pLevel);

	/**
	 * Log a message object as a line, with the stack of the throwable, with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pThrowable the throwable object
	 * @param pLevel the level to log the message object
	 */
	public void tracen(Object pObject, Throwable pThrowable, Level pLevel);

	/**
	 * Log a message object with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pLevel the level to log the message object
	 */
	public void trace(Object pObject, Level pLevel);

	/**
	 * Log a message object, with the stack of the throwable, with the level specified
	 * 
	 * @param pObject the message object to log
	 * @param pThrowable the throwable object
	 * @param pLevel the level to log the message object
	 */
	public void trace(Object pObject, Throwable pThrowable, Level pLevel);

}
