// Stand-in for Minecraft 1.20.1: a use-on context for placing a block (clicked block replaced or the neighbour on the face).
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	protected boolean f_43628_ = true;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
		this(player.m_9236_(), player, hand, stack, hitResult);
	}

	public BlockPlaceContext(UseOnContext context) {
		this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
	}

	public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
		super(level, player, hand, stack, hitResult);
		this.relativePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
		this.f_43628_ = level.m_8055_(hitResult.m_82425_()).m_60629_(this);
	}

	public static BlockPlaceContext m_43644_(BlockPlaceContext context, BlockPos pos, Direction direction) {
		Vec3 location = new Vec3(pos.m_123341_() + 0.5 + direction.m_122429_() * 0.5, pos.m_123342_() + 0.5 + direction.m_122430_() * 0.5,
				pos.m_123343_() + 0.5 + direction.m_122431_() * 0.5);
		return new BlockPlaceContext(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(),
				new BlockHitResult(location, direction, pos, false));
	}

	@Override
	public BlockPos m_8083_() {
		return f_43628_ ? super.m_8083_() : relativePos;
	}

	public boolean m_7059_() {
		return f_43628_ || m_43725_().m_8055_(m_8083_()).m_60629_(this);
	}

	public boolean m_7058_() {
		return f_43628_;
	}

	public Direction m_7820_() {
		return Direction.m_122382_(m_43723_())[0];
	}

	public Direction[] m_6232_() {
		Direction[] directions = Direction.m_122382_(m_43723_());
		if (f_43628_) return directions;
		Direction face = m_43719_();
		int i = 0;
		while (i < directions.length && directions[i] != face.m_122424_()) i++;
		if (i > 0 && i < directions.length) {
			System.arraycopy(directions, 0, directions, 1, i);
			directions[0] = face.m_122424_();
		}
		return directions;
	}
}
