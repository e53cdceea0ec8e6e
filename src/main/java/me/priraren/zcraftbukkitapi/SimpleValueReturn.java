/*
 * Stands for an argument given at execution, written as "Type{n}": Type declares the value's type
 * for lookups, and n picks args[n].
 */
package me.priraren.zcraftbukkitapi;

class SimpleValueReturn extends ValueProcessingOperation {
    Class<?> type = null;
    private int argumentId;

    protected SimpleValueReturn(String from, ZApi master) {
        super(from, master);
        this.argumentAmountNeeded = 1;
        // For "Player{2}" the type name is "Player" and the index text is "2", taken between the
        // last '{' and the final character.
        type = master.getClassForName(from.substring(0, from.lastIndexOf('{')));
        try {
            argumentId = Integer.parseInt(from.substring(from.lastIndexOf('{') + 1, from.length() - 1));
        } catch (Exception e) {
            throw new ParsingFailedException("Failed to parse multicall", new NumberFormatException("Could not parse number in curly brackets: "
                    + from.substring(from.lastIndexOf('{') + 1, from.length() - 1)));
        }
        if (argumentId < 0) {
            throw new ParsingFailedException("Failed to parse multicall", new IllegalArgumentException("Index in curly bracket must not be smaller than 0, is" + argumentId));
        }
    }

    @Override
    public Object executeOn(Object... args) {
        // With two arguments only indexes 0 and 1 are valid; a higher one fails here rather than
        // with ArrayIndexOutOfBoundsException.
        if (argumentId > (args.length - 1)) {
            throw new ExceptionInExecutionException("Argument " + argumentId + " cannot be used, as only " + args.length + " arguments were passed", null);
        }
        return args[argumentId];
    }

    @Override
    public Class<?> getReturnType() {
        return type;
    }

}
