// Stand-in for Minecraft 1.20.1: steers a mob toward a wanted position (turns it and sets its forward speed).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
	protected final Mob f_24974_;
	protected double f_24975_;
	protected double f_24976_;
	protected double f_24977_;
	protected double f_24978_;
	protected Operation f_24981_ = Operation.WAIT;

	public MoveControl(Mob mob) {
		this.f_24974_ = mob;
	}

	public void m_6849_(double x, double y, double z, double speed) {
		f_24975_ = x;
		f_24976_ = y;
		f_24977_ = z;
		f_24978_ = speed;
		f_24981_ = Operation.MOVE_TO;
	}

	/**
	 * Unlike Minecraft, there is no strafing or jump operation, and a mob never jumps to climb a
	 * step toward the target.
	 */
	public void m_8126_() {
		if (f_24981_ != Operation.MOVE_TO) {
			f_24974_.m_21564_(0.0F);
			return;
		}
		f_24981_ = Operation.WAIT;
		double dx = f_24975_ - f_24974_.m_20185_();
		double dy = f_24976_ - f_24974_.m_20186_();
		double dz = f_24977_ - f_24974_.m_20189_();
		if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
			f_24974_.m_21564_(0.0F);
			return;
		}
		float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
		f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
		f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
	}

	protected float m_24991_(float from, float to, float maxDelta) {
		float delta = (to - from) % 360.0F;
		if (delta >= 180.0F) {
			delta -= 360.0F;
		}
		if (delta < -180.0F) {
			delta += 360.0F;
		}
		delta = Math.max(-maxDelta, Math.min(maxDelta, delta));
		float result = (from + delta) % 360.0F;
		if (result >= 180.0F) {
			result -= 360.0F;
		}
		if (result < -180.0F) {
			result += 360.0F;
		}
		return result;
	}

	public enum Operation { WAIT, MOVE_TO }
}
