// Stand-in for Minecraft 1.20.1: a namespace:path identifier with parsing, equality, ordering and its codec.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class ResourceLocation implements Comparable<ResourceLocation> {
	public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
		this.path = path;
		// Vanilla throws ResourceLocationException, with separate namespace and path messages;
		// this stub throws IllegalArgumentException with one combined message.
		if (!isValidNamespace(this.namespace) || !isValidPath(path)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + this.namespace + ":" + path);
	}

	public ResourceLocation(String location) {
		this(namespaceOf(location), pathOf(location));
	}

	private static String namespaceOf(String s) {
		int i = s.indexOf(':');
		return i >= 0 ? s.substring(0, i) : "minecraft";
	}

	private static String pathOf(String s) {
		int i = s.indexOf(':');
		return i >= 0 ? s.substring(i + 1) : s;
	}

	public static ResourceLocation m_135820_(String location) {
		try {
			return new ResourceLocation(location);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static DataResult<ResourceLocation> read(String s) {
		try {
			return DataResult.success(new ResourceLocation(s));
		} catch (IllegalArgumentException e) {
			return DataResult.error(() -> "Not a valid resource location: " + s + " " + e.getMessage());
		}
	}

	/** Reads an id from a command line, up to the first character an id can't hold. */
	public static ResourceLocation m_135818_(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		while (reader.canRead() && (isValidPath(String.valueOf(reader.peek())) || reader.peek() == ':')) reader.skip();
		ResourceLocation id = m_135820_(reader.getString().substring(start, reader.getCursor()));
		if (id == null) {
			reader.setCursor(start);
			throw new CommandSyntaxException("Invalid ID", reader.getString(), start);
		}
		return id;
	}

	private static boolean isValidNamespace(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
		}
		return true;
	}

	private static boolean isValidPath(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
		}
		return true;
	}

	public String m_135827_() {
		return namespace;
	}

	public String m_135815_() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	public int compareTo(ResourceLocation o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
