// Stand-in for Minecraft 1.20.1: a button that powers on use (or while an arrow is in it, if arrows can press it) and releases itself after a number of ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
	public static final BooleanProperty f_51045_ = BlockStateProperties.f_61448_;
	private final int ticksToStayPressed;
	private final boolean arrowsCanPress;

	public ButtonBlock(BlockBehaviour.Properties properties, BlockSetType type, int ticksToStayPressed, boolean arrowsCanPress) {
		super(properties);
		this.ticksToStayPressed = ticksToStayPressed;
		this.arrowsCanPress = arrowsCanPress;
		m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_51045_, false).m_61124_(f_53179_, AttachFace.WALL));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (state.m_61143_(f_51045_)) return InteractionResult.CONSUME;
		// Unlike Minecraft, pressing plays no click sound and posts no block-activate game event.
		m_51116_(state, level, pos);
		return InteractionResult.m_19078_(level.m_5776_());
	}

	public void m_51116_(BlockState state, Level level, BlockPos pos) {
		level.m_7731_(pos, state.m_61124_(f_51045_, true), 3);
		// Only the button's own neighbours are updated, while Minecraft also updates around the
		// block the button is attached to.
		level.m_46672_(pos, this);
		level.m_186460_(pos, this, ticksToStayPressed);
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (state.m_61143_(f_51045_)) m_51120_(state, level, pos);
	}

	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
		if (!level.m_5776_() && arrowsCanPress && !state.m_61143_(f_51045_)) m_51120_(state, level, pos);
	}

	protected void m_51120_(BlockState state, Level level, BlockPos pos) {
		boolean arrow = arrowsCanPress && !level.m_45976_(AbstractArrow.class, state.m_60808_(level, pos).m_83215_().m_82338_(pos)).isEmpty();
		if (arrow != state.m_61143_(f_51045_)) {
			level.m_7731_(pos, state.m_61124_(f_51045_, arrow), 3);
			// This is the same single update, again with no click sound or game event, unlike
			// Minecraft.
			level.m_46672_(pos, this);
		}
		if (arrow) level.m_186460_(pos, this, ticksToStayPressed);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_54117_, f_51045_, f_53179_);
	}
}
