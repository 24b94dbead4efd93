/*
 * Defines a low, oriented press whose work stage is stored in the block state as an integer from 0
 * to 4. Its outline is a slab 9 pixels high in every state. Placement turns it to face the player,
 * and a click opens its menu on the server through ouvrirEn. When another block replaces it, the
 * contents drop before the block entity is removed. On the server, each tick forwards to
 * PresseAMoulesBlockEntity.tourner.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.menu.PresseAMoulesMenu;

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
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * La presse à moules : un bloc bas, orienté, dont l'étape de travail se lit dans son état.
 */
public class PresseAMoulesBlock extends Block implements EntityBlock, Machine, Utilisable {

	/**
	 * Translatable key for the menu title.
	 */
	private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.presse_a_moules");

	/** Orientation horizontale. */
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

	/** Étapes de la presse, reflétées dans l'état du bloc. */
	public static final int ETEINTE = 0;
	public static final int AU_REPOS = 1;
	public static final int SERRAGE = 2;
	public static final int CHAUFFE = 3;
	public static final int DEMOULAGE = 4;
	/**
	 * The property accepts exactly 0 through 4, the range from ETEINTE to DEMOULAGE, and setting
	 * any other value throws. A new stage would need a constant within this range or a raised
	 * upper bound.
	 */
	public static final IntegerProperty ETAPE = IntegerProperty.m_61631_("etape", ETEINTE, DEMOULAGE);

	/** Corps de 16×9×16 pixels. */
	private static final VoxelShape FORME = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 9.0, 16.0);

	public PresseAMoulesBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
		// Starts facing north at stage 0 (off); both properties must be declared in the builder
		// below, or setting them throws.
		this.m_49959_(this.f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(ETAPE, ETEINTE));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
		// Registers facing and stage, giving 4 facings × 5 stages = 20 states.
		batisseur.m_61104_(FACING, ETAPE);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext contexte) {
		// On pose la machine tournée vers le joueur.
		return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
	}

	@Override
	public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
		// The same shape is returned for every facing, stage and context. Its height is 9/16 =
		// 0.5625 of a block.
		return FORME;
	}

	@Override
	public RenderShape m_7514_(BlockState etat) {
		// Drawn from the block model, not by a block entity renderer.
		return RenderShape.MODEL;
	}

	// ---- Ouverture ----------------------------------------------------------

	protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
			Player joueur, BlockHitResult coup) {
		// A click uses the press's own position as both the anchor and the clicked cell.
		return ouvrirEn(monde, ou, joueur, ou);
	}

	@Override
	public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
		// Clients open nothing; the server opens the screen only if a PresseAMoulesBlockEntity is
		// at the anchor.
		if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof PresseAMoulesBlockEntity machine) {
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
					return new PresseAMoulesMenu(numero, poches, machine);
				}
			},
					ancrage);
		}
		// Success on the client, consume on the server, even when no menu opened.
		return InteractionResult.m_19078_(monde.m_5776_());
	}

	// ---- Cycle de vie -------------------------------------------------------

	/** Quand la presse est retirée, son contenu tombe au sol. */
	@Override
	public void m_6810_(BlockState etat, Level monde, BlockPos ou,
			BlockState remplacant, boolean bouge) {
		// A change of stage or facing keeps the same block and skips this step; only a different
		// block drops the contents.
		if (!etat.m_60713_(remplacant.m_60734_())) {
			if (monde.m_7702_(ou) instanceof PresseAMoulesBlockEntity machine) {
				// Must run before the super call, which removes the block entity once the block
				// changes.
				machine.videSurLeSol(monde, ou);
			}
		}
		super.m_6810_(etat, monde, ou, remplacant, bouge);
	}

	@Override
	public BlockState m_6843_(BlockState etat, Rotation rotation) {
		// Only facing is rotated; the current stage is kept.
		return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState etat, Mirror miroir) {
		// A mirror is applied as the rotation it induces on the current facing.
		return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
	}

	// ---- BlockEntity & tournage --------------------------------------------

	@Override
	public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
		// Each placed press gets its own block entity, built with its position and state.
		return new PresseAMoulesBlockEntity(ou, etat);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
		// Clients and other block entity types get no ticker, and the type check makes the cast
		// below valid.
		if (monde.m_5776_() || genre != Atelier.PRESSE_A_MOULES_BE.get()) {
			return null;
		}
		return (niveau, ou, quel, machine) -> PresseAMoulesBlockEntity.tourner(niveau, ou, quel, (PresseAMoulesBlockEntity) machine);
	}

	// Pont d'interaction : répartit le clic entre useItemOn et useWithoutItem.
	public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
		return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat__, monde__, pos__, joueur__, main__, vise__);
	}

	protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
		// No held item has a special effect; every item goes on to the default interaction.
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
		// Public forward to the protected item handler.
		return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__);
	}

	public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, BlockHitResult vise__) {
		// Public forward to the protected empty-hand handler.
		return useWithoutItem(etat__, monde__, pos__, joueur__, vise__);
	}
}
