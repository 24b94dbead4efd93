// Stand-in for Minecraft 1.20.1: a fluid with its state definition and the vanilla abstract hooks (bucket, height, amount, block form).
package net.minecraft.world.level.material;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
	protected final StateDefinition<Fluid, FluidState> f_76108_;
	private FluidState defaultFluidState;

	protected Fluid() {
		StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
		m_7180_(builder);
		this.f_76108_ = builder.m_61101_(Fluid::m_76145_, FluidState::new);
		m_76142_(f_76108_.m_61090_());
	}

	protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
	}

	public StateDefinition<Fluid, FluidState> m_76144_() {
		return f_76108_;
	}

	protected final void m_76142_(FluidState state) {
		this.defaultFluidState = state;
	}

	public final FluidState m_76145_() {
		return defaultFluidState;
	}

	public abstract Item m_6859_();

	protected abstract boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction);

	protected abstract Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state);

	public abstract int m_6718_(LevelReader level);

	protected abstract float m_6752_();

	public abstract float m_6098_(FluidState state, BlockGetter level, BlockPos pos);

	public abstract float m_7427_(FluidState state);

	protected abstract BlockState m_5804_(FluidState state);

	public abstract boolean m_7444_(FluidState state);

	public abstract int m_7430_(FluidState state);

	public abstract VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos);

	protected boolean m_6759_() {
		return false;
	}

	public boolean m_6212_(Fluid fluid) {
		return fluid == this;
	}

	public boolean m_205067_(TagKey<Fluid> tag) {
		return BuiltInRegistries.f_257020_.isInTag(tag, this);
	}

	public Optional<SoundEvent> m_142520_() {
		return Optional.empty();
	}

	public FluidType getFluidType() {
		return net.minecraftforge.common.ForgeHooks.getVanillaFluidType(this);
	}

	@Override
	public String toString() {
		var id = BuiltInRegistries.f_257020_.m_7981_(this);
		return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
	}
}
