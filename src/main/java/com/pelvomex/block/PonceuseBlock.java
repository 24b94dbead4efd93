/*
 * Defines a single-cell oriented machine whose block entity holds the work and backs its menu.
 * Placement turns it toward the player. A click goes through ouvrirEn, which opens the menu on the
 * server. When another block replaces it, its contents drop before the block entity is removed. On
 * the server, each tick forwards to PonceuseBlockEntity.tourner.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PonceuseBlockEntity;
import com.pelvomex.menu.PonceuseMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Ponceuse : machine d'un bloc, orientée, qui s'ouvre sur son menu.
 */
public class PonceuseBlock extends Block implements EntityBlock, Machine, Utilisable {
	/**
	 * Translatable key for the menu title.
	 */
	private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.ponceuse");

	/**
	 * Horizontal facing, kept in step by rotate and mirror below.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	/**
	 * Running flag; false by default and never set by this class.
	 */
	public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

	public PonceuseBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
		// Starts facing north and not running; both properties must be declared in the builder
		// below, or setting them throws.
		this.m_49959_(this.f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(EN_MARCHE, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
		// Registers facing and the running flag, giving 4 × 2 = 8 states.
		batisseur.m_61104_(FACING, EN_MARCHE);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext contexte) {
		// No space check is needed because the machine fills only its own cell. A player looking
		// east places it facing west.
		return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
	}

	@Override
	public RenderShape m_7514_(BlockState etat) {
		return RenderShape.MODEL;
	}

	// ---- Ouverture ----------------------------------------------------------

	protected InteractionResult useWithoutItem(BlockState etat, Level monde,
			BlockPos ou, Player joueur, BlockHitResult coup) {
		// A click uses the block's own position as both the anchor and the clicked cell.
		return ouvrirEn(monde, ou, joueur, ou);
	}

	@Override
	public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
			Player joueur, BlockPos cliquee) {
		// Clients open nothing; the server opens the screen only when a PonceuseBlockEntity sits
		// at the anchor.
		if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof PonceuseBlockEntity machine) {
			NetworkHooks.openScreen(
					(ServerPlayer) joueur,
					new MenuProvider() {
						@Override
						public Component m_5446_() {
							return TITRE;
						}

						@Override
						public AbstractContainerMenu m_7208_(int numero, Inventory poches, Player qui) {
							// The server-side menu wraps the block entity found above.
							return new PonceuseMenu(numero, poches, machine);
						}
					},
					ancrage);
		}
		// Success on the client, consume on the server, even when no menu opened.
		return InteractionResult.m_19078_(monde.m_5776_());
	}

	@Override
	public void m_6810_(BlockState etat, Level monde, BlockPos ou,
			BlockState remplacant, boolean bouge) {
		// A same-block replacement (only a state change) keeps the contents. Otherwise they drop
		// here, before super removes the block entity.
		if (!etat.m_60713_(remplacant.m_60734_()) && monde.m_7702_(ou) instanceof PonceuseBlockEntity machine) {
			machine.videSurLeSol(monde, ou);
		}
		super.m_6810_(etat, monde, ou, remplacant, bouge);
	}

	@Override
	public BlockState m_6843_(BlockState etat, Rotation rotation) {
		// Only facing is rotated; the running flag is kept.
		return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState etat, Mirror miroir) {
		// A mirror is applied as the rotation it induces on the current facing.
		return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
		return new PonceuseBlockEntity(ou, etat);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
			Level monde, BlockState etat, BlockEntityType<T> genre) {
		// The ticker exists only on the server and only for the ponceuse type, which makes the
		// cast below valid.
		if (monde.m_5776_() || genre != Atelier.PONCEUSE_BE.get()) {
			return null;
		}
		return (niveau, ou, quel, machine) ->
				PonceuseBlockEntity.tourner(niveau, ou, quel, (PonceuseBlockEntity) machine);
	}

	// Pont d'interaction : répartit le clic entre useItemOn et useWithoutItem.
	public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__,
			Player joueur__, InteractionHand main__, BlockHitResult vise__) {
		return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
				etat__, monde__, pos__, joueur__, main__, vise__);
	}

	protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__,
			Level monde__, BlockPos pos__, Player joueur__,
			InteractionHand main__, BlockHitResult vise__) {
		// No held item has a special effect; every item goes on to the default interaction.
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__,
			Level monde__, BlockPos pos__, Player joueur__,
			InteractionHand main__, BlockHitResult vise__) {
		// Public forward to the protected item handler.
		return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__);
	}

	public InteractionResult port$sansObjet(BlockState etat__, Level monde__,
			BlockPos pos__, Player joueur__, BlockHitResult vise__) {
		// Public forward to the protected empty-hand handler.
		return useWithoutItem(etat__, monde__, pos__, joueur__, vise__);
	}
}
