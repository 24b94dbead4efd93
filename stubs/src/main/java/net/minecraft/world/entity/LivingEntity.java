// Stand-in for Minecraft 1.20.1: a living entity with health, attributes, hands/equipment, AI step, plain walking (gravity onto non-air blocks), riding input and death drops.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

	private final AttributeMap attributes;
	public float f_20883_;
	public float f_20884_;
	public float f_20885_;
	public float f_20886_;
	public float f_20900_;
	public float f_20901_;
	public float f_20902_;
	public int f_20919_;
	public final WalkAnimationState f_267362_ = new WalkAnimationState();
	protected boolean f_20890_;
	@Nullable
	private LivingEntity lastHurtByMob;
	private float speed;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
		this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
		this.m_21153_(this.m_21233_());
		this.f_20885_ = this.m_146908_();
		this.f_20883_ = this.m_146908_();
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
				.m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(f_20961_, 1.0F);
	}

	// --- attributes and health ---

	public double m_21133_(Attribute attribute) {
		return attributes.m_22181_(attribute);
	}

	public float m_21223_() {
		return this.f_19804_.m_135370_(f_20961_);
	}

	public void m_21153_(float health) {
		this.f_19804_.m_135381_(f_20961_, Math.max(0.0F, Math.min(health, m_21233_())));
	}

	public final float m_21233_() {
		return (float) m_21133_(Attributes.f_22276_);
	}

	public boolean m_21224_() {
		return m_21223_() <= 0.0F;
	}

	@Override
	public boolean m_6084_() {
		return !m_213877_() && m_21223_() > 0.0F;
	}

	public boolean m_6162_() {
		return false;
	}

	// --- hands and equipment ---

	public abstract ItemStack m_6844_(EquipmentSlot slot);

	public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

	public ItemStack m_21120_(InteractionHand hand) {
		return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) {
		m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack m_21205_() {
		return m_6844_(EquipmentSlot.MAINHAND);
	}

	public ItemStack m_21206_() {
		return m_6844_(EquipmentSlot.OFFHAND);
	}

	public boolean m_21055_(Item item) {
		return m_21093_(stack -> stack.m_150930_(item));
	}

	public boolean m_21093_(Predicate<ItemStack> test) {
		return test.test(m_21205_()) || test.test(m_21206_());
	}

	/**
	 * Empty here. Minecraft starts the hand-swing animation instead.
	 */
	public void m_21011_(InteractionHand hand, boolean updateSelf) {
	}

	/**
	 * Empty here. Minecraft sends an entity event so clients show the item breaking.
	 */
	public void m_21166_(EquipmentSlot slot) {
	}

	// --- damage and death ---

	@Nullable
	public LivingEntity m_21188_() {
		return lastHurtByMob;
	}

	public void m_6703_(@Nullable LivingEntity mob) {
		this.lastHurtByMob = mob;
	}

	/**
	 * Subtracts the raw amount straight from health. Minecraft's version also checks
	 * invulnerability, applies armor and other damage reduction, and keeps a hurt cooldown, and
	 * none of that happens in this stub.
	 */
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_9236_().m_5776_() || m_21224_() || m_213877_()) {
			return false;
		}
		if (source.m_7639_() instanceof LivingEntity attacker) {
			m_6703_(attacker);
		}
		m_21153_(m_21223_() - amount);
		if (m_21224_()) {
			m_6667_(source);
		}
		return true;
	}

	public void m_6074_() {
		m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
	}

	public void m_6667_(DamageSource source) {
		if (m_213877_() || f_20890_) {
			return;
		}
		f_20890_ = true;
		if (!m_9236_().m_5776_()) {
			m_6668_(source);
		}
	}

	/**
	 * Always passes looting 0 and hitByPlayer false. Minecraft works these out from the damage and
	 * recent player hits, and it also checks the mob-loot game rule. The loot-table hook m_7625_
	 * is empty here, so no loot is rolled.
	 */
	protected void m_6668_(DamageSource source) {
		m_7625_(source, false);
		m_7472_(source, 0, false);
		m_5907_();
	}

	protected void m_7625_(DamageSource source, boolean hitByPlayer) {
	}

	protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
	}

	protected void m_5907_() {
	}

	protected void m_6153_() {
		f_20919_++;
		if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
			m_142687_(RemovalReason.KILLED);
		}
	}

	protected ResourceLocation m_7582_() {
		return m_6095_().m_20677_();
	}

	// --- ticking, AI and movement ---

	@Override
	public void m_6075_() {
		f_20884_ = f_20883_;
		f_20886_ = f_20885_;
		super.m_6075_();
		if (m_21224_()) {
			m_6153_();
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		m_8107_();
		if (m_21224_()) {
			return;
		}
		f_20883_ = m_146908_();
	}

	public void m_8107_() {
		if (m_21515_()) {
			m_6140_();
		}
		f_20900_ *= 0.98F;
		f_20902_ *= 0.98F;
		Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
		if (m_6688_() instanceof Player rider && m_6084_()) {
			Vec3 ridden = m_274312_(rider, input);
			m_274498_(rider, ridden);
			if (m_6109_()) {
				m_7910_(m_245547_(rider));
			}
			m_7023_(ridden);
		} else {
			m_7023_(input);
		}
	}

	public boolean m_21515_() {
		return !m_9236_().m_5776_();
	}

	protected void m_6140_() {
	}

	public void m_7023_(Vec3 input) {
		if (!m_6109_()) {
			return;
		}
		// Friction is fixed at 0.6 times 0.91 whether on the ground or in the air. Minecraft takes
		// friction from the block underfoot and uses a smaller speed in the air, so movement here
		// ignores the surface.
		float friction = 0.6F * 0.91F;
		float power = m_6113_() * (0.21600002F / (friction * friction * friction));
		m_19920_(power, input);
		m_6478_(MoverType.SELF, m_20184_());
		Vec3 motion = m_20184_();
		m_20334_(motion.f_82479_ * friction, (motion.f_82480_ - 0.08D) * 0.98D, motion.f_82481_ * friction);
		f_267362_.m_267566_((float) Math.min(Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_) * 4.0D, 1.0D), 0.4F);
	}

	public void m_19920_(float amount, Vec3 input) {
		double length = input.m_82556_();
		if (length < 1.0E-7D) {
			return;
		}
		Vec3 v = (length > 1.0D ? input.m_82541_() : input).m_82490_(amount);
		float sin = (float) Math.sin(m_146908_() * ((float) Math.PI / 180F));
		float cos = (float) Math.cos(m_146908_() * ((float) Math.PI / 180F));
		m_20256_(m_20184_().m_82549_(new Vec3(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin)));
	}

	protected void m_274498_(Player rider, Vec3 input) {
	}

	protected Vec3 m_274312_(Player rider, Vec3 input) {
		return input;
	}

	protected float m_245547_(Player rider) {
		return m_6113_();
	}

	public float m_6113_() {
		return speed;
	}

	public void m_7910_(float speed) {
		this.speed = speed;
	}

	public void m_21564_(float zza) {
		this.f_20902_ = zza;
	}

	// --- saving ---

	@Override
	public void m_7380_(CompoundTag tag) {
		tag.m_128350_("Health", m_21223_());
		tag.m_128376_("DeathTime", (short) f_20919_);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		if (tag.m_128425_("Health", 99)) {
			m_21153_(tag.m_128457_("Health"));
		}
		f_20919_ = tag.m_128448_("DeathTime");
	}
}
