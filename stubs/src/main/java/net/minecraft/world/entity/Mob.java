// Stand-in for Minecraft 1.20.1: a mob with goal/target selectors run every server tick, navigation, move and look controls, equipment, target, no-AI flag, leash and conversion.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
	private static final EntityDataAccessor<Byte> f_21340_ = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);

	public final GoalSelector f_21345_ = new GoalSelector();
	public final GoalSelector f_21346_ = new GoalSelector();
	protected LookControl f_21365_;
	protected MoveControl f_21342_;
	protected PathNavigation f_21344_;
	private final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
	private final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
	@Nullable
	private LivingEntity target;
	private boolean persistenceRequired;
	@Nullable
	private Entity leashHolder;
	@Nullable
	private CompoundTag leashInfoTag;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.f_21365_ = new LookControl(this);
		this.f_21342_ = new MoveControl(this);
		this.f_21344_ = this.m_6037_(level);
		if (level != null && !level.m_5776_()) {
			this.m_8099_();
		}
	}

	public static AttributeSupplier.Builder m_21552_() {
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(f_21340_, (byte) 0);
	}

	protected void m_8099_() {
	}

	protected PathNavigation m_6037_(Level level) {
		return new GroundPathNavigation(this, level);
	}

	public PathNavigation m_21573_() {
		return f_21344_;
	}

	public MoveControl m_21566_() {
		return f_21342_;
	}

	public LookControl m_21563_() {
		return f_21365_;
	}

	@Nullable
	public LivingEntity m_5448_() {
		return target;
	}

	public boolean m_21525_() {
		return (f_19804_.m_135370_(f_21340_) & 1) != 0;
	}

	public void m_21557_(boolean noAi) {
		byte flags = f_19804_.m_135370_(f_21340_);
		f_19804_.m_135381_(f_21340_, noAi ? (byte) (flags | 1) : (byte) (flags & -2));
	}

	public void m_21530_() {
		persistenceRequired = true;
	}

	public boolean m_21532_() {
		return persistenceRequired;
	}

	/**
	 * Returns spawnData untouched. Minecraft also adds a random follow-range bonus and may make
	 * the mob left-handed.
	 */
	@Nullable
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
		return spawnData;
	}

	// --- ticking and AI ---

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().m_5776_()) {
			m_6119_();
			if (f_19797_ % 5 == 0) {
				m_8022_();
			}
		}
	}

	/**
	 * JUMP gets the same flag as MOVE and LOOK here. Minecraft also turns JUMP off while the mob
	 * is riding a boat.
	 */
	protected void m_8022_() {
		boolean noMobRider = !(m_6688_() instanceof Mob);
		f_21345_.m_25360_(Goal.Flag.MOVE, noMobRider);
		f_21345_.m_25360_(Goal.Flag.JUMP, noMobRider);
		f_21345_.m_25360_(Goal.Flag.LOOK, noMobRider);
	}

	@Override
	public boolean m_21515_() {
		return super.m_21515_() && !m_21525_();
	}

	/**
	 * Runs full ticks of both selectors on every call, with no sensing or jump control. Minecraft
	 * runs full ticks only on alternate ticks and otherwise just updates the goals already
	 * running.
	 */
	@Override
	protected final void m_6140_() {
		f_21346_.m_25373_();
		f_21345_.m_25373_();
		f_21344_.m_7638_();
		m_8024_();
		f_21342_.m_8126_();
		f_21365_.m_8128_();
	}

	protected void m_8024_() {
	}

	@Override
	public void m_7910_(float speed) {
		super.m_7910_(speed);
		m_21564_(speed);
	}

	@Nullable
	@Override
	public LivingEntity m_6688_() {
		return !m_21525_() && m_146895_() instanceof Mob mob ? mob : null;
	}

	// --- interaction ---

	@Override
	public final InteractionResult m_6096_(Player player, InteractionHand hand) {
		if (!m_6084_()) {
			return InteractionResult.PASS;
		}
		if (m_21524_() == player) {
			m_21455_(true, !player.m_150110_().f_35937_);
			return InteractionResult.m_19078_(m_9236_().m_5776_());
		}
		ItemStack held = player.m_21120_(hand);
		if (held.m_150930_(Items.f_42655_) && m_6573_(player)) {
			m_21463_(player, true);
			held.m_41774_(1);
			return InteractionResult.m_19078_(m_9236_().m_5776_());
		}
		InteractionResult result = m_6071_(player, hand);
		if (result.m_19077_()) {
			return result;
		}
		return super.m_6096_(player, hand);
	}

	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// --- equipment ---

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_());
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		if (slot.m_20743_() == EquipmentSlot.Type.HAND) {
			handItems.set(slot.m_20749_(), stack);
		} else {
			armorItems.set(slot.m_20749_(), stack);
		}
	}

	// --- leash ---

	protected void m_6119_() {
		if (leashInfoTag != null) {
			restoreLeashFromSave();
		}
		if (leashHolder != null && (!m_6084_() || !leashHolder.m_6084_())) {
			m_21455_(true, true);
		}
	}

	/**
	 * The broadcast flag is ignored here and in m_21463_. Minecraft sends a leash-link packet to
	 * clients when the flag is set on a server.
	 */
	public void m_21455_(boolean broadcast, boolean dropLead) {
		if (leashHolder != null) {
			leashHolder = null;
			leashInfoTag = null;
			if (!m_9236_().m_5776_() && dropLead) {
				m_19998_(Items.f_42655_);
			}
		}
	}

	public boolean m_6573_(Player player) {
		return !m_21523_() && !(this instanceof net.minecraft.world.entity.monster.Enemy);
	}

	public boolean m_21523_() {
		return leashHolder != null;
	}

	@Nullable
	public Entity m_21524_() {
		return leashHolder;
	}

	public void m_21463_(Entity holder, boolean broadcast) {
		leashHolder = holder;
		leashInfoTag = null;
		if (m_20159_()) {
			m_8127_();
		}
	}

	private void restoreLeashFromSave() {
		if (leashInfoTag == null || !(m_9236_() instanceof ServerLevel level)) {
			return;
		}
		if (leashInfoTag.m_128403_("UUID")) {
			Entity holder = level.m_8791_(leashInfoTag.m_128342_("UUID"));
			if (holder != null) {
				m_21463_(holder, true);
				return;
			}
		} else if (leashInfoTag.m_128425_("X", 99) && leashInfoTag.m_128425_("Y", 99) && leashInfoTag.m_128425_("Z", 99)) {
			BlockPos pos = new BlockPos(leashInfoTag.m_128451_("X"), leashInfoTag.m_128451_("Y"), leashInfoTag.m_128451_("Z"));
			m_21463_(LeashFenceKnotEntity.m_31844_(level, pos), true);
			return;
		}
		if (f_19797_ > 100) {
			m_19998_(Items.f_42655_);
			leashInfoTag = null;
		}
	}

	// --- conversion ---

	@Nullable
	public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
		// Carries over only position, rotations, no-AI, persistence and equipment. Minecraft also
		// copies baby state, custom name, invulnerability and the slot drop chances.
		if (m_213877_()) {
			return null;
		}
		T mob = type.m_20615_(m_9236_());
		if (mob == null) {
			return null;
		}
		mob.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
		mob.f_20883_ = f_20883_;
		mob.f_20885_ = f_20885_;
		mob.m_21557_(m_21525_());
		if (m_21532_()) {
			mob.m_21530_();
		}
		if (keepEquipment) {
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				ItemStack stack = m_6844_(slot);
				if (!stack.m_41619_()) {
					mob.m_8061_(slot, stack.m_41777_());
					m_8061_(slot, ItemStack.f_41583_);
				}
			}
		}
		m_9236_().m_7967_(mob);
		if (m_20159_()) {
			Entity vehicle = m_20202_();
			m_8127_();
			mob.m_7998_(vehicle, true);
		}
		m_146870_();
		return mob;
	}

	// --- saving ---

	@Override
	public void m_7380_(CompoundTag tag) {
		// Writes fewer keys than Minecraft, which also saves, among others, drop chances, loot
		// pickup and left-handedness.
		super.m_7380_(tag);
		tag.m_128379_("PersistenceRequired", persistenceRequired);
		ListTag armor = new ListTag();
		for (ItemStack stack : armorItems) {
			armor.add(stack.m_41739_(new CompoundTag()));
		}
		tag.m_128365_("ArmorItems", armor);
		ListTag hands = new ListTag();
		for (ItemStack stack : handItems) {
			hands.add(stack.m_41739_(new CompoundTag()));
		}
		tag.m_128365_("HandItems", hands);
		if (leashHolder != null) {
			CompoundTag leash = new CompoundTag();
			if (leashHolder instanceof LivingEntity) {
				leash.m_128362_("UUID", leashHolder.m_20148_());
			} else if (leashHolder instanceof HangingEntity hanging) {
				BlockPos pos = hanging.m_31748_();
				leash.m_128405_("X", pos.m_123341_());
				leash.m_128405_("Y", pos.m_123342_());
				leash.m_128405_("Z", pos.m_123343_());
			}
			tag.m_128365_("Leash", leash);
		} else if (leashInfoTag != null) {
			tag.m_128365_("Leash", leashInfoTag.m_6426_());
		}
		if (m_21525_()) {
			tag.m_128379_("NoAI", true);
		}
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		persistenceRequired = tag.m_128471_("PersistenceRequired");
		if (tag.m_128425_("ArmorItems", 9)) {
			ListTag armor = tag.m_128437_("ArmorItems", 10);
			for (int i = 0; i < armorItems.size() && i < armor.size(); i++) {
				armorItems.set(i, ItemStack.m_41712_(armor.m_128728_(i)));
			}
		}
		if (tag.m_128425_("HandItems", 9)) {
			ListTag hands = tag.m_128437_("HandItems", 10);
			for (int i = 0; i < handItems.size() && i < hands.size(); i++) {
				handItems.set(i, ItemStack.m_41712_(hands.m_128728_(i)));
			}
		}
		if (tag.m_128425_("Leash", 10)) {
			leashInfoTag = tag.m_128469_("Leash");
		}
		m_21557_(tag.m_128471_("NoAI"));
	}
}
