// Stand-in for Forge 1.20.1: a fluid's physical and descriptive properties.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
	public static final int BUCKET_VOLUME = 1000;

	private String descriptionId;
	private final double motionScale;
	private final boolean canPushEntity;
	private final boolean canSwim;
	private final boolean canDrown;
	private final float fallDistanceModifier;
	private final boolean canExtinguish;
	private final boolean canConvertToSource;
	private final boolean supportsBoating;
	private final boolean canHydrate;
	private final int lightLevel;
	private final int density;
	private final int temperature;
	private final int viscosity;
	private final Rarity rarity;
	private final Map<SoundAction, SoundEvent> sounds;
	private Object renderProperties;

	public FluidType(Properties properties) {
		this.descriptionId = properties.descriptionId;
		this.motionScale = properties.motionScale;
		this.canPushEntity = properties.canPushEntity;
		this.canSwim = properties.canSwim;
		this.canDrown = properties.canDrown;
		this.fallDistanceModifier = properties.fallDistanceModifier;
		this.canExtinguish = properties.canExtinguish;
		this.canConvertToSource = properties.canConvertToSource;
		this.supportsBoating = properties.supportsBoating;
		this.canHydrate = properties.canHydrate;
		this.lightLevel = properties.lightLevel;
		this.density = properties.density;
		this.temperature = properties.temperature;
		this.viscosity = properties.viscosity;
		this.rarity = properties.rarity;
		this.sounds = Map.copyOf(properties.sounds);
	}

	public Object getRenderPropertiesInternal() {
		return renderProperties;
	}

	public Component getDescription() {
		return Component.m_237115_(getDescriptionId());
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation key = ForgeRegistries.FLUID_TYPES.get().getKey(this);
			descriptionId = Util.m_137492_("fluid_type", key);
		}
		return descriptionId;
	}

	public Component getDescription(FluidStack stack) {
		return Component.m_237115_(getDescriptionId(stack));
	}

	public String getDescriptionId(FluidStack stack) {
		return getDescriptionId();
	}

	public double motionScale() {
		return motionScale;
	}

	public boolean canPushEntity() {
		return canPushEntity;
	}

	public boolean canSwim() {
		return canSwim;
	}

	public boolean canDrown() {
		return canDrown;
	}

	public float getFallDistanceModifier() {
		return fallDistanceModifier;
	}

	public boolean canExtinguish() {
		return canExtinguish;
	}

	public boolean canConvertToSource() {
		return canConvertToSource;
	}

	public boolean supportsBoating() {
		return supportsBoating;
	}

	public boolean canHydrate() {
		return canHydrate;
	}

	public int getLightLevel() {
		return lightLevel;
	}

	public int getLightLevel(FluidStack stack) {
		return getLightLevel();
	}

	public int getDensity() {
		return density;
	}

	public int getDensity(FluidStack stack) {
		return getDensity();
	}

	public int getTemperature() {
		return temperature;
	}

	public int getTemperature(FluidStack stack) {
		return getTemperature();
	}

	public int getViscosity() {
		return viscosity;
	}

	public int getViscosity(FluidStack stack) {
		return getViscosity();
	}

	public boolean isLighterThanAir() {
		return density <= 0;
	}

	public Rarity getRarity() {
		return rarity;
	}

	public SoundEvent getSound(SoundAction action) {
		return sounds.get(action);
	}

	public SoundEvent getSound(FluidStack stack, SoundAction action) {
		return getSound(action);
	}

	public ItemStack getBucket(FluidStack stack) {
		return new ItemStack(stack.getFluid().m_6859_());
	}

	@Override
	public String toString() {
		ResourceLocation key = ForgeRegistries.FLUID_TYPES.get().getKey(this);
		return key != null ? key.toString() : "Unregistered FluidType";
	}

	public static final class Properties {
		private String descriptionId;
		private double motionScale = 0.014D;
		private boolean canPushEntity = true;
		private boolean canSwim = true;
		private boolean canDrown = true;
		private float fallDistanceModifier = 0.5F;
		private boolean canExtinguish = false;
		private boolean canConvertToSource = false;
		private boolean supportsBoating = false;
		private boolean canHydrate = false;
		private int lightLevel = 0;
		private int density = 1000;
		private int temperature = 300;
		private int viscosity = 1000;
		private Rarity rarity = Rarity.COMMON;
		private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

		private Properties() {
		}

		public static Properties create() {
			return new Properties();
		}

		public Properties descriptionId(String descriptionId) {
			this.descriptionId = descriptionId;
			return this;
		}

		public Properties motionScale(double motionScale) {
			this.motionScale = motionScale;
			return this;
		}

		public Properties canPushEntity(boolean canPushEntity) {
			this.canPushEntity = canPushEntity;
			return this;
		}

		public Properties canSwim(boolean canSwim) {
			this.canSwim = canSwim;
			return this;
		}

		public Properties canDrown(boolean canDrown) {
			this.canDrown = canDrown;
			return this;
		}

		public Properties fallDistanceModifier(float fallDistanceModifier) {
			this.fallDistanceModifier = fallDistanceModifier;
			return this;
		}

		public Properties canExtinguish(boolean canExtinguish) {
			this.canExtinguish = canExtinguish;
			return this;
		}

		public Properties canConvertToSource(boolean canConvertToSource) {
			this.canConvertToSource = canConvertToSource;
			return this;
		}

		public Properties supportsBoating(boolean supportsBoating) {
			this.supportsBoating = supportsBoating;
			return this;
		}

		public Properties canHydrate(boolean canHydrate) {
			this.canHydrate = canHydrate;
			return this;
		}

		public Properties lightLevel(int lightLevel) {
			this.lightLevel = lightLevel;
			return this;
		}

		public Properties density(int density) {
			this.density = density;
			return this;
		}

		public Properties temperature(int temperature) {
			this.temperature = temperature;
			return this;
		}

		public Properties viscosity(int viscosity) {
			this.viscosity = viscosity;
			return this;
		}

		public Properties rarity(Rarity rarity) {
			this.rarity = rarity;
			return this;
		}

		public Properties sound(SoundAction action, SoundEvent sound) {
			sounds.put(action, sound);
			return this;
		}
	}
}
