/*
 * Reads a public field: the text before the last dot is parsed as the owner, the name after it is
 * found with getField on the owner's return type, and execution reads it from the owner's value.
 */
package me.priraren.zcraftbukkitapi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

class FieldReturner extends ValueProcessingOperation {
	ValueProcessingOperation fieldOf = null;
	Field theField = null;
	protected FieldReturner(String from, ZApi master) throws NoSuchFieldException,
	SecurityException, NoSuchMethodException {
		super(from, master);
		fieldOf = ValueProcessingOperation.parseFor(from.substring(0, from.lastIndexOf(".")), master);
		theField = fieldOf.getReturnType().getField(from.substring(from.lastIndexOf(".") + 1, from.length()));
	}

	@Override
	public Object executeOn(Object... args) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			InstantiationException {
		// For a static field Field.get ignores the object, so an owner yielding a Class works.
		return theField.get(fieldOf.executeOn(args));
	}

	@Override
	public Class<?> getReturnType() {
		return theField.getType();
	}

}
