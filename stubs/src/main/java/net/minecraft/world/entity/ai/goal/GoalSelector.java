// Stand-in for Minecraft 1.20.1: runs a mob's goals each tick: stops those that cannot continue, starts usable ones whose flags are free (or held by a lower-priority interruptable goal), ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Built with no arguments and no profiler, unlike Minecraft's selector, which takes a profiler
 * supplier; goals can be added here but not removed.
 */
public class GoalSelector {
	private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
		@Override
		public boolean m_8036_() {
			return false;
		}
	}) {
		@Override
		public boolean m_7620_() {
			return false;
		}
	};
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
	private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

	public void m_25352_(int priority, Goal goal) {
		availableGoals.add(new WrappedGoal(priority, goal));
	}

	private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
		for (Goal.Flag flag : goal.m_7684_()) {
			if (flags.contains(flag)) {
				return true;
			}
		}
		return false;
	}

	private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
		for (Goal.Flag flag : goal.m_7684_()) {
			if (!lockedFlags.getOrDefault(flag, NO_GOAL).m_25625_(goal)) {
				return false;
			}
		}
		return true;
	}

	public void m_25373_() {
		for (WrappedGoal goal : availableGoals) {
			if (goal.m_7620_() && (goalContainsAnyFlags(goal, disabledFlags) || !goal.m_8045_())) {
				goal.m_8041_();
			}
		}
		lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
		for (WrappedGoal goal : availableGoals) {
			if (!goal.m_7620_() && !goalContainsAnyFlags(goal, disabledFlags) && goalCanBeReplacedForAllFlags(goal) && goal.m_8036_()) {
				for (Goal.Flag flag : goal.m_7684_()) {
					WrappedGoal previous = lockedFlags.getOrDefault(flag, NO_GOAL);
					previous.m_8041_();
					lockedFlags.put(flag, goal);
				}
				goal.m_8056_();
			}
		}
		m_186081_(true);
	}

	public void m_186081_(boolean tickAllRunning) {
		for (WrappedGoal goal : availableGoals) {
			if (goal.m_7620_() && (tickAllRunning || goal.m_183429_())) {
				goal.m_8037_();
			}
		}
	}

	public void m_25355_(Goal.Flag flag) {
		disabledFlags.add(flag);
	}

	public void m_25374_(Goal.Flag flag) {
		disabledFlags.remove(flag);
	}

	public void m_25360_(Goal.Flag flag, boolean enabled) {
		if (enabled) {
			m_25374_(flag);
		} else {
			m_25355_(flag);
		}
	}
}
