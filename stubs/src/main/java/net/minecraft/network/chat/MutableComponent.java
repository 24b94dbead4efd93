// Stand-in for Minecraft 1.20.1: a component with its own text (literal or translation key + args) and appended siblings; styles are kept as formatting names only. With a language put in (the client's), a key reads as its entry filled from the args.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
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

	/**
	 * Only lists the formatting; Minecraft merges it into a style, so here order and repeats
	 * change equals.
	 */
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
		String[] parts = new String[args.length];
		for (int i = 0; i < args.length; i++) parts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		Language language = Language.m_128107_();
		if (language != null) return filled(language.m_6834_(key), parts);
		// No language: Minecraft always has one and shows the bare key.
		if (args.length == 0) return key;
		if (key.contains("%")) {
			try {
				return String.format(key, (Object[]) parts);
			} catch (java.util.IllegalFormatException e) {
				return key;
			}
		}
		return key + " " + String.join(" ", parts);
	}

	/** The entry with its %s and %1$s filled from the args' text, %% as %, as TranslatableContents does; an entry it can't fill shows as it is. */
	private static String filled(String entry, String[] parts) {
		StringBuilder b = new StringBuilder();
		Matcher m = FORMAT.matcher(entry);
		int end = 0;
		int next = 0;
		while (m.find(end)) {
			String between = entry.substring(end, m.start());
			if (between.indexOf('%') != -1) return entry;
			b.append(between);
			end = m.end();
			if (m.group().equals("%%")) {
				b.append('%');
				continue;
			}
			if (!m.group(2).equals("s")) return entry;
			int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
			if (i < 0 || i >= parts.length) return entry;
			b.append(parts[i]);
		}
		String rest = entry.substring(end);
		return rest.indexOf('%') != -1 ? entry : b.append(rest).toString();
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
