/*
 * Parses text of the form "new Type(arg,...)" into an operation that builds a Type instance by
 * reflection. The constructor resolves the type through ZApi and splits the bracket contents at
 * top-level commas. It parses each piece with parseFor and looks up the public constructor whose
 * parameter types equal the pieces' return types. Executing runs every argument operation on the
 * same args, then calls that constructor.
 */
package me.priraren.zcraftbukkitapi;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

class ConstructOperation extends ValueProcessingOperation {
	Class<?> type = null;
	Constructor<?> theConstructor = null;
	ValueProcessingOperation[] constrArguments = null;
	protected ConstructOperation(String from, ZApi master) throws NoSuchMethodException,
	SecurityException, NoSuchFieldException {
		super(from, master);
		from = from.replaceFirst("^new *", "");
		int startIndex;
		// The type name ends at the first opening bracket, less any spaces before it; the text must
		// contain one.
		for (startIndex = 0; from.charAt(startIndex) != '('; startIndex++);
		type = master.getClassForName(from.substring(0, startIndex).trim());
		// Drops the opening bracket and the final character, so "Foo(a,b)" and "Foo (a,b)" leave
		// "a,b".
		from = from.substring(startIndex + 1, from.length() - 1);
		Stack<ValueProcessingOperation> arguments = new Stack<ValueProcessingOperation>();
		
		startIndex = 0;
		int i;
		// Walks the argument text; on an opening bracket it jumps to the matching close, so commas
		// inside nested calls don't split. For "a{0},b.c(d,e)" the pieces are "a{0}" and
		// "b.c(d,e)".
		for (i = 0; i < from.length(); i++) {
			if (from.charAt(i) == '(') {
				int foundOpen = 1;
				while (foundOpen > 0) {
					i++;
					if (from.charAt(i) == '(') {
						foundOpen++;
					} else if (from.charAt(i) == ')') {
						foundOpen--;
					}
				}
			}
			if (from.charAt(i) == ',') {
				arguments.push(ValueProcessingOperation.parseFor(from.substring(startIndex, i), master));
				startIndex = i + 1;
			}
		}
		// Adds the last piece, which has no comma after it; empty brackets leave i and startIndex
		// both 0, giving no arguments.
		if (i != startIndex) {
			arguments.push(ValueProcessingOperation.parseFor(from.substring(startIndex, i), master));
		}
		
		// Both arrays keep the arguments in the order they were written.
		Class<?>[] params = new Class<?>[arguments.size()];
		constrArguments = new ValueProcessingOperation[params.length];
		for (i = 0; i < params.length; i++) {
			constrArguments[i] = arguments.get(i);
			params[i] = constrArguments[i].getReturnType();
		}
		// getConstructor needs an exact match on parameter types and throws NoSuchMethodException
		// otherwise.
		theConstructor = type.getConstructor(params);
		type = theConstructor.getDeclaringClass();
	}
	
	private void calculateArgNeeded() {
		argumentAmountNeeded = 0;
		for (ValueProcessingOperation op : constrArguments) {
			argumentAmountNeeded += op.getArgumentAmountNeeded();
		}
	}

	@Override
	public Object executeOn(Object... args)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException {
		Object[] invokeWith = new Object[this.constrArguments.length];
		for (int i = 0; i < invokeWith.length; i++) {
			invokeWith[i] = constrArguments[i].executeOn(args);
		}
		// Exceptions thrown by the constructor itself reach the caller wrapped in
		// InvocationTargetException.
		return this.theConstructor.newInstance(invokeWith);
	}

	@Override
	public Class<?> getReturnType() {
		return type;
	}

}
