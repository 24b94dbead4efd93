// Stand-in for Minecraft 1.20.1: entity types (factory, size) registered into BuiltInRegistries' entity registry, with NBT loading.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<Arrow> f_20548_ = m_20634_("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20));
	public static final EntityType<Chicken> f_20555_ = m_20634_("chicken", Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F).m_20702_(10));
	public static final EntityType<Cow> f_20557_ = m_20634_("cow", Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20702_(10));
	public static final EntityType<Fox> f_20452_ = m_20634_("fox", Builder.<Fox>m_20704_(Fox::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F).m_20702_(8));
	public static final EntityType<Horse> f_20457_ = m_20634_("horse", Builder.<Horse>m_20704_(Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F).m_20702_(10));
	public static final EntityType<ItemEntity> f_20461_ = m_20634_("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
	public static final EntityType<LeashFenceKnotEntity> f_20464_ = m_20634_("leash_knot", Builder.<LeashFenceKnotEntity>m_20704_(LeashFenceKnotEntity::new, MobCategory.MISC).m_20716_().m_20699_(0.375F, 0.5F).m_20702_(10).m_20717_(Integer.MAX_VALUE));
	public static final EntityType<LightningBolt> f_20465_ = m_20634_("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20716_().m_20699_(0.0F, 0.0F).m_20702_(16).m_20717_(Integer.MAX_VALUE));
	public static final EntityType<Llama> f_20466_ = m_20634_("llama", Builder.<Llama>m_20704_(Llama::new, MobCategory.CREATURE).m_20699_(0.9F, 1.87F).m_20702_(10));
	public static final EntityType<Zombie> f_20501_ = m_20634_("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
	public static final EntityType<Player> f_20532_ = m_20634_("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20716_().m_20698_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));

	private final EntityFactory<T> factory;
	private final boolean serialize;
	private final boolean fireImmune;
	private final EntityDimensions dimensions;
	@Nullable
	private String descriptionId;

	private static <T extends Entity> EntityType<T> m_20634_(String id, Builder<T> builder) {
		return Registry.m_122961_(BuiltInRegistries.f_256780_, id, builder.m_20712_(id));
	}

	public EntityType(EntityFactory<T> factory, boolean serialize, boolean fireImmune, EntityDimensions dimensions) {
		this.factory = factory;
		this.serialize = serialize;
		this.fireImmune = fireImmune;
		this.dimensions = dimensions;
	}

	@Nullable
	public static ResourceLocation m_20613_(EntityType<?> type) {
		return BuiltInRegistries.f_256780_.m_7981_(type);
	}

	public static Optional<EntityType<?>> m_20637_(CompoundTag tag) {
		return BuiltInRegistries.f_256780_.m_6612_(new ResourceLocation(tag.m_128461_("id")));
	}

	/**
	 * Calls the factory directly. Minecraft first returns null when the type's feature flags are
	 * not enabled in the level, and this stub has no such check.
	 */
	@Nullable
	public T m_20615_(Level level) {
		return factory.m_20721_(this, level);
	}

	public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
		Optional<Entity> made = m_20637_(tag).map(type -> (Entity) type.m_20615_(level));
		made.ifPresent(e -> e.m_20258_(tag));
		return made;
	}

	@Nullable
	public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
		Optional<Entity> made;
		try {
			made = m_20642_(tag, level);
		} catch (RuntimeException e) {
			made = Optional.empty();
		}
		return made.map(after).map(entity -> {
			if (tag.m_128425_("Passengers", 9)) {
				ListTag list = tag.m_128437_("Passengers", 10);
				for (int i = 0; i < list.size(); i++) {
					Entity passenger = m_20645_(list.m_128728_(i), level, after);
					if (passenger != null) {
						passenger.m_7998_(entity, true);
					}
				}
			}
			return entity;
		}).orElse(null);
	}

	public boolean m_20584_() {
		return serialize;
	}

	public boolean m_20672_() {
		return fireImmune;
	}

	public String m_20675_() {
		if (descriptionId == null) {
			ResourceLocation key = m_20613_(this);
			descriptionId = key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
		}
		return descriptionId;
	}

	public ResourceLocation m_20677_() {
		ResourceLocation key = m_20613_(this);
		return new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_());
	}

	public EntityDimensions m_20680_() {
		return dimensions;
	}

	public boolean m_204039_(TagKey<EntityType<?>> tag) {
		return BuiltInRegistries.f_256780_.isInTag(tag, this);
	}

	@Override
	public String toString() {
		return m_20675_();
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private boolean serialize = true;
		private boolean fireImmune;
		private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		/**
		 * Drops the MobCategory argument, unlike Minecraft, whose builder stores the category on
		 * the type it builds.
		 */
		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
			return new Builder<>((type, level) -> null);
		}

		public Builder<T> m_20699_(float width, float height) {
			this.dimensions = EntityDimensions.m_20395_(width, height);
			return this;
		}

		public Builder<T> m_20698_() {
			return this;
		}

		public Builder<T> m_20716_() {
			this.serialize = false;
			return this;
		}

		/**
		 * Ignores its argument, where Minecraft's builder keeps the value on the built type.
		 */
		public Builder<T> m_20702_(int range) {
			return this;
		}

		/**
		 * Ignores its argument, where Minecraft's builder keeps the value on the built type.
		 */
		public Builder<T> m_20717_(int interval) {
			return this;
		}

		public EntityType<T> m_20712_(String id) {
			return new EntityType<>(factory, serialize, fireImmune, dimensions);
		}
	}

	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level);
	}
}
