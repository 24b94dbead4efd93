// Stand-in for Minecraft 1.20.1: turns a mob's head toward a point it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob f_24937_;
	protected double f_24940_;
	protected double f_24941_;
	protected double f_24942_;
	protected int f_186068_;

	public LookControl(Mob mob) {
		this.f_24937_ = mob;
	}

	public void m_24946_(double x, double y, double z) {
		f_24940_ = x;
		f_24941_ = y;
		f_24942_ = z;
		f_186068_ = 2;
	}

	/**
	 * Sets head yaw and pitch at once; Minecraft turns them gradually, capped per tick.
	 */
	public void m_8128_() {
		if (f_186068_ <= 0) {
			return;
		}
		f_186068_--;
		double dx = f_24940_ - f_24937_.m_20185_();
		double dy = f_24941_ - f_24937_.m_20188_();
		double dz = f_24942_ - f_24937_.m_20189_();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		if (Math.abs(dy) > 1.0E-5D || horizontal > 1.0E-5D) {
			f_24937_.f_20885_ = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
			f_24937_.m_146926_((float) -(Math.atan2(dy, horizontal) * (180D / Math.PI)));
		}
	}
}
