// Stand-in for Minecraft 1.20.1: the client's language, the entries of the en_us.json files found on the class path.
package net.minecraft.client.resources.language;

import java.util.Map;
import net.minecraft.locale.Language;

public class ClientLanguage extends Language {
	private final Map<String, String> storage;

	public ClientLanguage(Map<String, String> storage) {
		this.storage = Map.copyOf(storage);
	}

	@Override
	public String m_118919_(String key, String fallback) {
		return storage.getOrDefault(key, fallback);
	}
}
