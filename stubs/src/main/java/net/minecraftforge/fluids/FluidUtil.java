// Stand-in for Forge 1.20.1: fill/empty a held fluid container from/into a fluid handler, plain form of Forge's FluidUtil.
package net.minecraftforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

public class FluidUtil {
	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side) {
		return getFluidHandler(level, pos, side).map(handler -> interactWithFluidHandler(player, hand, handler)).orElse(false);
	}

	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
		// Works on the held stack alone; Forge's version goes through the player's ITEM_HANDLER
		// capability and returns false when the player has none.
		ItemStack heldItem = player.m_21120_(hand);
		if (heldItem.m_41619_()) return false;
		FluidActionResult result = tryFillContainerAndStow(heldItem, handler, player, Integer.MAX_VALUE, true);
		if (!result.isSuccess()) result = tryEmptyContainerAndStow(heldItem, handler, player, Integer.MAX_VALUE, true);
		if (result.isSuccess()) {
			player.m_21008_(hand, result.getResult());
			return true;
		}
		return false;
	}

	public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount, Player player, boolean doFill) {
		ItemStack containerCopy = ItemHandlerHelper.copyStackWithSize(container, 1);
		return getFluidHandler(containerCopy).map(containerFluidHandler -> {
			FluidStack simulatedTransfer = tryFluidTransfer(containerFluidHandler, fluidSource, maxAmount, false);
			if (simulatedTransfer.isEmpty()) return FluidActionResult.FAILURE;
			// Forge plays the fluid type's BUCKET_FILL sound to the player here when doFill is
			// true and a player is given; this stub plays no sound.
			if (doFill) tryFluidTransfer(containerFluidHandler, fluidSource, maxAmount, true);
			else containerFluidHandler.fill(simulatedTransfer, IFluidHandler.FluidAction.EXECUTE);
			return new FluidActionResult(containerFluidHandler.getContainer());
		}).orElse(FluidActionResult.FAILURE);
	}

	public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount, Player player, boolean doDrain) {
		ItemStack containerCopy = ItemHandlerHelper.copyStackWithSize(container, 1);
		return getFluidHandler(containerCopy).map(containerFluidHandler -> {
			FluidStack transfer = tryFluidTransfer(fluidDestination, containerFluidHandler, maxAmount, false);
			if (transfer.isEmpty()) return FluidActionResult.FAILURE;
			// Forge plays the fluid type's BUCKET_EMPTY sound to the player here when doDrain is
			// true and a player is given; this stub plays no sound.
			if (doDrain) tryFluidTransfer(fluidDestination, containerFluidHandler, maxAmount, true);
			else containerFluidHandler.drain(transfer, IFluidHandler.FluidAction.EXECUTE);
			return new FluidActionResult(containerFluidHandler.getContainer());
		}).orElse(FluidActionResult.FAILURE);
	}

	// Forge's *AndStow: a single container becomes the result; from a pile, one is used and the
	// result goes to the player's inventory (or is dropped). In creative the held stack stays.
	public static FluidActionResult tryFillContainerAndStow(ItemStack container, IFluidHandler fluidSource, Player player, int maxAmount, boolean doFill) {
		if (container.m_41619_()) return FluidActionResult.FAILURE;
		FluidActionResult simulated = tryFillContainer(container, fluidSource, maxAmount, player, false);
		if (!simulated.isSuccess()) return FluidActionResult.FAILURE;
		return stow(container, tryFillContainer(container, fluidSource, maxAmount, player, doFill), player, doFill);
	}

	public static FluidActionResult tryEmptyContainerAndStow(ItemStack container, IFluidHandler fluidDestination, Player player, int maxAmount, boolean doDrain) {
		if (container.m_41619_()) return FluidActionResult.FAILURE;
		FluidActionResult simulated = tryEmptyContainer(container, fluidDestination, maxAmount, player, false);
		if (!simulated.isSuccess()) return FluidActionResult.FAILURE;
		return stow(container, tryEmptyContainer(container, fluidDestination, maxAmount, player, doDrain), player, doDrain);
	}

	private static FluidActionResult stow(ItemStack container, FluidActionResult real, Player player, boolean execute) {
		if (!real.isSuccess()) return real;
		if (player != null && player.m_150110_().f_35937_) return new FluidActionResult(container);
		if (container.m_41613_() == 1) return real;
		if (execute && player != null && !player.m_150109_().m_36054_(real.getResult())) player.m_36176_(real.getResult(), false);
		ItemStack containerCopy = container.m_41777_();
		containerCopy.m_41774_(1);
		return new FluidActionResult(containerCopy);
	}

	public static FluidStack tryFluidTransfer(IFluidHandler fluidDestination, IFluidHandler fluidSource, int maxAmount, boolean doTransfer) {
		FluidStack drainable = fluidSource.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
		if (!drainable.isEmpty()) return tryFluidTransferInternal(fluidDestination, fluidSource, drainable, doTransfer);
		return FluidStack.EMPTY;
	}

	private static FluidStack tryFluidTransferInternal(IFluidHandler fluidDestination, IFluidHandler fluidSource, FluidStack resource, boolean doTransfer) {
		int fillableAmount = fluidDestination.fill(resource, IFluidHandler.FluidAction.SIMULATE);
		if (fillableAmount > 0) {
			resource.setAmount(fillableAmount);
			if (!doTransfer) return resource;
			FluidStack drained = fluidSource.drain(resource, IFluidHandler.FluidAction.EXECUTE);
			if (!drained.isEmpty()) {
				drained.setAmount(fluidDestination.fill(drained, IFluidHandler.FluidAction.EXECUTE));
				return drained;
			}
		}
		return FluidStack.EMPTY;
	}

	public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack itemStack) {
		return itemStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM);
	}

	public static LazyOptional<IFluidHandler> getFluidHandler(Level level, BlockPos blockPos, Direction side) {
		BlockEntity be = level.m_7702_(blockPos);
		return be != null ? be.getCapability(ForgeCapabilities.FLUID_HANDLER, side) : LazyOptional.empty();
	}

	public static ItemStack getFilledBucket(FluidStack fluidStack) {
		return fluidStack.getFluid().getFluidType().getBucket(fluidStack);
	}
}
