// Stand-in for Minecraft 1.20.1: a mob's navigation as a plain position target (no path finding), handed to its move control each tick until reached.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
	protected final Mob f_26494_;
	@Nullable
	private Vec3 target;
	protected double f_26497_;

	public PathNavigation(Mob mob, Level level) {
		this.f_26494_ = mob;
	}

	public boolean m_26519_(double x, double y, double z, double speed) {
		target = new Vec3(x, y, z);
		f_26497_ = speed;
		// Always true; Minecraft's returns false when no path is found.
		return true;
	}

	public boolean m_26571_() {
		return target == null;
	}

	public void m_26573_() {
		target = null;
	}

	public void m_7638_() {
		if (target == null) {
			return;
		}
		double dx = target.f_82479_ - f_26494_.m_20185_();
		double dz = target.f_82481_ - f_26494_.m_20189_();
		float width = f_26494_.m_20205_();
		double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
		if (dx * dx + dz * dz < reach * reach) {
			target = null;
			return;
		}
		f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
	}
}
