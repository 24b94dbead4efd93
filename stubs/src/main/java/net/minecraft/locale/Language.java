// Stand-in for Minecraft 1.20.1: the language translatable text is read in; the client puts in its own (ClientLanguage) when it starts, the server side has none here.
package net.minecraft.locale;

public abstract class Language {
	private static volatile Language instance;

	/**
	 * Null until set; vanilla starts with English loaded.
	 */
	public static Language m_128107_() {
		return instance;
	}

	public static void m_128114_(Language language) {
		instance = language;
	}

	public abstract String m_118919_(String key, String fallback);

	public String m_6834_(String key) {
		return m_118919_(key, key);
	}
}
