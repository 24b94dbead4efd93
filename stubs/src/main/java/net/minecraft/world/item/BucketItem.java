// Stand-in for Forge 1.20.1's BucketItem: picks up source fluids and places its fluid as a block.
package net.minecraft.world.item;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
	private final Supplier<? extends Fluid> fluidSupplier;

	@Deprecated
	public BucketItem(Fluid content, Item.Properties properties) {
		this(() -> content, properties);
	}

	public BucketItem(Supplier<? extends Fluid> supplier, Item.Properties properties) {
		super(properties);
		this.fluidSupplier = supplier;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		// Forge's real use first posts a bucket-use event that listeners may cancel or answer, but
		// this stub posts none. It also plays no fill or empty sound and awards no statistic.
		ItemStack held = player.m_21120_(hand);
		boolean empty = getFluid() == Fluids.f_76191_;
		BlockHitResult hit = m_41435_(level, player, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
		if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(held);
		BlockPos pos = hit.m_82425_();
		Direction face = hit.m_82434_();
		BlockPos next = pos.m_121945_(face);
		if (!level.m_7966_(player, pos) || !player.m_36204_(next, face, held)) return InteractionResultHolder.m_19100_(held);
		BlockState state = level.m_8055_(pos);
		if (empty) {
			if (state.m_60734_() instanceof BucketPickup pickup) {
				ItemStack filled = pickup.m_142598_(level, pos, state);
				if (!filled.m_41619_()) {
					return InteractionResultHolder.m_19092_(ItemUtils.m_41813_(held, player, filled), level.m_5776_());
				}
			}
			return InteractionResultHolder.m_19100_(held);
		}
		BlockPos target = canBlockContainFluid(level, pos, state) ? pos : next;
		if (emptyContents(player, level, target, hit, held)) {
			m_142131_(player, level, held, target);
			return InteractionResultHolder.m_19092_(m_40699_(held, player), level.m_5776_());
		}
		return InteractionResultHolder.m_19100_(held);
	}

	public static ItemStack m_40699_(ItemStack stack, Player player) {
		return !player.m_150110_().f_35937_ ? new ItemStack(Items.f_42446_) : stack;
	}

	public void m_142131_(@Nullable Player player, Level level, ItemStack stack, BlockPos pos) {
	}

	public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit, @Nullable ItemStack container) {
		Fluid fluid = getFluid();
		if (!(fluid instanceof FlowingFluid flowing)) return false;
		BlockState state = level.m_8055_(pos);
		boolean canPlace = state.m_60795_() || state.m_247087_() || canBlockContainFluid(level, pos, state);
		if (!canPlace) {
			return hit != null && emptyContents(player, level, hit.m_82425_().m_121945_(hit.m_82434_()), null, container);
		}
		// Unlike the real method, water here does not evaporate in an ultra-warm dimension such as
		// the Nether. A replaceable block in the way is also not broken before the fluid is set.
		if (state.m_60734_() instanceof LiquidBlockContainer liquidContainer && liquidContainer.m_6044_(level, pos, state, fluid)) {
			liquidContainer.m_7361_(level, pos, state, flowing.m_76068_(false));
			return true;
		}
		return level.m_7731_(pos, fluid.m_76145_().m_76188_(), 11);
	}

	public Fluid getFluid() {
		return fluidSupplier.get();
	}

	// Forge: a bucket stack answers FLUID_HANDLER_ITEM through FluidBucketWrapper.
	@Override
	public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack, @javax.annotation.Nullable net.minecraft.nbt.CompoundTag nbt) {
		return new net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper(stack);
	}

	protected boolean canBlockContainFluid(Level level, BlockPos pos, BlockState state) {
		return state.m_60734_() instanceof LiquidBlockContainer container && container.m_6044_(level, pos, state, getFluid());
	}
}
