// Stand-in for Minecraft 1.20.1: a tool that is correct for the blocks of its tag (no tiers: no needs_*_tool tag ships).
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No mining speed, unlike vanilla.
 */
public class DiggerItem extends Item {
	private final TagKey<Block> f_40979_;

	public DiggerItem(TagKey<Block> blocks, Item.Properties properties) {
		super(properties);
		this.f_40979_ = blocks;
	}

	@Override
	public boolean m_8096_(BlockState state) {
		return state.m_204336_(f_40979_);
	}
}
