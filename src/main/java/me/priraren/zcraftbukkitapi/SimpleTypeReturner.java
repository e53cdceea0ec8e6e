/*
 * Resolves a class name once through ZApi and returns that Class as both its execution result and
 * its return type.
 */
package me.priraren.zcraftbukkitapi;

class SimpleTypeReturner extends ValueProcessingOperation {
	Class<?> type = null;
	protected SimpleTypeReturner(String from, ZApi master) {
		super(from, master);
		type = master.getClassForName(from);
	}

	@Override
	public Object executeOn(Object... args) {
		return this.type;
	}

	@Override
	public Class<?> getReturnType() {
		return this.type;
	}

}
