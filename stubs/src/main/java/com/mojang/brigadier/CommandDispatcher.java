// Stand-in for Brigadier: holds the command tree and runs a command line, matching space-separated literals and arguments down the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root;

	public CommandDispatcher(RootCommandNode<S> root) {
		this.root = root;
	}

	public CommandDispatcher() {
		this(new RootCommandNode<>());
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> build = command.build();
		root.addChild(build);
		return build;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(new StringReader(input), source);
	}

	public int execute(StringReader reader, S source) throws CommandSyntaxException {
		String input = reader.getString();
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		while (reader.canRead()) {
			int start = reader.getCursor();
			CommandNode<S> matched = null;
			CommandSyntaxException failure = null;
			// The first child that parses is kept and the walk continues from it, whereas
			// Brigadier parses every candidate branch and picks the best result.
			for (CommandNode<S> child : candidates(node, reader, source)) {
				reader.setCursor(start);
				Map<String, Object> parsed = new HashMap<>();
				try {
					child.parse(reader, parsed);
					if (reader.canRead() && reader.peek() != ' ') {
						throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
					}
					arguments.putAll(parsed);
					matched = child;
					break;
				} catch (CommandSyntaxException e) {
					failure = e;
				}
			}
			if (matched == null) {
				reader.setCursor(start);
				throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command, see below for error", input, start);
			}
			node = matched;
			if (reader.canRead()) {
				reader.skip();
			}
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, reader.getCursor());
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	/** The usable children to try: a literal naming the next word alone, otherwise the argument nodes. */
	private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader, S source) {
		String rest = reader.getRemaining();
		int space = rest.indexOf(' ');
		String word = space < 0 ? rest : rest.substring(0, space);
		List<CommandNode<S>> result = new ArrayList<>();
		CommandNode<S> literal = node.getChild(word);
		if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) {
			result.add(literal);
			return result;
		}
		for (CommandNode<S> child : node.getChildren()) {
			if (!(child instanceof LiteralCommandNode) && child.canUse(source)) {
				result.add(child);
			}
		}
		return result;
	}
}
