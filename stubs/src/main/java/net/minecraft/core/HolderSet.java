// Stand-in for Minecraft 1.20.1: a list of holders; Named is the contents of one tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	Stream<Holder<T>> m_203614_();

	int m_203632_();

	class Named<T> implements HolderSet<T> {
		private final TagKey<T> key;
		private final List<Holder<T>> contents;

		public Named(TagKey<T> key, List<Holder<T>> contents) {
			this.key = key;
			this.contents = contents;
		}

		public Stream<Holder<T>> m_203614_() {
			return contents.stream();
		}

		public int m_203632_() {
			return contents.size();
		}

		public Iterator<Holder<T>> iterator() {
			return contents.iterator();
		}
	}
}
