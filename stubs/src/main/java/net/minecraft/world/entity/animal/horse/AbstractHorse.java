// Stand-in for Minecraft 1.20.1: a horse-like animal with tamed and saddled flags; a saddled one is steered by its player rider.
package net.minecraft.world.entity.animal.horse;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements Saddleable {
	private static final EntityDataAccessor<Byte> f_30520_ = SynchedEntityData.m_135353_(AbstractHorse.class, EntityDataSerializers.f_135027_);
	private static final int FLAG_TAME = 2;
	private static final int FLAG_SADDLE = 4;

	protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_30627_() {
		return Mob.m_21552_().m_22266_(Attributes.f_22288_).m_22268_(Attributes.f_22276_, 53.0D).m_22268_(Attributes.f_22279_, 0.225D);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(f_30520_, (byte) 0);
	}

	protected boolean m_30647_(int flag) {
		return (f_19804_.m_135370_(f_30520_) & flag) != 0;
	}

	protected void m_30597_(int flag, boolean set) {
		byte flags = f_19804_.m_135370_(f_30520_);
		f_19804_.m_135381_(f_30520_, (byte) (set ? flags | flag : flags & ~flag));
	}

	public boolean m_30614_() {
		return m_30647_(FLAG_TAME);
	}

	public void m_30651_(boolean tamed) {
		m_30597_(FLAG_TAME, tamed);
	}

	@Override
	public boolean m_6741_() {
		return m_6084_() && !m_6162_() && m_30614_();
	}

	@Override
	public void m_5853_(@Nullable SoundSource source) {
		// Only the flag is set and the source is ignored, unlike Minecraft, which also puts a
		// saddle in the horse's inventory and plays a sound when a source is given.
		m_30597_(FLAG_SADDLE, true);
	}

	@Override
	public boolean m_6254_() {
		return m_30647_(FLAG_SADDLE);
	}

	@Nullable
	@Override
	public LivingEntity m_6688_() {
		if (m_6254_() && m_146895_() instanceof Player player) {
			return player;
		}
		return super.m_6688_();
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("Tame", m_30614_());
		// Saved as a Saddle boolean; Minecraft saves the saddle item under SaddleItem instead.
		tag.m_128379_("Saddle", m_6254_());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		m_30651_(tag.m_128471_("Tame"));
		m_30597_(FLAG_SADDLE, tag.m_128471_("Saddle"));
	}
}
