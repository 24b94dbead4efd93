// Stand-in for Minecraft 1.20.1: one state of a fluid (amount, source, falling); queries delegate to the fluid.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState extends StateHolder<Fluid, FluidState> {
	public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	public Fluid m_76152_() {
		return f_61112_;
	}

	public int m_76186_() {
		return f_61112_.m_7430_(this);
	}

	public boolean m_76170_() {
		return f_61112_.m_7444_(this);
	}

	public boolean m_76178_() {
		return f_61112_.m_6759_();
	}

	public float m_76155_(BlockGetter level, BlockPos pos) {
		return f_61112_.m_6098_(this, level, pos);
	}

	public float m_76182_() {
		return f_61112_.m_7427_(this);
	}

	public BlockState m_76188_() {
		return f_61112_.m_5804_(this);
	}

	public VoxelShape m_76183_(BlockGetter level, BlockPos pos) {
		return f_61112_.m_7999_(this, level, pos);
	}

	public boolean m_205070_(TagKey<Fluid> tag) {
		return f_61112_.m_205067_(tag);
	}

	public boolean m_192917_(Fluid fluid) {
		return f_61112_ == fluid;
	}
}
