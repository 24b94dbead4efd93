// Stand-in for Minecraft 1.20.1 (with Forge's IForgeItem hooks): an item type with its properties and vanilla default behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
	public static final Map<Block, Item> f_41373_ = new HashMap<>();
	private final int maxStackSize;
	private final int maxDamage;
	@Nullable
	private final Item craftingRemainingItem;
	@Nullable
	private String descriptionId;
	private Object renderProperties;

	public static Item m_41439_(Block block) {
		return f_41373_.getOrDefault(block, Items.f_41852_);
	}

	public Item(Item.Properties properties) {
		this.craftingRemainingItem = properties.craftingRemainingItem;
		this.maxDamage = properties.maxDamage;
		this.maxStackSize = properties.maxStackSize;
	}

	@Override
	public Item m_5456_() {
		return this;
	}

	public void m_142312_(CompoundTag tag) {
	}

	public InteractionResult m_6225_(UseOnContext context) {
		return InteractionResult.PASS;
	}

	/**
	 * Vanilla starts eating here when the item is food, but this stub has no food properties, so
	 * it always passes.
	 */
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		return InteractionResultHolder.m_19098_(player.m_21120_(hand));
	}

	@Deprecated
	public int m_41459_() {
		return maxStackSize;
	}

	@Deprecated
	public int m_41462_() {
		return maxDamage;
	}

	public boolean m_41465_() {
		return maxDamage > 0;
	}

	public boolean m_142522_(ItemStack stack) {
		return stack.m_41768_();
	}

	public int m_142158_(ItemStack stack) {
		return Math.round(13.0F - (float) stack.m_41773_() * 13.0F / (float) getMaxDamage(stack));
	}

	public int m_142159_(ItemStack stack) {
		float max = getMaxDamage(stack);
		float left = Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
		return java.awt.Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
	}

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
		return id == null ? getClass().getSimpleName() : id.m_135815_();
	}

	protected String m_41467_() {
		if (descriptionId == null) {
			ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
			descriptionId = id == null ? "item.unregistered_sadface" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
		}
		return descriptionId;
	}

	public String m_5524_() {
		return m_41467_();
	}

	public String m_5671_(ItemStack stack) {
		return m_5524_();
	}

	@Deprecated
	public boolean m_41470_() {
		return craftingRemainingItem != null;
	}

	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
	}

	public boolean m_8096_(BlockState state) {
		return false;
	}

	public void m_7836_(ItemStack stack, Level level, Player player) {
	}

	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
	}

	public Component m_7626_(ItemStack stack) {
		return Component.m_237115_(m_5671_(stack));
	}

	public boolean m_5812_(ItemStack stack) {
		return stack.m_41793_();
	}

	// Forge: the stack's own capability provider (asked before attached ones); none by default.
	@Nullable
	public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		return null;
	}

	protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) {
		float xRot = player.m_146909_();
		float yRot = player.m_146908_();
		Vec3 eye = player.m_146892_();
		float cosY = (float) Math.cos(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
		float sinY = (float) Math.sin(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
		float cosX = (float) -Math.cos(-xRot * ((float) Math.PI / 180F));
		float sinX = (float) Math.sin(-xRot * ((float) Math.PI / 180F));
		// Forge reads the player's block reach attribute here, but this stub always traces a fixed
		// 5 blocks.
		double reach = 5.0;
		Vec3 end = eye.m_82520_(sinY * cosX * reach, sinX * reach, cosY * cosX * reach);
		return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluidMode, player));
	}

	public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
		return false;
	}

	// Forge IForgeItem hooks

	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
		return InteractionResult.PASS;
	}

	public ItemStack getCraftingRemainingItem(ItemStack stack) {
		return hasCraftingRemainingItem(stack) ? new ItemStack(craftingRemainingItem) : ItemStack.f_41583_;
	}

	public boolean hasCraftingRemainingItem(ItemStack stack) {
		return m_41470_();
	}

	public int getMaxStackSize(ItemStack stack) {
		return m_41459_();
	}

	public int getMaxDamage(ItemStack stack) {
		return m_41462_();
	}

	public boolean isDamageable(ItemStack stack) {
		return m_41465_();
	}

	public int getDamage(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag == null ? 0 : tag.m_128451_("Damage");
	}

	public void setDamage(ItemStack stack, int damage) {
		stack.m_41784_().m_128405_("Damage", Math.max(0, damage));
	}

	public boolean isDamaged(ItemStack stack) {
		return getDamage(stack) > 0;
	}

	public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
		return amount;
	}

	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;
		@Nullable
		Item craftingRemainingItem;

		public Item.Properties m_41487_(int maxStackSize) {
			if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Item.Properties m_41503_(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}

		public Item.Properties m_41495_(Item craftingRemainingItem) {
			this.craftingRemainingItem = craftingRemainingItem;
			return this;
		}

		/**
		 * Vanilla marks the item fire-resistant so that it survives fire and lava as a dropped
		 * entity, but this stub ignores the call.
		 */
		public Item.Properties m_41486_() {
			return this;
		}
	}
}
