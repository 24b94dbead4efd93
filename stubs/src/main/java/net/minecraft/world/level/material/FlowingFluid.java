// Stand-in for Minecraft 1.20.1: a fluid with source/flowing forms, LEVEL (1..8) and FALLING; the stand-in does not spread fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class FlowingFluid extends Fluid {
	public static final BooleanProperty f_75947_ = BlockStateProperties.f_61434_;
	public static final IntegerProperty f_75948_ = BlockStateProperties.f_61420_;

	@Override
	protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
		builder.m_61104_(f_75947_);
	}

	public abstract Fluid m_5615_();

	public abstract Fluid m_5613_();

	@Override
	public boolean m_6212_(Fluid fluid) {
		return fluid == m_5613_() || fluid == m_5615_();
	}

	// The source form has no LEVEL: amount 8; the flowing form keeps its amount in LEVEL.
	@Override
	public boolean m_7444_(FluidState state) {
		return !state.m_61138_(f_75948_);
	}

	@Override
	public int m_7430_(FluidState state) {
		return m_7444_(state) ? 8 : state.m_61143_(f_75948_);
	}

	@Override
	protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
		// Water and lava both use this rule here, whereas Minecraft gives lava its own rule: only
		// water may replace it, once its height is at least 4/9.
		return direction == Direction.DOWN && !m_6212_(fluid);
	}

	public FluidState m_75953_(int amount, boolean falling) {
		return m_5615_().m_76145_().m_61124_(f_75948_, amount).m_61124_(f_75947_, falling);
	}

	public FluidState m_76068_(boolean falling) {
		return m_5613_().m_76145_().m_61124_(f_75947_, falling);
	}

	protected static int m_76092_(FluidState state) {
		return state.m_76170_() ? 0 : 8 - Math.min(state.m_76186_(), 8) + (state.m_61143_(f_75947_) ? 8 : 0);
	}

	@Override
	protected Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state) {
		// Always zero here, whereas Minecraft derives the flow from the fluid heights around it.
		return Vec3.f_82478_;
	}

	@Override
	public float m_6098_(FluidState state, BlockGetter level, BlockPos pos) {
		return state.m_76152_().m_6212_(level.m_6425_(pos.m_7494_()).m_76152_()) ? 1.0F : state.m_76182_();
	}

	@Override
	public float m_7427_(FluidState state) {
		return state.m_76186_() / 9.0F;
	}

	@Override
	public VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos) {
		return Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, state.m_76155_(level, pos), 1.0);
	}
}
