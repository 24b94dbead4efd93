// Stand-in for Minecraft 1.20.1: a player with inventory, abilities, menus, cooldowns, item dropping and entity interaction; chat and action-bar messages it receives are kept.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu f_36095_;
	public AbstractContainerMenu f_36096_;
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final String name;
	private final List<Component> receivedMessages = new ArrayList<>();
	private float exhaustion;

	public Player(Level level, BlockPos pos, float yRot, String name) {
		super(EntityType.f_20532_, level);
		this.name = name;
		// Unlike the game, which takes a GameProfile and uses its id, the stub names the player by
		// a string and derives the offline-mode UUID from it.
		this.m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
		this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
		this.f_36096_ = this.f_36095_;
	}

	public static AttributeSupplier.Builder m_36340_() {
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
				.m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
	}

	public abstract boolean m_5833_();

	public abstract boolean m_7500_();

	public boolean m_7578_() {
		return false;
	}

	public Inventory m_150109_() {
		return inventory;
	}

	public Abilities m_150110_() {
		return abilities;
	}

	public ItemCooldowns m_36335_() {
		return cooldowns;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().m_5776_() && f_36096_ != null && !f_36096_.m_6875_(this)) {
			m_6915_();
			f_36096_ = f_36095_;
		}
		cooldowns.m_41518_();
	}

	@Override
	public void m_8107_() {
		inventory.m_36068_();
		super.m_8107_();
		if (m_21223_() > 0.0F && !m_5833_()) {
			for (Entity touched : m_9236_().m_45933_(this, m_20191_().m_82377_(1.0D, 0.5D, 1.0D))) {
				// The game passes every touched entity to its playerTouch; here only item entities
				// are handled.
				if (!touched.m_213877_() && touched instanceof ItemEntity item) {
					item.m_6123_(this);
				}
			}
		}
	}

	// --- menus ---

	public void m_6915_() {
		f_36096_ = f_36095_;
	}

	// --- items ---

	@Nullable
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
		return m_7197_(stack, false, includeThrower);
	}

	@Nullable
	public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrower) {
		if (stack.m_41619_()) {
			return null;
		}
		// includeThrower is ignored here, while the game records this player as the item's
		// thrower; a forward throw also gets none of the game's random spread.
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
		item.m_32010_(40);
		if (dropAround) {
			float strength = f_19796_.m_188501_() * 0.5F;
			float angle = f_19796_.m_188501_() * ((float) Math.PI * 2F);
			item.m_20334_(-Math.sin(angle) * strength, 0.2D, Math.cos(angle) * strength);
		} else {
			item.m_20256_(m_20154_().m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
		}
		return item;
	}

	public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
		// The game still allows use with this flag off when the stack's adventure-mode place tag
		// matches the block; the stub returns the flag alone.
		return abilities.f_35938_;
	}

	public boolean m_36341_() {
		return m_6144_();
	}

	public void m_36399_(float amount) {
		if (!abilities.f_35934_ && !m_9236_().m_5776_()) {
			exhaustion = Math.min(exhaustion + amount, 40.0F);
		}
	}

	public void m_36246_(Stat<?> stat) {
	}

	public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
		ItemStack held = m_21120_(hand);
		ItemStack before = held.m_41777_();
		InteractionResult result = entity.m_6096_(this, hand);
		if (result.m_19077_()) {
			if (abilities.f_35937_ && held == m_21120_(hand) && held.m_41613_() < before.m_41613_()) {
				held.m_41764_(before.m_41613_());
			}
			return result;
		}
		if (!held.m_41619_() && entity instanceof LivingEntity living) {
			ItemStack used = abilities.f_35937_ ? before : held;
			InteractionResult itemResult = used.m_41647_(this, living, hand);
			if (itemResult.m_19077_()) {
				if (used.m_41619_() && !abilities.f_35937_) {
					m_21008_(hand, ItemStack.f_41583_);
				}
				return itemResult;
			}
		}
		return InteractionResult.PASS;
	}

	// --- messages ---

	public void m_5661_(Component message, boolean actionBar) {
		receivedMessages.add(message);
	}

	@Override
	public void m_213846_(Component message) {
		receivedMessages.add(message);
	}

	/** The chat and action-bar messages this player received, in order. */
	public List<Component> receivedMessages() {
		return receivedMessages;
	}

	@Override
	public boolean m_6999_() {
		return true;
	}

	@Override
	public boolean m_7028_() {
		return true;
	}

	public Component m_7755_() {
		return Component.m_237113_(name);
	}

	// --- body ---

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Unlike the game, this flag blocks even sources tagged to bypass invulnerability, and no
		// difficulty scaling is applied to the damage.
		return !abilities.f_35934_ && super.m_6469_(source, amount);
	}

	@Override
	public float m_20192_() {
		return 1.62F;
	}

	@Override
	public double m_6049_() {
		return -0.35D;
	}

	public boolean m_36298_(BlockState state) {
		return !state.m_60834_() || inventory.m_36056_().m_41735_(state);
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		if (slot == EquipmentSlot.MAINHAND) {
			return inventory.m_36056_();
		}
		if (slot == EquipmentSlot.OFFHAND) {
			return inventory.f_35976_.get(0);
		}
		return inventory.f_35975_.get(slot.m_20749_());
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) {
			inventory.f_35974_.set(inventory.f_35977_, stack);
		} else if (slot == EquipmentSlot.OFFHAND) {
			inventory.f_35976_.set(0, stack);
		} else {
			inventory.f_35975_.set(slot.m_20749_(), stack);
		}
	}

	// --- saving ---

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
		tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		inventory.m_36035_(tag.m_128437_("Inventory", 10));
		inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
	}
}
