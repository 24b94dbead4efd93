// Stand-in for Minecraft 1.20.1: a list of holders; Named is the contents of one tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	class Named<T> implements HolderSet<T> {
		private final List<Holder<T>> contents;

		public Named(List<Holder<T>> contents) {
			this.contents = contents;
		}

		public Stream<Holder<T>> m_203614_() {
			return contents.stream();
		}

		public Iterator<Holder<T>> iterator() {
			return contents.iterator();
		}
	}
}
