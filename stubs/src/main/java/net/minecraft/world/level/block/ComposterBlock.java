// Stand-in for Minecraft 1.20.1: the table of compostable items (vanilla chances, for the items the stand-in has) and their chance to raise the composter level.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ComposterBlock extends Block {
	public static final Map<ItemLike, Float> f_51914_ = new LinkedHashMap<>();

	static {
		m_51988_();
	}

	public ComposterBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public static void m_51988_() {
		// Registers one item; Minecraft registers many more.
		m_51920_(0.65F, Items.f_42405_);
	}

	public static void m_51920_(float chance, ItemLike item) {
		f_51914_.put(item.m_5456_(), chance);
	}
}
