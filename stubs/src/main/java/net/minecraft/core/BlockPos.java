// Stand-in for Minecraft 1.20.1: an immutable block position (vanilla long packing, offsets, ranges) and its mutable cursor.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import net.minecraft.world.phys.Vec3;

/**
 * Packing uses 26 bits each for x and z and 12 for y, sign-extended on unpacking; MutableBlockPos
 * turns each offset result into a fresh immutable BlockPos.
 */
public class BlockPos extends Vec3i {
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
			l -> l.size() == 3 ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Not a block position: " + l),
			p -> List.of(p.m_123341_(), p.m_123342_(), p.m_123343_()));
	public static final Codec<BlockPos> f_121852_ = CODEC;
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
	private static final int PACKED_XZ = 26;
	private static final int PACKED_Y = 12;
	private static final long MASK_XZ = (1L << PACKED_XZ) - 1L;
	private static final long MASK_Y = (1L << PACKED_Y) - 1L;
	private static final int Z_OFFSET = PACKED_Y;
	private static final int X_OFFSET = PACKED_Y + PACKED_XZ;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i v) {
		this(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public static long m_121882_(int x, int y, int z) {
		return ((long) x & MASK_XZ) << X_OFFSET | ((long) y & MASK_Y) | ((long) z & MASK_XZ) << Z_OFFSET;
	}

	public static int m_121983_(long packed) {
		return (int) (packed << 64 - X_OFFSET - PACKED_XZ >> 64 - PACKED_XZ);
	}

	public static int m_122008_(long packed) {
		return (int) (packed << 64 - PACKED_Y >> 64 - PACKED_Y);
	}

	public static int m_122015_(long packed) {
		return (int) (packed << 64 - Z_OFFSET - PACKED_XZ >> 64 - PACKED_XZ);
	}

	public static BlockPos m_122022_(long packed) {
		return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
	}

	public long m_121878_() {
		return m_121882_(m_123341_(), m_123342_(), m_123343_());
	}

	public static BlockPos m_274561_(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos m_274446_(Position p) {
		return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
	}

	public Vec3 m_252807_() {
		return Vec3.m_82512_(this);
	}

	public BlockPos m_7918_(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
	}

	public BlockPos m_121955_(Vec3i v) {
		return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public BlockPos m_121996_(Vec3i v) {
		return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
	}

	public BlockPos m_5484_(Direction d, int n) {
		return n == 0 ? this : new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
	}

	public BlockPos m_121945_(Direction d) {
		return m_5484_(d, 1);
	}

	public BlockPos m_7494_() {
		return m_5484_(Direction.UP, 1);
	}

	public BlockPos m_6630_(int n) {
		return m_5484_(Direction.UP, n);
	}

	public BlockPos m_7495_() {
		return m_5484_(Direction.DOWN, 1);
	}

	public BlockPos m_6625_(int n) {
		return m_5484_(Direction.DOWN, n);
	}

	public BlockPos m_7949_() {
		return this;
	}

	/** Every position in the box; like vanilla, the iterator hands out one reused MutableBlockPos. */
	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()),
				Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
	}

	public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
		int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
		long total = (long) sx * sy * sz;
		return () -> new Iterator<BlockPos>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private long index;

			public boolean hasNext() {
				return index < total;
			}

			public BlockPos next() {
				if (index >= total) throw new NoSuchElementException();
				long i = index++;
				int dx = (int) (i % sx);
				int dy = (int) (i / sx % sy);
				int dz = (int) (i / sx / sy);
				return cursor.m_122178_(x0 + dx, y0 + dy, z0 + dz);
			}
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos m_122178_(int x, int y, int z) {
			m_142451_(x);
			m_142448_(y);
			m_142443_(z);
			return this;
		}

		@Override
		public BlockPos m_7918_(int dx, int dy, int dz) {
			return super.m_7918_(dx, dy, dz).m_7949_();
		}

		@Override
		public BlockPos m_5484_(Direction d, int n) {
			return super.m_5484_(d, n).m_7949_();
		}

		@Override
		public BlockPos m_7949_() {
			return new BlockPos(this);
		}
	}
}
