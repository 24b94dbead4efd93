// Stand-in for Minecraft 1.20.1: a server-side player (plain constructor from server, level and name) that opens menus through MenuProvider and keeps its sent packets on its connection.
package net.minecraft.server.level;

import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public ServerGamePacketListenerImpl f_8906_;
	public int f_8940_;
	private int permissionLevel;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, BlockPos.f_121853_, 0.0F, name);
		this.f_8906_ = new ServerGamePacketListenerImpl();
	}

	public ServerLevel m_284548_() {
		return (ServerLevel) m_9236_();
	}

	@Override
	public boolean m_7500_() {
		return m_150110_().f_35937_;
	}

	@Override
	public boolean m_5833_() {
		// Always false; Minecraft checks the game mode.
		return false;
	}

	@Override
	protected int m_8088_() {
		return permissionLevel;
	}

	/** The operator level of this player (0 for a plain player, 2 and up for commands that need it). */
	public void setPermissionLevel(int level) {
		this.permissionLevel = level;
	}

	public void m_9217_() {
		f_8940_ = f_8940_ % 100 + 1;
	}

	public OptionalInt m_5893_(@Nullable MenuProvider provider) {
		if (provider == null) {
			return OptionalInt.empty();
		}
		if (f_36096_ != f_36095_) {
			m_6915_();
		}
		m_9217_();
		AbstractContainerMenu menu = provider.m_7208_(f_8940_, m_150109_(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		m_143399_(menu);
		f_36096_ = menu;
		return OptionalInt.of(f_8940_);
	}

	/**
	 * Empty; Minecraft attaches the slot listener and synchronizer here.
	 */
	public void m_143399_(AbstractContainerMenu menu) {
	}

	@Override
	public void m_6915_() {
		// Sends no close packet.
		m_9230_();
	}

	public void m_9230_() {
		f_36096_.m_6877_(this);
		f_36096_ = f_36095_;
	}

	@Nullable
	@Override
	public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrower) {
		ItemEntity item = super.m_7197_(stack, dropAround, includeThrower);
		if (item != null) {
			m_9236_().m_7967_(item);
		}
		return item;
	}
}
