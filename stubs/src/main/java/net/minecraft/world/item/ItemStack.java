// Stand-in for Minecraft 1.20.1 (with Forge's capability hooks): an item, a count and an NBT tag; Forge capabilities attach lazily through AttachCapabilitiesEvent; tooltips fire ItemTooltipEvent.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack extends net.minecraftforge.common.capabilities.CapabilityProvider<ItemStack> {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
	public static final String f_150906_ = "Enchantments";
	@Nullable
	private final Item item;
	private int count;
	@Nullable
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item, count, null);
	}

	public ItemStack(ItemLike item, int count, @Nullable CompoundTag capNBT) {
		super(ItemStack.class, true);
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
		if (this.item != null) gatherCapabilities(() -> this.item.initCapabilities(this, capNBT));
	}

	private ItemStack(CompoundTag nbt) {
		super(ItemStack.class, true);
		Item air = Items.f_41852_;
		Item found = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(nbt.m_128461_("id")));
		this.item = found == null ? air : found;
		this.count = nbt.m_128445_("Count");
		if (nbt.m_128425_("tag", 10)) {
			this.tag = nbt.m_128469_("tag").m_6426_();
			m_41720_().m_142312_(this.tag);
		}
		gatherCapabilities(() -> this.item.initCapabilities(this, nbt.m_128425_("ForgeCaps", 10) ? nbt.m_128469_("ForgeCaps") : null));
	}

	public static ItemStack m_41712_(CompoundTag nbt) {
		try {
			return new ItemStack(nbt);
		} catch (RuntimeException e) {
			return f_41583_;
		}
	}

	public boolean m_41619_() {
		return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
	}

	public boolean m_246617_(FeatureFlagSet enabledFeatures) {
		// Vanilla checks the item's required feature flags, but this stub reports every stack as
		// enabled.
		return true;
	}

	public ItemStack m_41620_(int amount) {
		int taken = Math.min(amount, count);
		ItemStack part = m_255036_(taken);
		m_41774_(taken);
		return part;
	}

	public Item m_41720_() {
		return m_41619_() ? Items.f_41852_ : item;
	}

	public boolean m_204117_(TagKey<Item> tag) {
		return BuiltInRegistries.f_257033_.isInTag(tag, m_41720_());
	}

	public boolean m_41735_(BlockState state) {
		return m_41720_().m_8096_(state);
	}

	public boolean m_150930_(Item item) {
		return m_41720_() == item;
	}

	public InteractionResult onItemUseFirst(UseOnContext context) {
		return m_41720_().onItemUseFirst(this, context);
	}

	public InteractionResult m_41661_(UseOnContext context) {
		if (!context.m_43725_().m_5776_()) return net.minecraftforge.common.ForgeHooks.onPlaceItemIntoWorld(context);
		// On this client path Forge also refuses use in adventure mode unless the stack's
		// CanPlaceOn tag allows the block, and it awards a use statistic on success. This stub
		// does neither.
		return m_41720_().m_6225_(context);
	}

	public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
		return m_41720_().m_7203_(level, player, hand);
	}

	public CompoundTag m_41739_(CompoundTag nbt) {
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
		nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		nbt.m_128344_("Count", (byte) count);
		if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
		// Forge also writes the stack's serialized capabilities under ForgeCaps, but this stub
		// leaves them out, so capability data is not saved.
		return nbt;
	}

	public int m_41741_() {
		return m_41720_().getMaxStackSize(this);
	}

	public boolean m_41753_() {
		return m_41741_() > 1 && (!m_41763_() || !m_41768_());
	}

	public boolean m_41763_() {
		if (m_41619_() || !m_41720_().isDamageable(this)) return false;
		return tag == null || !tag.m_128471_("Unbreakable");
	}

	public boolean m_41768_() {
		return m_41763_() && m_41720_().isDamaged(this);
	}

	public int m_41773_() {
		return m_41720_().getDamage(this);
	}

	public void m_41721_(int damage) {
		m_41720_().setDamage(this, damage);
	}

	public int m_41776_() {
		return m_41720_().getMaxDamage(this);
	}

	public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
		if (!m_41763_()) return false;
		if (amount <= 0) return false;
		// Vanilla first lets each Unbreaking level cancel damage at random and fires the
		// durability-changed trigger for the player. Here the full amount always applies.
		int damage = m_41773_() + amount;
		m_41721_(damage);
		return damage >= m_41776_();
	}

	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
		if (entity.m_9236_().m_5776_() || entity instanceof Player player && player.m_150110_().f_35937_) return;
		if (!m_41763_()) return;
		amount = m_41720_().damageItem(this, amount, entity, onBroken);
		if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer serverPlayer ? serverPlayer : null)) {
			onBroken.accept(entity);
			m_41774_(1);
			m_41721_(0);
		}
	}

	public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
		return m_41720_().m_6880_(this, player, target, hand);
	}

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		// Forge passes the source's serialized capabilities to the copy, but here the copy gets
		// fresh capabilities.
		ItemStack copy = new ItemStack(m_41720_(), count);
		if (tag != null) copy.tag = tag.m_6426_();
		return copy;
	}

	public ItemStack m_255036_(int count) {
		if (m_41619_()) return f_41583_;
		ItemStack copy = m_41777_();
		copy.m_41764_(count);
		return copy;
	}

	public static boolean m_41728_(ItemStack a, ItemStack b) {
		if (a == b) return true;
		return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
	}

	public static boolean m_41656_(ItemStack a, ItemStack b) {
		return a.m_150930_(b.m_41720_());
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) {
		if (!a.m_150930_(b.m_41720_())) return false;
		if (a.m_41619_() && b.m_41619_()) return true;
		return Objects.equals(a.tag, b.tag);
	}

	@Override
	public String toString() {
		return count + " " + m_41720_();
	}

	public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
		m_41720_().m_6883_(this, level, entity, slot, selected);
	}

	public void m_41678_(Level level, Player player, int amount) {
		// Vanilla also awards the crafted statistic by amount, but this stub ignores amount.
		m_41720_().m_7836_(this, level, player);
	}

	public boolean m_41782_() {
		return !m_41619_() && tag != null && !tag.m_128456_();
	}

	@Nullable
	public CompoundTag m_41783_() {
		return tag;
	}

	public CompoundTag m_41784_() {
		if (tag == null) m_41751_(new CompoundTag());
		return tag;
	}

	public CompoundTag m_41698_(String key) {
		if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
		CompoundTag element = new CompoundTag();
		m_41700_(key, element);
		return element;
	}

	@Nullable
	public CompoundTag m_41737_(String key) {
		return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
	}

	public void m_41749_(String key) {
		if (tag != null && tag.m_128441_(key)) {
			tag.m_128473_(key);
			if (tag.m_128456_()) tag = null;
		}
	}

	public void m_41751_(@Nullable CompoundTag tag) {
		this.tag = tag;
		if (tag != null) m_41720_().m_142312_(tag);
	}

	public void m_41700_(String key, Tag element) {
		m_41784_().m_128365_(key, element);
	}

	public Component m_41786_() {
		// Vanilla first returns a custom name from the display tag, but this stub always gives the
		// item's own name.
		return m_41720_().m_7626_(this);
	}

	/** The tooltip as the game builds it: the name, the item's own lines, then Forge's ItemTooltipEvent. */
	public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(m_41786_());
		m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
		MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
		return lines;
	}

	public boolean m_41790_() {
		return m_41720_().m_5812_(this);
	}

	public boolean m_41793_() {
		return tag != null && tag.m_128425_(f_150906_, 9) && !tag.m_128437_(f_150906_, 10).isEmpty();
	}

	public int m_41613_() {
		return m_41619_() ? 0 : count;
	}

	public void m_41764_(int count) {
		this.count = count;
	}

	public void m_41769_(int amount) {
		m_41764_(count + amount);
	}

	public void m_41774_(int amount) {
		m_41769_(-amount);
	}

	// Forge extras

	public ItemStack getCraftingRemainingItem() {
		return m_41720_().getCraftingRemainingItem(this);
	}

	public boolean hasCraftingRemainingItem() {
		return m_41720_().hasCraftingRemainingItem(this);
	}
}
