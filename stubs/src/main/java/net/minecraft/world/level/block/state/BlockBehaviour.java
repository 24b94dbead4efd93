// Stand-in for Minecraft 1.20.1: block behaviour with its Properties (kept values) and vanilla's plain default hooks.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final boolean hasCollision;
	protected final BlockBehaviour.Properties properties;
	private ResourceLocation drops;

	public BlockBehaviour(BlockBehaviour.Properties properties) {
		this.hasCollision = properties.hasCollision;
		this.properties = properties;
		this.drops = properties.drops;
	}

	public BlockBehaviour.Properties properties() {
		return properties;
	}

	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
	}

	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
	}

	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
	}

	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return state;
	}

	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.m_83144_();
	}

	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return hasCollision ? state.m_60808_(level, pos) : Shapes.m_83040_();
	}

	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	public boolean m_6864_(BlockState state, BlockPlaceContext context) {
		return state.m_247087_() && (context.m_43722_().m_41619_() || !context.m_43722_().m_150930_(m_5456_()));
	}

	/**
	 * Empty here, whereas Minecraft's default random tick runs the block's scheduled-tick handler.
	 */
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	public BlockState m_6843_(BlockState state, Rotation rotation) {
		return state;
	}

	public BlockState m_6943_(BlockState state, Mirror mirror) {
		return state;
	}

	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
	}

	public FluidState m_5888_(BlockState state) {
		return Fluids.f_76191_.m_76145_();
	}

	public final ResourceLocation m_60589_() {
		if (drops == null) {
			ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_((Block) this);
			drops = new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
		}
		return drops;
	}

	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
		ResourceLocation table = m_60589_();
		if (table == BuiltInLootTables.f_78712_) return List.of();
		LootParams loot = params.m_287286_(LootContextParams.f_81461_, state).m_287235_(LootContextParamSets.f_81421_);
		return loot.m_287182_().m_7654_().m_278653_().m_278676_(table).m_287195_(loot);
	}

	public abstract Item m_5456_();

	public static class Properties {
		Function<BlockState, MapColor> mapColor = state -> MapColor.f_283808_;
		boolean hasCollision = true;
		SoundType soundType = SoundType.f_56742_;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		float explosionResistance;
		float destroyTime;
		boolean requiresCorrectToolForDrops;
		boolean isRandomlyTicking;
		float friction = 0.6F;
		ResourceLocation drops;
		boolean canOcclude = true;
		boolean isAir;
		boolean liquid;
		boolean forceSolidOn;
		boolean forceSolidOff;
		boolean replaceable;
		PushReaction pushReaction = PushReaction.NORMAL;
		/**
		 * Only the occlusion and collision flags are tested here, where Minecraft checks whether
		 * the collision shape at that position is a full block; the view-blocking default below
		 * differs the same way.
		 */
		BlockBehaviour.StatePredicate isRedstoneConductor = (state, level, pos) -> state.m_60815_() && state.m_60734_().hasCollision;
		BlockBehaviour.StatePredicate isViewBlocking = (state, level, pos) -> state.m_60815_() && state.m_60734_().hasCollision;

		private Properties() {
		}

		public static BlockBehaviour.Properties m_284310_() {
			return new BlockBehaviour.Properties();
		}

		public static BlockBehaviour.Properties m_60926_(BlockBehaviour block) {
			BlockBehaviour.Properties from = block.properties;
			BlockBehaviour.Properties copy = new BlockBehaviour.Properties();
			copy.mapColor = from.mapColor;
			copy.hasCollision = from.hasCollision;
			copy.soundType = from.soundType;
			copy.lightEmission = from.lightEmission;
			copy.explosionResistance = from.explosionResistance;
			copy.destroyTime = from.destroyTime;
			copy.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
			copy.isRandomlyTicking = from.isRandomlyTicking;
			copy.friction = from.friction;
			copy.canOcclude = from.canOcclude;
			copy.isAir = from.isAir;
			copy.liquid = from.liquid;
			copy.forceSolidOn = from.forceSolidOn;
			copy.forceSolidOff = from.forceSolidOff;
			copy.replaceable = from.replaceable;
			copy.pushReaction = from.pushReaction;
			copy.isRedstoneConductor = from.isRedstoneConductor;
			copy.isViewBlocking = from.isViewBlocking;
			return copy;
		}

		public BlockBehaviour.Properties m_284180_(MapColor color) {
			this.mapColor = state -> color;
			return this;
		}

		public BlockBehaviour.Properties m_60910_() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		public BlockBehaviour.Properties m_60955_() {
			this.canOcclude = false;
			return this;
		}

		public BlockBehaviour.Properties m_60918_(SoundType sound) {
			this.soundType = sound;
			return this;
		}

		public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> light) {
			this.lightEmission = light;
			return this;
		}

		public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public BlockBehaviour.Properties m_60978_(float strength) {
			return m_60913_(strength, strength);
		}

		public BlockBehaviour.Properties m_60966_() {
			return m_60978_(0.0F);
		}

		public BlockBehaviour.Properties m_60999_() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public BlockBehaviour.Properties m_222994_() {
			this.drops = BuiltInLootTables.f_78712_;
			return this;
		}

		public BlockBehaviour.Properties m_280606_() {
			this.forceSolidOn = true;
			return this;
		}

		public BlockBehaviour.Properties m_278788_() {
			this.replaceable = true;
			return this;
		}

		public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
			this.pushReaction = reaction;
			return this;
		}

		public BlockBehaviour.Properties m_60971_(BlockBehaviour.StatePredicate predicate) {
			this.isViewBlocking = predicate;
			return this;
		}

		public BlockBehaviour.Properties air() {
			this.isAir = true;
			return this;
		}

		public BlockBehaviour.Properties liquid() {
			this.liquid = true;
			return this;
		}
	}

	@FunctionalInterface
	public interface StatePredicate {
		boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
	}
}
