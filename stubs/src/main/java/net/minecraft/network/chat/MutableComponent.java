// Stand-in for Minecraft 1.20.1: a component with its own text (literal or translation key + args) and appended siblings; styles are kept as formatting names only.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private final List<ChatFormatting> formats = new ArrayList<>();

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	/** The translation key, or null for literal text. */
	public String key() {
		return key;
	}

	public Object[] args() {
		return args.clone();
	}

	public MutableComponent m_130940_(ChatFormatting f) {
		formats.add(f);
		return this;
	}

	@Override
	public MutableComponent m_6881_() {
		MutableComponent c = new MutableComponent(literal, key, args);
		c.siblings.addAll(siblings);
		c.formats.addAll(formats);
		return c;
	}

	private String ownText() {
		if (literal != null) return literal;
		if (args.length == 0) return key;
		String[] parts = new String[args.length];
		for (int i = 0; i < args.length; i++) parts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		if (key.contains("%")) {
			try {
				return String.format(key, (Object[]) parts);
			} catch (java.util.IllegalFormatException e) {
				return key;
			}
		}
		return key + " " + String.join(" ", parts);
	}

	@Override
	public String getString() {
		StringBuilder b = new StringBuilder(ownText());
		for (Component c : siblings) b.append(c.getString());
		return b.toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof MutableComponent c && java.util.Objects.equals(literal, c.literal) && java.util.Objects.equals(key, c.key)
				&& java.util.Arrays.equals(args, c.args) && siblings.equals(c.siblings) && formats.equals(c.formats);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(literal, key, siblings);
	}

	@Override
	public String toString() {
		return getString();
	}
}
