/*
 * Parses text of the form "target.name(arg,...)" into an operation that calls a public method by
 * reflection. The constructor splits off the target before the last dot outside the argument
 * brackets and parses it and every top-level argument with parseFor. It then finds the method on
 * the target's return type from the arguments' return types. Executing evaluates the arguments and
 * the target with the same args and invokes the method.
 */
package me.priraren.zcraftbukkitapi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

class MethodCall extends ValueProcessingOperation {
	Method theMethod = null;
	ValueProcessingOperation invokeOn = null;
	ValueProcessingOperation[] mArguments = null;
	Class<?> returnType = null;
	protected MethodCall(String from, ZApi master) throws NoSuchMethodException,
	SecurityException, NoSuchFieldException {
		super(from, master);
		// Scans back from the final ')' until its matching '(' is passed, leaving i just before
		// it. For "a.b(c(d))" i stops at 2 and the last dot before it is at 1, so the target is
		// "a", the name "b" and the argument text "c(d)".
		int i = from.length() - 1;
		int closingBracketsFound = 0;
		do {
			if (from.charAt(i) == ')') {
				closingBracketsFound++;
			} else if (from.charAt(i) == '(') {
				closingBracketsFound--;
			}
			i--;
		} while (closingBracketsFound > 0);
		int dotIndex = from.substring(0, i).lastIndexOf(".");
		if (dotIndex == -1) {
			dotIndex = 0;
		}
		String applyOnStr = from.substring(0,dotIndex);
		i++;
		// Skips the target text and the dot; with no dot, dotIndex is 0 and the first character is
		// dropped instead.
		from = from.substring(applyOnStr.length() + 1, from.length());
		invokeOn = ValueProcessingOperation.parseFor(applyOnStr, master);
		String methodContents = from.substring(from.indexOf("(") + 1, from.length() - 1);
		from = from.substring(0, from.indexOf("("));
		int startingIndex = 0;
		Stack<ValueProcessingOperation> argStack = new Stack<ValueProcessingOperation>();
		// Splits at commas outside nested brackets, the same way ConstructOperation does.
		for (i = 0; i < methodContents.length(); i++) {
			if (methodContents.charAt(i) == '(') {
				int foundOpen = 1;
				while (foundOpen > 0) {
					i++;
					if (methodContents.charAt(i) == '(') {
						foundOpen++;
					} else if (methodContents.charAt(i) == ')') {
						foundOpen--;
					}
				}
			}
			if (methodContents.charAt(i) == ',') {
				argStack.push(ValueProcessingOperation.parseFor(methodContents.substring(startingIndex, i), master));
				startingIndex = i + 1;
			}
		}
		if (i != startingIndex) {
			argStack.push(ValueProcessingOperation.parseFor(methodContents.substring(startingIndex, i), master));
		}
		
		// The arrays keep the arguments in the order they were written.
		this.mArguments = new ValueProcessingOperation[argStack.size()];
		Class<?>[] argTypes = new Class<?>[this.mArguments.length];
		for (i = 0; i < this.mArguments.length; i++) {
			mArguments[i] = argStack.get(i);
			argTypes[i] = mArguments[i].getReturnType();
		}
		// getMethod searches public methods, inherited ones included, and needs an exact match on
		// parameter types.
		theMethod = invokeOn.getReturnType().getMethod(from, argTypes);
		returnType = theMethod.getReturnType();
	}

	@Override
	public Object executeOn(Object... args)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException {
		Object[] argsForMethod = new Object[mArguments.length];
		for (int i = 0; i < argsForMethod.length; i++) {
			argsForMethod[i] = mArguments[i].executeOn(args);
		}
		// The arguments are computed first, left to right, then the target; for a static method
		// invoke ignores the target object.
		return theMethod.invoke(invokeOn.executeOn(args), argsForMethod);
	}

	@Override
	public Class<?> getReturnType() {
		return returnType;
	}

}
