// Stand-in for Minecraft 1.20.1: an entity with position, rotation, motion, bounding box, synched data, riding, removal and NBT save/load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider<Entity> implements CommandSource {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
	private static final int FLAG_SHIFT_KEY_DOWN = 1;
	private static final int FLAG_INVISIBLE = 5;

	private final EntityType<?> type;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID f_19820_ = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.f_82478_;
	private BlockPos blockPosition = BlockPos.f_121853_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private float yRot;
	private float xRot;
	private AABB bb;
	private EntityDimensions dimensions;
	@Nullable
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();
	private int boardingCooldown;
	@Nullable
	private RemovalReason removalReason;

	public double f_19854_;
	public double f_19855_;
	public double f_19856_;
	public double f_19790_;
	public double f_19791_;
	public double f_19792_;
	public float f_19859_;
	public int f_19797_;
	public float f_19789_;
	public boolean f_19864_;
	protected boolean f_19861_;
	protected final SynchedEntityData f_19804_;
	protected final RandomSource f_19796_ = RandomSource.m_216327_();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.m_20680_();
		this.bb = dimensions.m_20393_(0, 0, 0);
		this.f_19804_ = new SynchedEntityData(this);
		// Only the shared flags byte is defined before m_8097_ here; vanilla also defines air
		// supply, custom name, silence, no-gravity, pose and frozen-tick entries, and Forge fires
		// its constructing event and gathers capabilities.
		this.f_19804_.m_135372_(f_19805_, (byte) 0);
		this.m_8097_();
		this.m_6034_(0.0D, 0.0D, 0.0D);
	}

	protected abstract void m_8097_();

	protected abstract void m_7378_(CompoundTag tag);

	protected abstract void m_7380_(CompoundTag tag);

	/**
	 * Does nothing here; vanilla refreshes the entity's dimensions when the pose entry changes.
	 */
	public void m_7350_(EntityDataAccessor<?> key) {
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public int m_19879_() {
		return id;
	}

	public UUID m_20148_() {
		return f_19820_;
	}

	public void m_20084_(UUID uuid) {
		this.f_19820_ = uuid;
	}

	public Level m_9236_() {
		return level;
	}

	public RandomSource m_217043_() {
		return f_19796_;
	}

	// --- position, rotation, motion ---

	public double m_20185_() {
		return position.f_82479_;
	}

	public double m_20186_() {
		return position.f_82480_;
	}

	public double m_20189_() {
		return position.f_82481_;
	}

	public Vec3 m_20182_() {
		return position;
	}

	public BlockPos m_20183_() {
		return blockPosition;
	}

	public final void m_20343_(double x, double y, double z) {
		if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
			position = new Vec3(x, y, z);
			blockPosition = BlockPos.m_274561_(x, y, z);
		}
	}

	public void m_6034_(double x, double y, double z) {
		m_20343_(x, y, z);
		m_20011_(m_142242_());
	}

	public final void m_146884_(Vec3 pos) {
		m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_20343_(x, y, z);
		f_19854_ = f_19790_ = x;
		f_19855_ = f_19791_ = y;
		f_19856_ = f_19792_ = z;
		m_146922_(yRot);
		m_146926_(xRot);
		f_19859_ = yRot;
		m_6034_(x, y, z);
	}

	public void m_20219_(Vec3 pos) {
		m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, m_146908_(), m_146909_());
	}

	public Direction m_6350_() {
		return Direction.m_122364_(m_146908_());
	}

	public float m_146908_() {
		return yRot;
	}

	public void m_146922_(float yRot) {
		this.yRot = yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_146926_(float xRot) {
		this.xRot = xRot;
	}

	protected void m_19915_(float yRot, float xRot) {
		m_146922_(yRot % 360.0F);
		m_146926_(xRot % 360.0F);
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void m_20334_(double x, double y, double z) {
		m_20256_(new Vec3(x, y, z));
	}

	/** Moves by the given amount; a downward move stops on top of the first non-air block (no other collisions). */
	public void m_6478_(MoverType type, Vec3 motion) {
		double x = m_20185_() + motion.f_82479_;
		double y = m_20186_() + motion.f_82480_;
		double z = m_20189_() + motion.f_82481_;
		boolean landed = false;
		if (motion.f_82480_ < 0.0D) {
			BlockPos below = BlockPos.m_274561_(x, y, z);
			if (!level.m_8055_(below).m_60795_()) {
				y = below.m_123342_() + 1;
				landed = true;
			}
		}
		f_19861_ = landed;
		if (landed) {
			m_20334_(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
			f_19789_ = 0.0F;
		}
		m_6034_(x, y, z);
		m_20101_();
	}

	/** Lets every block the entity's box overlaps act on it (entityInside), as the end of a move does. */
	protected void m_20101_() {
		AABB box = m_20191_();
		for (BlockPos pos : BlockPos.m_121976_((int) Math.floor(box.f_82288_ + 0.001D), (int) Math.floor(box.f_82289_ + 0.001D), (int) Math.floor(box.f_82290_ + 0.001D),
				(int) Math.floor(box.f_82291_ - 0.001D), (int) Math.floor(box.f_82292_ - 0.001D), (int) Math.floor(box.f_82293_ - 0.001D))) {
			level.m_8055_(pos).m_60682_(level, pos.m_7949_(), this);
		}
	}

	public boolean m_20096_() {
		return f_19861_;
	}

	public void m_183634_() {
		f_19789_ = 0.0F;
	}

	public Vec3 m_20318_(float partialTick) {
		return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partialTick, f_19855_ + (m_20186_() - f_19855_) * partialTick,
				f_19856_ + (m_20189_() - f_19856_) * partialTick);
	}

	public float m_20192_() {
		return dimensions.f_20378_ * 0.85F;
	}

	public double m_20188_() {
		return m_20186_() + m_20192_();
	}

	public final Vec3 m_146892_() {
		return new Vec3(m_20185_(), m_20188_(), m_20189_());
	}

	public final Vec3 m_20299_(float partialTick) {
		return m_20318_(partialTick).m_82520_(0.0D, m_20192_(), 0.0D);
	}

	public Vec3 m_7398_(float partialTick) {
		return m_20318_(partialTick).m_82520_(0.0D, m_20192_() * 0.7D, 0.0D);
	}

	public Vec3 m_20154_() {
		return m_20171_(m_146909_(), m_146908_());
	}

	protected final Vec3 m_20171_(float xRot, float yRot) {
		float pitch = xRot * ((float) Math.PI / 180F);
		float yaw = -yRot * ((float) Math.PI / 180F);
		float cosYaw = (float) Math.cos(yaw);
		float sinYaw = (float) Math.sin(yaw);
		float cosPitch = (float) Math.cos(pitch);
		float sinPitch = (float) Math.sin(pitch);
		return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
	}

	public double m_20275_(double x, double y, double z) {
		double dx = m_20185_() - x;
		double dy = m_20186_() - y;
		double dz = m_20189_() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double m_20238_(Vec3 pos) {
		return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public double m_20280_(Entity other) {
		return m_20238_(other.m_20182_());
	}

	public float m_20270_(Entity other) {
		return (float) Math.sqrt(m_20280_(other));
	}

	// --- size and bounding box ---

	public final AABB m_20191_() {
		return bb;
	}

	public final void m_20011_(AABB bb) {
		this.bb = bb;
	}

	protected AABB m_142242_() {
		return dimensions.m_20393_(m_20185_(), m_20186_(), m_20189_());
	}

	public final float m_20205_() {
		return dimensions.f_20377_;
	}

	public final float m_20206_() {
		return dimensions.f_20378_;
	}

	public boolean m_5825_() {
		return type.m_20672_();
	}

	// --- ticking and removal ---

	public void m_8119_() {
		m_6075_();
	}

	/**
	 * Here this tick also records the old position and rotation and counts f_19797_, which vanilla
	 * does in the level's entity tick; fire, fluid, portal and out-of-world handling do not
	 * happen.
	 */
	public void m_6075_() {
		if (m_20159_() && m_20202_().m_213877_()) {
			m_8127_();
		}
		f_19854_ = f_19790_ = m_20185_();
		f_19855_ = f_19791_ = m_20186_();
		f_19856_ = f_19792_ = m_20189_();
		f_19859_ = m_146908_();
		if (boardingCooldown > 0) {
			boardingCooldown--;
		}
		f_19797_++;
	}

	public void m_6083_() {
		m_20256_(Vec3.f_82478_);
		m_8119_();
		if (m_20159_()) {
			m_20202_().m_7332_(this);
		}
	}

	public final void m_146870_() {
		m_142687_(RemovalReason.DISCARDED);
	}

	public void m_142687_(RemovalReason reason) {
		m_142467_(reason);
	}

	public final void m_142467_(RemovalReason reason) {
		if (removalReason == null) {
			removalReason = reason;
		}
		if (removalReason.m_146965_()) {
			m_8127_();
		}
		new ArrayList<>(passengers).forEach(Entity::m_8127_);
		invalidateCaps();
	}

	public boolean m_213877_() {
		return removalReason != null;
	}

	public boolean m_6084_() {
		return !m_213877_();
	}

	public DamageSources m_269291_() {
		return level.m_269111_();
	}

	// --- flags ---

	protected boolean m_20291_(int flag) {
		return (f_19804_.m_135370_(f_19805_) & 1 << flag) != 0;
	}

	protected void m_20115_(int flag, boolean set) {
		byte b = f_19804_.m_135370_(f_19805_);
		f_19804_.m_135381_(f_19805_, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
	}

	public boolean m_6144_() {
		return m_20291_(FLAG_SHIFT_KEY_DOWN);
	}

	public void m_20260_(boolean down) {
		m_20115_(FLAG_SHIFT_KEY_DOWN, down);
	}

	public boolean m_20145_() {
		return m_20291_(FLAG_INVISIBLE);
	}

	public void m_6842_(boolean invisible) {
		m_20115_(FLAG_INVISIBLE, invisible);
	}

	// --- riding ---

	public boolean m_20329_(Entity vehicle) {
		return m_7998_(vehicle, false);
	}

	/**
	 * No Forge mount event is fired here, so no listener can cancel the mount as it can in Forge.
	 */
	public boolean m_7998_(Entity vehicle, boolean force) {
		if (vehicle == this.vehicle) {
			return false;
		}
		for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) {
			if (e.vehicle == this) {
				return false;
			}
		}
		if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) {
			return false;
		}
		if (m_20159_()) {
			m_8127_();
		}
		this.vehicle = vehicle;
		vehicle.m_20348_(this);
		return true;
	}

	protected boolean m_7341_(Entity vehicle) {
		return !m_6144_() && boardingCooldown <= 0;
	}

	protected boolean m_7310_(Entity passenger) {
		return passengers.isEmpty();
	}

	public void m_8127_() {
		m_6038_();
	}

	public void m_6038_() {
		if (vehicle != null) {
			Entity old = vehicle;
			vehicle = null;
			old.m_20351_(this);
		}
	}

	protected void m_20348_(Entity passenger) {
		if (passenger.m_20202_() != this) {
			throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
		}
		passengers.add(passenger);
	}

	/**
	 * No check that the passenger has left first; vanilla throws if the passenger still names this
	 * entity as its vehicle.
	 */
	protected void m_20351_(Entity passenger) {
		passengers.remove(passenger);
		passenger.boardingCooldown = 60;
	}

	public List<Entity> m_20197_() {
		return Collections.unmodifiableList(new ArrayList<>(passengers));
	}

	@Nullable
	public Entity m_146895_() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean m_20363_(Entity passenger) {
		return passengers.contains(passenger);
	}

	public boolean m_20159_() {
		return vehicle != null;
	}

	public boolean m_20160_() {
		return !passengers.isEmpty();
	}

	@Nullable
	public Entity m_20202_() {
		return vehicle;
	}

	@Nullable
	public Entity m_275832_() {
		return vehicle != null && vehicle.m_6688_() == this ? vehicle : null;
	}

	@Nullable
	public LivingEntity m_6688_() {
		return null;
	}

	public boolean m_6109_() {
		return m_6688_() instanceof Player player ? player.m_7578_() : !level.m_5776_();
	}

	public void m_7332_(Entity passenger) {
		if (m_20363_(passenger)) {
			passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
		}
	}

	public double m_6048_() {
		return dimensions.f_20378_ * 0.75D;
	}

	public double m_6049_() {
		return 0.0D;
	}

	// --- interaction, items, sound ---

	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Nullable
	public ItemEntity m_19998_(ItemLike item) {
		return m_20000_(item, 0);
	}

	@Nullable
	public ItemEntity m_20000_(ItemLike item, int yOffset) {
		return m_5552_(new ItemStack(item), (float) yOffset);
	}

	@Nullable
	public ItemEntity m_5552_(ItemStack stack, float yOffset) {
		// The item entity goes straight into the level here; in Forge it first goes to the capture
		// list when captureDrops is active, which is how living entities' death drops reach
		// LivingDropsEvent.
		if (stack.m_41619_() || level.m_5776_()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
		item.m_32060_();
		level.m_7967_(item);
		return item;
	}

	/**
	 * Plays nothing here; vanilla plays the sound at the entity's position unless it is silent.
	 */
	public void m_5496_(SoundEvent sound, float volume, float pitch) {
	}

	// --- names and commands ---

	@Override
	public void m_213846_(Component message) {
	}

	@Override
	public boolean m_6999_() {
		return false;
	}

	@Override
	public boolean m_7028_() {
		return false;
	}

	protected int m_8088_() {
		return 0;
	}

	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel server ? server : null, m_8088_());
	}

	// --- saving ---

	@Nullable
	protected final String m_20078_() {
		ResourceLocation key = EntityType.m_20613_(type);
		return type.m_20584_() && key != null ? key.toString() : null;
	}

	public boolean m_20086_(CompoundTag tag) {
		return !m_20159_() && m_20223_(tag);
	}

	public boolean m_20223_(CompoundTag tag) {
		if (removalReason != null && !removalReason.m_146966_()) {
			return false;
		}
		String id = m_20078_();
		if (id == null) {
			return false;
		}
		tag.m_128359_("id", id);
		m_20240_(tag);
		return true;
	}

	/**
	 * Only these keys are written; vanilla also writes air, fire, custom name, silence, gravity,
	 * glowing, scoreboard tags, a Passengers list, and Forge data and capabilities.
	 */
	public CompoundTag m_20240_(CompoundTag tag) {
		tag.m_128365_("Pos", m_20063_(m_20185_(), m_20186_(), m_20189_()));
		tag.m_128365_("Motion", m_20063_(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
		tag.m_128365_("Rotation", m_20065_(m_146908_(), m_146909_()));
		tag.m_128350_("FallDistance", f_19789_);
		tag.m_128379_("OnGround", f_19861_);
		tag.m_128362_("UUID", f_19820_);
		if (m_20145_()) {
			tag.m_128379_("Invisible", true);
		}
		m_7380_(tag);
		return tag;
	}

	/**
	 * Values are taken as given; vanilla zeroes any motion component above 10 in magnitude and
	 * throws on a non-finite position or rotation.
	 */
	public void m_20258_(CompoundTag tag) {
		ListTag pos = tag.m_128437_("Pos", 6);
		ListTag motion = tag.m_128437_("Motion", 6);
		ListTag rotation = tag.m_128437_("Rotation", 5);
		if (motion.size() == 3) {
			m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
		}
		if (pos.size() == 3) {
			m_20343_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
			f_19854_ = f_19790_ = m_20185_();
			f_19855_ = f_19791_ = m_20186_();
			f_19856_ = f_19792_ = m_20189_();
		}
		if (rotation.size() == 2) {
			m_146922_(rotation.m_128775_(0));
			m_146926_(rotation.m_128775_(1));
			f_19859_ = m_146908_();
		}
		f_19789_ = tag.m_128457_("FallDistance");
		f_19861_ = tag.m_128471_("OnGround");
		if (tag.m_128403_("UUID")) {
			f_19820_ = tag.m_128342_("UUID");
		}
		m_6842_(tag.m_128471_("Invisible"));
		m_7378_(tag);
		m_6034_(m_20185_(), m_20186_(), m_20189_());
	}

	protected ListTag m_20063_(double... values) {
		ListTag list = new ListTag();
		for (double v : values) {
			list.add(DoubleTag.m_128500_(v));
		}
		return list;
	}

	protected ListTag m_20065_(float... values) {
		ListTag list = new ListTag();
		for (float v : values) {
			list.add(FloatTag.m_128566_(v));
		}
		return list;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + " at " + m_20185_() + ", " + m_20186_() + ", " + m_20189_() + "]";
	}

	public enum RemovalReason {
		/**
		 * Only two reasons, both destroying and neither saving, so m_20223_ returns false for any
		 * removed entity; vanilla also has unload and dimension-change reasons, some of which
		 * save.
		 */
		KILLED(true, false), DISCARDED(true, false);

		private final boolean destroy;
		private final boolean save;

		RemovalReason(boolean destroy, boolean save) {
			this.destroy = destroy;
			this.save = save;
		}

		public boolean m_146965_() {
			return destroy;
		}

		public boolean m_146966_() {
			return save;
		}
	}
}
