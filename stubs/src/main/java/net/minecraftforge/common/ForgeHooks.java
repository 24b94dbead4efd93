// Stand-in for Forge 1.20.1: default attributes of modded entity types (filled by EntityAttributeCreationEvent) and the placement event of an item used on a block.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoader;

public class ForgeHooks {
	private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

	public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
		return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
	}

	// Fluid.getFluidType() of vanilla fluids; modded fluids override getFluidType.
	public static net.minecraftforge.fluids.FluidType getVanillaFluidType(net.minecraft.world.level.material.Fluid fluid) {
		if (fluid == net.minecraft.world.level.material.Fluids.f_76191_) return ForgeMod.EMPTY_TYPE.get();
		if (fluid == net.minecraft.world.level.material.Fluids.f_76193_ || fluid == net.minecraft.world.level.material.Fluids.f_76192_) return ForgeMod.WATER_TYPE.get();
		if (fluid == net.minecraft.world.level.material.Fluids.f_76195_ || fluid == net.minecraft.world.level.material.Fluids.f_76194_) return ForgeMod.LAVA_TYPE.get();
		throw new RuntimeException("Mod fluids must override getFluidType.");
	}

	// The server side of ItemStack.useOn: the blocks the item sets are noted, then one
	// EntityPlaceEvent (for the first of them) is posted with the stack as it was before use;
	// a cancelled event puts the blocks and the stack back.
	public static InteractionResult onPlaceItemIntoWorld(UseOnContext context) {
		ItemStack stack = context.m_43722_();
		Level level = context.m_43725_();
		Player player = context.m_43723_();
		int size = stack.m_41613_();
		CompoundTag nbt = stack.m_41783_() == null ? null : stack.m_41783_().m_6426_();
		level.captureBlockSnapshots = true;
		InteractionResult ret;
		try {
			ret = stack.m_41720_().m_6225_(context);
		} finally {
			level.captureBlockSnapshots = false;
		}
		List<BlockSnapshot> snapshots = new ArrayList<>(level.capturedBlockSnapshots);
		level.capturedBlockSnapshots.clear();
		if (ret.m_19077_() && player != null && !snapshots.isEmpty()) {
			int newSize = stack.m_41613_();
			CompoundTag newNbt = stack.m_41783_() == null ? null : stack.m_41783_().m_6426_();
			stack.m_41764_(size);
			stack.m_41751_(nbt);
			// Only one EntityPlaceEvent is posted here, even for several blocks; Forge posts
			// EntityMultiPlaceEvent when more than one block was placed.
			BlockSnapshot first = snapshots.get(0);
			if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(first, player))) {
				for (int i = snapshots.size() - 1; i >= 0; i--) level.m_7731_(snapshots.get(i).getPos(), snapshots.get(i).getReplacedBlock(), 3);
				return InteractionResult.FAIL;
			}
			stack.m_41764_(newSize);
			stack.m_41751_(newNbt);
		}
		return ret;
	}

	// Posts EntityAttributeCreationEvent to every mod bus.
	public static void modifyAttributes() {
		// Only the creation event is posted here; Forge then also posts
		// EntityAttributeModificationEvent.
		ModLoader.get().postEvent(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
	}
}
