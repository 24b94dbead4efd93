// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod uses, created with plain properties and registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
	public static final Block f_50016_ = m_50795_("air", new AirBlock(BlockBehaviour.Properties.m_284310_().m_278788_().m_60910_().m_222994_().air()));
	public static final Block f_50069_ = m_50795_("stone", new Block(stone(MapColor.f_283947_, 1.5F, 6.0F)));
	/**
	 * This is a plain block here, not Minecraft's grass block, so it has no random ticks to spread
	 * or turn back into dirt.
	 */
	public static final Block f_50440_ = m_50795_("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283824_).m_60978_(0.6F)));
	public static final Block f_50493_ = m_50795_("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283762_).m_60978_(0.5F)));
	public static final Block f_49990_ = m_50795_("water", new LiquidBlock(Fluids.f_76193_, liquid(MapColor.f_283864_, 0)));
	public static final Block f_49991_ = m_50795_("lava", new LiquidBlock(Fluids.f_76195_, liquid(MapColor.f_283816_, 15)));
	/**
	 * This is a plain block here, whereas Minecraft's gravel falls under gravity.
	 */
	public static final Block f_49994_ = m_50795_("gravel", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(0.6F)));
	public static final Block f_152496_ = m_50795_("tuff", new Block(stone(MapColor.f_283947_, 1.5F, 6.0F)));
	public static final Block f_152544_ = m_50795_("moss_block", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(0.1F)));
	public static final Block f_152587_ = m_50795_("lightning_rod", new LightningRodBlock(stone(MapColor.f_283750_, 3.0F, 6.0F).m_60955_()));
	public static final Block f_50058_ = m_50795_("glass", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60955_()));
	public static final Block f_50087_ = m_50795_("chest", new ChestBlock(wood(2.5F)));
	public static final Block f_50091_ = m_50795_("crafting_table", new Block(wood(2.5F)));
	public static final Block f_50159_ = m_50795_("spruce_wall_sign", new WallSignBlock(wood(1.0F).m_60910_()));
	public static final Block f_50183_ = m_50795_("iron_bars", new CrossCollisionBlock(1.0F, 1.0F, 16.0F, 16.0F, 16.0F, stone(MapColor.f_283808_, 5.0F, 6.0F).m_60955_()));
	public static final Block f_50184_ = m_50795_("chain", new RotatedPillarBlock(stone(MapColor.f_283808_, 5.0F, 6.0F).m_60955_()));
	public static final Block f_50185_ = m_50795_("glass_pane", new CrossCollisionBlock(1.0F, 1.0F, 16.0F, 16.0F, 16.0F, BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60955_()));
	public static final Block f_50291_ = m_50795_("yellow_terracotta", new Block(stone(MapColor.f_283832_, 1.25F, 4.2F)));
	public static final Block f_50322_ = m_50795_("anvil", new AnvilBlock(stone(MapColor.f_283906_, 5.0F, 1200.0F).m_278166_(PushReaction.BLOCK)));
	public static final Block f_50386_ = m_50795_("sea_lantern", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(0.3F).m_60953_(state -> 15)));
	public static final Block f_50387_ = m_50795_("polished_andesite", new Block(stone(MapColor.f_283947_, 1.5F, 6.0F)));
	public static final Block f_50470_ = m_50795_("smooth_stone", new Block(stone(MapColor.f_283947_, 2.0F, 6.0F)));
	public static final Block f_50479_ = m_50795_("spruce_fence", new CrossCollisionBlock(2.0F, 2.0F, 16.0F, 16.0F, 24.0F, wood(2.0F)));
	public static final Block f_50484_ = m_50795_("spruce_door", new DoorBlock(wood(3.0F).m_60955_().m_278166_(PushReaction.DESTROY)));
	public static final Block f_50494_ = m_50795_("yellow_concrete", new Block(stone(MapColor.f_283832_, 1.8F, 1.8F)));
	public static final Block f_50497_ = m_50795_("gray_concrete", new Block(stone(MapColor.f_283818_, 1.8F, 1.8F)));
	public static final Block f_50498_ = m_50795_("light_gray_concrete", new Block(stone(MapColor.f_283779_, 1.8F, 1.8F)));
	public static final Block f_50505_ = m_50795_("black_concrete", new Block(stone(MapColor.f_283927_, 1.8F, 1.8F)));
	/**
	 * This is a plain block here, whereas in Minecraft concrete powder falls and hardens into
	 * concrete on touching water.
	 */
	public static final Block f_50513_ = m_50795_("gray_concrete_powder", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60978_(0.5F)));
	public static final Block f_50574_ = m_50795_("black_concrete_powder", new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60978_(0.5F)));
	public static final Block f_50618_ = m_50795_("barrel", new BarrelBlock(wood(2.5F)));
	public static final Block f_50623_ = m_50795_("grindstone", new GrindstoneBlock(stone(MapColor.f_283906_, 2.0F, 6.0F).m_278166_(PushReaction.BLOCK)));
	public static final Block f_50625_ = m_50795_("smithing_table", new Block(wood(2.5F)));
	public static final Block f_50641_ = m_50795_("polished_andesite_stairs", new StairBlock(f_50387_.m_49966_(), BlockBehaviour.Properties.m_60926_(f_50387_)));
	public static final Block f_50092_ = m_50795_("wheat", new CropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_278166_(PushReaction.DESTROY)));
	/**
	 * No light level is set, while Minecraft's campfire gives light 15 while lit.
	 */
	public static final Block f_50683_ = m_50795_("campfire", new CampfireBlock(true, 1, wood(2.0F).m_60955_()));
	public static final Block f_50681_ = m_50795_("lantern", new LanternBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60999_().m_60978_(3.5F).m_60953_(state -> 15).m_60955_().m_278166_(PushReaction.DESTROY)));

	static {
		// Named only by the host's data (minecraft:walls).
		m_50795_("cobblestone_wall", new Block(stone(MapColor.f_283947_, 2.0F, 6.0F).m_60955_()));
	}

	private static BlockBehaviour.Properties stone(MapColor color, float destroyTime, float resistance) {
		return BlockBehaviour.Properties.m_284310_().m_284180_(color).m_60999_().m_60913_(destroyTime, resistance);
	}

	private static BlockBehaviour.Properties wood(float strength) {
		return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(strength).m_60918_(SoundType.f_56736_);
	}

	private static BlockBehaviour.Properties liquid(MapColor color, int light) {
		return BlockBehaviour.Properties.m_284310_().m_284180_(color).m_278788_().m_60910_().m_60978_(100.0F).m_60953_(state -> light)
			.m_278166_(PushReaction.DESTROY).m_222994_().liquid();
	}

	private static Block m_50795_(String name, Block block) {
		return Registry.m_122961_(BuiltInRegistries.f_256975_, name, block);
	}
}
