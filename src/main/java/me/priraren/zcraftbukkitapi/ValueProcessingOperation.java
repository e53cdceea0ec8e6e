/*
 * Base of the expression tree: parseFor chooses a subclass from the text's shape, and subclass
 * constructors call it again for targets and arguments, so class and member lookups happen while
 * parsing. At execution each node computes its value from the same args array passed down the
 * tree. Each node reports its result type through getReturnType.
 */
package me.priraren.zcraftbukkitapi;

import java.lang.reflect.InvocationTargetException;

abstract class ValueProcessingOperation {
    /**
     * Needed parameter count.
     */
    protected int argumentAmountNeeded = 0;
    /**
     * Main api reference.
     */
    protected ZApi master = null;

    /**
     *
     * @param from
     *            The raw data for parsing
     * @param master
     *            The ZApi
     */
    public ValueProcessingOperation(String from, ZApi master) {
        // The raw text is left to subclass constructors to parse.
        this.master = master;
    }

    private void pleaseDontStealMyCodeq_q() {
    }

    public abstract Object executeOn(Object... args)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, InstantiationException;

    public int getArgumentAmountNeeded() {
        return this.argumentAmountNeeded;
    }

    public abstract Class<?> getReturnType();

    /**
     * The checks run in order: "new Foo(x{0})" ends with ')' but matches "new" first. Dotted text
     * without brackets becomes a field unless getClassForName returns a class for the whole text.
     */
    public static ValueProcessingOperation parseFor(String rawData, ZApi master)
            throws NoSuchMethodException, SecurityException,
            NoSuchFieldException, ParsingFailedException {
        if (rawData == null) {
            throw new NullPointerException(
                    "Raw data string for multicall must not be null!");
        } else if (rawData.endsWith("}")) {
            return new SimpleValueReturn(rawData, master);
        } else if (rawData.startsWith("new")) {
            return new ConstructOperation(rawData, master);
        } else if (rawData.endsWith(")")) {
            return new MethodCall(rawData, master);
        } else if (!rawData.contains(".")) {
            // One class name
            return new SimpleTypeReturner(rawData, master);
        } else if (rawData.contains("(") || rawData.contains("{")
                || master.getClassForName(rawData) == null) {
            return new FieldReturner(rawData, master);
        } else {
            // Class name with packages
            return new SimpleTypeReturner(rawData, master);
        }
    }
}
