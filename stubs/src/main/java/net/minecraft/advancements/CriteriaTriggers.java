// Stand-in for Minecraft 1.20.1: the advancement triggers the mod fires (advancements are not tracked).
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.FilledBucketTrigger;

public class CriteriaTriggers {
	public static final FilledBucketTrigger f_10576_ = new FilledBucketTrigger();
}
