/*
 * Defines a multiblock milling machine filling a 3×3×2 volume, with the block entity in the anchor
 * cell. The other 17 cells come from an offset table rotated to the facing and are filled with
 * shells linked back to the anchor. Placement needs every shell cell to be replaceable, removal
 * drops the entity's contents and clears any remaining shells, and a server-only ticker drives the
 * entity. An empty-hand click either opens the menu or toggles the door, depending on the clicked
 * cell's local column once rotation is undone. Clicks with an item are passed on unhandled.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.menu.Fraiseuse5AxesMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
 * Fraiseuse 5 axes : machine multibloc 3×3×2 dont la case pivot porte l'entité ;
 * les autres cases ({@link #autresCases}) sont des coquilles. Un clic sur la rangée
 * locale x = -1 ouvre le menu, ailleurs il fait basculer la porte.
 */
public class Fraiseuse5AxesBlock extends Block implements EntityBlock, Machine, Utilisable {

  /**
   * Horizontal facing; both shell placement and the column test for clicks are computed from it.
   */
  public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
  public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
  /**
   * Door flag flipped by clicks outside the menu column; rewriting it keeps the same block, so
   * removal teardown is not triggered.
   */
  public static final BooleanProperty PORTE = BlockStateProperties.f_61446_;

  /**
   * Translatable title shown on the opened menu.
   */
  private static final Component TITRE =
      Component.m_237115_("container.moreindustry_workshop.fraiseuse_5_axes");

  /** Décalages (coords du modèle, face Nord) des 17 autres cases : le bloc 3×3×2, pivot exclu. */
  private static final int[][] CASES = batirLesCases();

  /** Balaye dx, dy, dz en sautant le pivot. */
  private static int[][] batirLesCases() {
    // 17 = 3 × 3 × 2 cells minus the anchor; the array size must match the number of entries the
    // loops produce.
    int[][] cases = new int[17][];
    int n = 0;
    // dx runs from -1 to 1 around the anchor, while dy and dz only grow from 0, so the anchor sits
    // in the bottom layer, on the dz = 0 edge, in the middle of the x span.
    for (int dx = -1; dx <= 1; dx++) {
      for (int dy = 0; dy <= 2; dy++) {
        for (int dz = 0; dz <= 1; dz++) {
          // Skips only (0, 0, 0), the anchor itself.
          if (dx != 0 || dy != 0 || dz != 0) {
            cases[n++] = new int[] {dx, dy, dz};
          }
        }
      }
    }
    return cases;
  }

  /**
   * The default state faces north, is not running and has the door closed.
   */
  public Fraiseuse5AxesBlock(BlockBehaviour.Properties proprietes) {
    super(proprietes);
    this.m_49959_(
        this.f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(EN_MARCHE, Boolean.FALSE)
            .m_61124_(PORTE, Boolean.FALSE));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
    batisseur.m_61104_(FACING, EN_MARCHE, PORTE);
  }

  /** Case d'origine (modèle, face Nord) tournée vers la face du bloc. */
  private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
    // Same vertical-axis rotation as the forge: for WEST the offset (1, 0, 1) becomes (1, 0, -1).
    return switch (face) {
      case SOUTH -> new BlockPos(-dx, dy, -dz);
      case EAST -> new BlockPos(-dz, dy, dx);
      case WEST -> new BlockPos(dz, dy, -dx);
      default -> new BlockPos(dx, dy, dz);
    };
  }

  /**
   * Colonne X locale (-1..1) d'un écart au pivot, l'orientation annulée : la rangée
   * x == -1 est celle qui ouvre le menu.
   */
  private static int caseLocaleX(BlockPos ecart, Direction face) {
    // Inverse of tourner for the x component. EAST moves dx into z, so the local column is the
    // offset's z. For example, facing EAST, a cell at anchor + (0, 1, -1) is in column -1 and
    // opens the menu.
    return switch (face) {
      case SOUTH -> -ecart.m_123341_();
      case EAST -> ecart.m_123343_();
      case WEST -> -ecart.m_123343_();
      default -> ecart.m_123341_();
    };
  }

  /** Les 17 autres cases du corps, selon l'orientation. */
  public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
    // Falls back to NORTH when the state has no FACING property.
    Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
    BlockPos[] cases = new BlockPos[CASES.length];
    for (int i = 0; i < CASES.length; i++) {
      cases[i] = ancrage.m_121955_(
          tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
    }
    return cases;
  }

  @Nullable
  @Override
  public BlockState m_5573_(BlockPlaceContext contexte) {
    // The machine faces opposite to the placer's horizontal look direction, that is, toward the
    // player.
    BlockState pose = this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    // Toutes les autres cases doivent être remplaçables, sinon pas de pose.
    for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
      // A single non-replaceable cell cancels placement, so no shell overwrites an existing block.
      if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
        return null;
      }
    }
    return pose;
  }

  @Override
  public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
    super.m_6402_(monde, ou, etat, poseur, objet);
    // Shells are written only on the server, and flag 3 below sends them to clients.
    if (monde.m_5776_()) {
      return;
    }
    for (BlockPos autre : autresCases(ou, etat)) {
      monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
      if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
        // A cell without a CoquilleBlockEntity is simply not linked.
        coquille.dependDe(ou);
      }
    }
  }

  @Override
  public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
    // Teardown runs only when the block becomes a different block; the door toggle in ouvrirEn
    // keeps the same block and so never reaches it.
    if (!etat.m_60713_(remplacant.m_60734_())) {
      if (monde.m_7702_(ou) instanceof Fraiseuse5AxesBlockEntity machine) {
        machine.videSurLeSol(monde, ou);
      }
      for (BlockPos autre : autresCases(ou, etat)) {
        if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
          // Only cells that still hold a shell are removed.
          monde.m_7471_(autre, false);
        }
      }
    }
    super.m_6810_(etat, monde, ou, remplacant, bouge);
  }

  // — Rotation / miroir —
  @Override
  public BlockState m_6843_(BlockState etat, Rotation rotation) {
    // Rotating FACING alone is enough, because the shell cells and click columns are derived from
    // it.
    return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
  }

  @Override
  public BlockState m_6943_(BlockState etat, Mirror miroir) {
    // The mirror is converted into the matching rotation for the current facing.
    return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
  }

  // — Rendu : modèle —
  @Override
  public RenderShape m_7514_(BlockState etat) {
    return RenderShape.MODEL;
  }

  // — Entité de bloc —
  @Override
  public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
    return new Fraiseuse5AxesBlockEntity(ou, etat);
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
      Level monde, BlockState etat, BlockEntityType<T> genre) {
    // No ticker on the client or for any other entity type; this check makes the cast in the
    // lambda hold.
    if (monde.m_5776_() || genre != Atelier.FRAISEUSE5_BE.get()) {
      return null;
    }
    return (niveau, ou, quel, machine) -> Fraiseuse5AxesBlockEntity.tourner(niveau, ou, quel, (Fraiseuse5AxesBlockEntity) machine);
  }

  // — Interaction : clic droit sur la rangée x = -1 = ouvrir la machine ;
  //   clic droit ailleurs = basculer la porte. —
  protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
    // A click on the anchor gives a zero offset and so column 0, which toggles the door rather
    // than opening the menu.
    return ouvrirEn(monde, ou, joueur, ou);
  }

  @Override
  public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
    BlockState etat = monde.m_8055_(ancrage);
    // When the anchor no longer holds this machine, the click passes without effect.
    if (!(etat.m_60734_() instanceof Fraiseuse5AxesBlock)) {
      return InteractionResult.PASS;
    }
    // The clicked cell's offset from the anchor is brought back to model coordinates; only column
    // -1 is the menu zone.
    boolean zoneDePose = caseLocaleX(cliquee.m_121996_(ancrage), etat.m_61143_(FACING)) == -1;
    if (!zoneDePose) {
      if (!monde.m_5776_()) {
        // The door is flipped on the server and written back with flag 3, so clients receive the
        // new state.
        boolean ouverte = !etat.m_61143_(PORTE);
        monde.m_7731_(ancrage, etat.m_61124_(PORTE, ouverte), 3);
        // A null player lets the sound reach every nearby client, including the one who clicked;
        // one sound is used for opening and another for closing.
        monde.m_5594_(null, ancrage, ouverte ? SoundEvents.f_12056_
            : SoundEvents.f_12055_, SoundSource.BLOCKS, 0.6f, 1.3f);
      }
      return InteractionResult.m_19078_(monde.m_5776_());
    }
    // The menu opens only on the server; openScreen also sends the anchor position to the client.
    if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof Fraiseuse5AxesBlockEntity machine) {
      NetworkHooks.openScreen((ServerPlayer) joueur,
          new SimpleMenuProvider((numero, poches, qui) -> new Fraiseuse5AxesMenu(numero, poches, machine), TITRE),
          ancrage);
    }
    return InteractionResult.m_19078_(monde.m_5776_());
  }

  @Override
  public InteractionResult m_6227_(BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, InteractionHand pMain, BlockHitResult pCoup) {
    return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, pEtat, pNiveau, pPos, pJoueur,
        pMain, pCoup);
  }

  // Avec un objet : on laisse l'interaction par défaut du bloc.
  protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur,
                                                InteractionHand main, BlockHitResult coup) {
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  /**
   * Public entry points that expose the protected handlers unchanged.
   */
  public ItemInteractionResult port$avecObjet(ItemStack pObjet, BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, InteractionHand pMain, BlockHitResult pCoup) {
    return useItemOn(pObjet, pEtat, pNiveau, pPos, pJoueur, pMain, pCoup);
  }

  public InteractionResult port$sansObjet(BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, BlockHitResult pCoup) {
    return useWithoutItem(pEtat, pNiveau, pPos, pJoueur, pCoup);
  }
}
