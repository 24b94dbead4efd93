// Stand-in for Brigadier: a command line that does not parse or cannot run, with where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		super(message, null, false, false);
		this.input = input;
		this.cursor = cursor;
	}

	@Override
	public String getMessage() {
		String message = super.getMessage();
		// Shows all input before the cursor, whereas Brigadier shows at most the last ten
		// characters after an ellipsis.
		return input == null || cursor < 0 ? message : message + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
	}
}
