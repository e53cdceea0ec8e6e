package me.priraren.zcraftbukkitapi;

import java.lang.reflect.InvocationTargetException;

/**
 *
 * The class you should use to make executing multiple operations in one go safer
 */
public class NetCraftMulticall {
	private ValueProcessingOperation operation;
	/**
	 * 
	 * @param operation Internal logic for the NetCraftMulticall.
	 */
	NetCraftMulticall(ValueProcessingOperation operation){
		this.operation = operation;
	}
	
	/**
	 * Executes the operation, wrapping any failure in an ExceptionInExecutionException.
	 * @param args
	 * The arguments for execution.
	 * @return
	 * The result, if any.
	 */
	public Object executeOn(Object ... args) {
		// Every failure leaves as an ExceptionInExecutionException, so callers only catch one
		// unchecked type.
		try {
			return operation.executeOn(args);
		} catch (ExceptionInExecutionException e) {
			throw new ExceptionInExecutionException(e.getMessage(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new ExceptionInExecutionException("A non - public field was accessed", e);
		} catch (IllegalArgumentException e) {
			throw new ExceptionInExecutionException("An illegal argument was passed", e);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the cause is the exception the invoked code threw.
			throw new ExceptionInExecutionException("An exception happened while executing: ", e.getCause());
		} catch (InstantiationException e) {
			throw new ExceptionInExecutionException("A class could not be instanciated (abstract or interface?)", e);
		} catch (Exception e) {
			throw new ExceptionInExecutionException("An unknown error occurred, you might want to hand this on to the developer (if your plugin is up to date)", e);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal only when both wrap the same operation instance.
		return obj instanceof NetCraftMulticall && ((NetCraftMulticall) obj).operation == this.operation;
	}
	
	@Override
	public int hashCode() {
		// Matches equals: wrappers of the same operation instance share its identity hash.
		return System.identityHashCode(operation);
	}
}
