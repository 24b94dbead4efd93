// Stand-in for Minecraft 1.20.1: a part's offset and rotation; the values are not kept, since nothing is drawn.
package net.minecraft.client.model.geom;

public class PartPose {
	public static final PartPose f_171404_ = new PartPose();

	private PartPose() {
	}

	/**
	 * Ignores its arguments; Minecraft stores them.
	 */
	public static PartPose m_171419_(float x, float y, float z) {
		return new PartPose();
	}

	public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) {
		return new PartPose();
	}
}
