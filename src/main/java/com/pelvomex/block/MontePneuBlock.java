/*
 * Defines a three-block-tall machine: the bottom block holds the block entity, and the two cells
 * above it are filled with shell blocks that point back to it. Placement first checks that both
 * upper cells are replaceable. Then, on the server, it fills them with shells and records the base
 * position in each. A click on the base opens its menu through ouvrirEn on the server, and
 * removing the base drops its contents and deletes any shells still present. Ticking runs only on
 * the server and forwards to the block entity's static tourner.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.menu.MontePneuMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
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
 * Monte-pneu : trois cases de haut. La base porte le BlockEntity et s'ouvre ;
 * les deux cases du dessus sont des coquilles qui dépendent d'elle.
 */
public class MontePneuBlock extends Block implements EntityBlock, Machine, Utilisable {
	/**
	 * Translatable title for the menu screen; each client resolves the key from its own language
	 * files.
	 */
	private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.monte_pneu");

	/**
	 * Horizontal facing, taken from the player when placed and kept in step by rotate and mirror
	 * below.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	/**
	 * Running flag; it starts false in the default state and is never set by this class.
	 */
	public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

	// Deux cases au-dessus de la base.
	private static final int[][] CASES = {{0, 1, 0}, {0, 2, 0}};

	/**
	 * Turns the offset table into absolute positions, in table order. An anchor at (10, 64, -3)
	 * yields (10, 65, -3) then (10, 66, -3). A new array is built on each call.
	 */
	public static BlockPos[] autresCases(BlockPos ancrage) {
		BlockPos[] cases = new BlockPos[CASES.length];
		for (int i = 0; i < CASES.length; i++) {
			cases[i] = ancrage.m_7918_(CASES[i][0], CASES[i][1], CASES[i][2]);
		}
		return cases;
	}

	public MontePneuBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
		// Both properties must also be declared in the builder below, since setting an undeclared
		// property throws.
		this.m_49959_(this.f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(EN_MARCHE, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
		batisseur.m_61104_(FACING, EN_MARCHE);
	}

	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext contexte) {
		// Les cases du dessus doivent être libres.
		for (BlockPos autre : autresCases(contexte.m_8083_())) {
			// A non-replaceable block in either upper cell returns null, which cancels the
			// placement. For example, stone two cells up blocks it even when the cell just above
			// is air.
			if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
				return null;
			}
		}
		// Facing is the reverse of the player's horizontal direction, so a player looking north
		// gets a machine facing south, toward them.
		return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
	}

	@Override
	public void m_6402_(Level monde, BlockPos ou, BlockState etat,
			LivingEntity poseur, ItemStack objet) {
		super.m_6402_(monde, ou, etat, poseur, objet);
		// Shells are only placed on the server; clients receive them through the block updates.
		if (monde.m_5776_()) {
			return;
		}
		for (BlockPos autre : autresCases(ou)) {
			// Flag 3 notifies neighbours and sends the change to clients. The shell's block entity
			// exists only after this call, so the lookup must follow it.
			monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
			if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
				// Each shell stores the base position, which ties it back to this anchor.
				coquille.dependDe(ou);
			}
		}
	}

	@Override
	public RenderShape m_7514_(BlockState etat) {
		return RenderShape.MODEL;
	}

	// ---- Ouverture ----------------------------------------------------------

	protected InteractionResult useWithoutItem(BlockState etat, Level monde,
			BlockPos ou, Player joueur, BlockHitResult coup) {
		// A click on the base passes its own position as both the anchor and the clicked cell.
		return ouvrirEn(monde, ou, joueur, ou);
	}

	@Override
	public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
			Player joueur, BlockPos cliquee) {
		// Clients open nothing; the server opens the screen only if the anchor still holds a
		// MontePneuBlockEntity.
		if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof MontePneuBlockEntity machine) {
			NetworkHooks.openScreen(
					(ServerPlayer) joueur,
					new MenuProvider() {
						@Override
						public Component m_5446_() {
							return TITRE;
						}

						@Override
						public AbstractContainerMenu m_7208_(int numero, Inventory poches, Player qui) {
							// The server-side menu wraps the same block entity instance found
							// above.
							return new MontePneuMenu(numero, poches, machine);
						}
					},
					ancrage);
		}
		// Returns success on the client and consume on the server, whether or not a menu was
		// opened.
		return InteractionResult.m_19078_(monde.m_5776_());
	}

	@Override
	public void m_6810_(BlockState etat, Level monde, BlockPos ou,
			BlockState remplacant, boolean bouge) {
		// Replacing the block with itself (only facing or the running flag changed) skips the
		// cleanup, so contents and shells stay.
		if (!etat.m_60713_(remplacant.m_60734_())) {
			if (monde.m_7702_(ou) instanceof MontePneuBlockEntity machine) {
				// Contents are dropped before the super call, which removes the block entity once
				// the block changes.
				machine.videSurLeSol(monde, ou);
			}
			for (BlockPos autre : autresCases(ou)) {
				// Only cells still holding a shell are cleared, so a block that has since replaced
				// a shell is left alone.
				if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
					monde.m_7471_(autre, false);
				}
			}
		}
		super.m_6810_(etat, monde, ou, remplacant, bouge);
	}

	@Override
	public BlockState m_6843_(BlockState etat, Rotation rotation) {
		// Only facing is rotated; the running flag is carried over unchanged.
		return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState etat, Mirror miroir) {
		// A mirror is applied as the rotation it induces on the current facing.
		return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
		return new MontePneuBlockEntity(ou, etat);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
			Level monde, BlockState etat, BlockEntityType<T> genre) {
		// Clients and other block entity types get no ticker, and the type check makes the cast
		// below valid.
		if (monde.m_5776_() || genre != Atelier.MONTE_PNEU_BE.get()) {
			return null;
		}
		return (niveau, ou, quel, machine) ->
				MontePneuBlockEntity.tourner(niveau, ou, quel, (MontePneuBlockEntity) machine);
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
		// No held item has a special effect; every item is passed on to the default interaction.
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__,
			Level monde__, BlockPos pos__, Player joueur__,
			InteractionHand main__, BlockHitResult vise__) {
		// Public forward to the protected item handler with unchanged arguments.
		return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__);
	}

	public InteractionResult port$sansObjet(BlockState etat__, Level monde__,
			BlockPos pos__, Player joueur__, BlockHitResult vise__) {
		// Public forward to the protected empty-hand handler.
		return useWithoutItem(etat__, monde__, pos__, joueur__, vise__);
	}
}
