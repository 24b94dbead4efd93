// Stand-in for Minecraft 1.20.1: the six directions with vanilla data values, steps, rotation, axes and planes.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import net.minecraft.util.StringRepresentable;

/**
 * Each constant carries vanilla's opposite and 2D indexes, so lookups match vanilla; for example,
 * m_122364_(-90) floors -0.5 to -1, masks it to 3 and gives EAST.
 */
public enum Direction implements StringRepresentable {
	DOWN(1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
	UP(0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
	NORTH(3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
	SOUTH(2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
	WEST(5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
	EAST(4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

	private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int oppositeIndex;
	private final int data2d;
	private final String name;
	private final AxisDirection axisDirection;
	private final Axis axis;
	private final Vec3i normal;

	Direction(int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, int x, int y, int z) {
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.name = name;
		this.axisDirection = axisDirection;
		this.axis = axis;
		this.normal = new Vec3i(x, y, z);
	}

	public static Direction m_122407_(int i) {
		return BY_2D[Math.abs(i % BY_2D.length)];
	}

	public static Direction m_122364_(double yRot) {
		return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
	}

	public float m_122435_() {
		return (float) ((data2d & 3) * 90);
	}

	public static Direction m_122378_(int x, int y, int z) {
		for (Direction d : BY_3D) if (d.normal.m_123341_() == x && d.normal.m_123342_() == y && d.normal.m_123343_() == z) return d;
		return null;
	}

	public Direction m_122424_() {
		return BY_3D[oppositeIndex];
	}

	public Direction m_122427_() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction m_122428_() {
		return switch (this) {
			case NORTH -> WEST;
			case WEST -> SOUTH;
			case SOUTH -> EAST;
			case EAST -> NORTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	public int m_122429_() {
		return normal.m_123341_();
	}

	public int m_122430_() {
		return normal.m_123342_();
	}

	public int m_122431_() {
		return normal.m_123343_();
	}

	public Axis m_122434_() {
		return axis;
	}

	public AxisDirection m_122421_() {
		return axisDirection;
	}

	public String m_7912_() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Axis implements StringRepresentable, java.util.function.Predicate<Direction> {
		X("x"), Y("y"), Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public boolean m_122479_() {
			return this != Y;
		}

		public double choose(double x, double y, double z) {
			return this == X ? x : this == Y ? y : z;
		}

		public boolean test(Direction d) {
			return d != null && d.m_122434_() == this;
		}

		public String m_7912_() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum AxisDirection {
		POSITIVE, NEGATIVE
	}

	/**
	 * Only HORIZONTAL exists here; vanilla also has a VERTICAL plane holding UP and DOWN.
	 */
	public enum Plane implements Iterable<Direction>, java.util.function.Predicate<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);

		private final Direction[] faces;

		Plane(Direction... faces) {
			this.faces = faces;
		}

		public Iterator<Direction> iterator() {
			return Arrays.asList(faces).iterator();
		}

		public boolean test(Direction d) {
			return d != null && Arrays.asList(faces).contains(d);
		}
	}
}
