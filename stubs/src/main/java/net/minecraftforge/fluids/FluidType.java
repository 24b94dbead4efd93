// Stand-in for Forge 1.20.1: a fluid's physical and descriptive properties.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
	public static final int BUCKET_VOLUME = 1000;

	private String descriptionId;
	private final int density;
	private final Map<SoundAction, SoundEvent> sounds;
	private Object renderProperties;

	public FluidType(Properties properties) {
		this.descriptionId = properties.descriptionId;
		this.density = properties.density;
		this.sounds = Map.copyOf(properties.sounds);
	}

	public Object getRenderPropertiesInternal() {
		// Always null in this stub, since no code here assigns the field; in Forge it holds the
		// client extensions that the type sets up through initializeClient.
		return renderProperties;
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

	public boolean isLighterThanAir() {
		return density <= 0;
	}

	public SoundEvent getSound(SoundAction action) {
		return sounds.get(action);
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
		private int density = 1000;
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

		/**
		 * This setter and every other one here that only returns this discard their argument,
		 * whereas Forge's Properties keep each value for the built FluidType.
		 */
		public Properties motionScale(double motionScale) {
			return this;
		}

		public Properties canPushEntity(boolean canPushEntity) {
			return this;
		}

		public Properties canSwim(boolean canSwim) {
			return this;
		}

		public Properties canDrown(boolean canDrown) {
			return this;
		}

		public Properties fallDistanceModifier(float fallDistanceModifier) {
			return this;
		}

		public Properties canExtinguish(boolean canExtinguish) {
			return this;
		}

		public Properties canConvertToSource(boolean canConvertToSource) {
			return this;
		}

		public Properties supportsBoating(boolean supportsBoating) {
			return this;
		}

		public Properties canHydrate(boolean canHydrate) {
			return this;
		}

		public Properties lightLevel(int lightLevel) {
			return this;
		}

		public Properties density(int density) {
			this.density = density;
			return this;
		}

		public Properties temperature(int temperature) {
			return this;
		}

		public Properties viscosity(int viscosity) {
			return this;
		}

		public Properties sound(SoundAction action, SoundEvent sound) {
			sounds.put(action, sound);
			return this;
		}
	}
}
