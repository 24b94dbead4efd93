/*
 * Defines a multiblock forge. The anchor cell holds the block entity, and four other cells come
 * from a north-facing offset table rotated to the block's facing. Those cells are filled with
 * shell blocks linked back to the anchor. Placement is refused unless every shell cell is
 * replaceable; on the server, placing fills the shells, and removal drops the entity's contents
 * and clears any shells still present. A click with an item tries a fluid exchange, an empty-hand
 * click opens the entity, and a server-only ticker drives it. A static routine spawns bath
 * particles plus effects for the casting and quenching phases.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.ForgeBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidUtil;

import org.joml.Vector3f;

/**
 * Forge : machine multibloc dont la case pivot porte l'entité ; les autres cases
 * ({@link #autresCases}) sont des coquilles qui dépendent du pivot.
 */
public class ForgeBlock extends Block implements EntityBlock, Machine, Utilisable {

  /**
   * Horizontal facing; shell positions are always derived from it, so changing it changes which
   * cells are expected to hold shells.
   */
  public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
  /** Le four chauffe. */
  public static final BooleanProperty CHAUDE = BlockStateProperties.f_61443_;

  /** Décalages (coords du modèle, face Nord) des autres cases. */
  private static final int[][] CASES = {
      {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 2, 0} };

  /**
   * The default state faces north and is not heating; both properties must also be registered in
   * the state definition below, or setting them here would throw.
   */
  public ForgeBlock(BlockBehaviour.Properties proprietes) {
    super(proprietes);
    this.m_49959_(
        this.f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(CHAUDE, Boolean.FALSE));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
    batisseur.m_61104_(FACING, CHAUDE);
  }

  /** Case d'origine (modèle, face Nord) tournée vers la face du bloc. */
  private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
    // Rotates about the vertical axis only and keeps dy unchanged. For EAST the table offset (1,
    // 0, 0) becomes (0, 0, 1), and for SOUTH it becomes (-1, 0, 0); NORTH and any other face keep
    // the offset as is.
    return switch (face) {
      case SOUTH -> new BlockPos(-dx, dy, -dz);
      case EAST -> new BlockPos(-dz, dy, dx);
      case WEST -> new BlockPos(dz, dy, -dx);
      default -> new BlockPos(dx, dy, dz);
    };
  }

  /** Les autres cases du corps, selon l'orientation. */
  public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
    // Falls back to NORTH when the state has no FACING property, so a state from another block
    // still yields positions instead of throwing.
    Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
    // The result keeps the order of the offset table, one world position per entry.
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
    // The forge faces opposite to the placer's horizontal look direction, that is, toward the
    // player, and the shell check below uses this facing.
    BlockState pose = this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    // Toutes les autres cases doivent être remplaçables, sinon pas de pose.
    for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
      // A single non-replaceable cell aborts; returning null cancels placement, so shells are
      // never written over existing blocks.
      if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
        return null;
      }
    }
    return pose;
  }

  @Override
  public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
    super.m_6402_(monde, ou, etat, poseur, objet);
    // Shells are written only on the server; clients learn of them through the updates that flag 3
    // sends.
    if (monde.m_5776_()) {
      return;
    }
    for (BlockPos autre : autresCases(ou, etat)) {
      // Flag 3 updates neighbours and notifies clients; the shell's block entity exists only after
      // this call, which is why the link is made right after it.
      monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
      // If the cell holds no CoquilleBlockEntity, no link is made and the loop simply moves on.
      if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
        coquille.dependDe(ou);
      }
    }
  }

  @Override
  public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
    // Teardown runs only when the block becomes a different block; a state change such as toggling
    // CHAUDE keeps the same block and must neither drop the contents nor remove the shells.
    if (!etat.m_60713_(remplacant.m_60734_())) {
      if (monde.m_7702_(ou) instanceof ForgeBlockEntity forge) {
        // Contents are dropped here, before the super call at the end removes the block entity.
        forge.videSurLeSol(monde, ou);
      }
      for (BlockPos autre : autresCases(ou, etat)) {
        // Only cells that still hold a shell are cleared, so a block that has since taken a
        // shell's place is left alone.
        if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
          monde.m_7471_(autre, false);
        }
      }
    }
    super.m_6810_(etat, monde, ou, remplacant, bouge);
  }

  // — Rotation / miroir —
  @Override
  public BlockState m_6843_(BlockState etat, Rotation rotation) {
    // Rotating FACING alone is enough, because shell positions are recomputed from it every time.
    return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
  }

  @Override
  public BlockState m_6943_(BlockState etat, Mirror miroir) {
    // The mirror is converted into the rotation that matches the current facing, and that rotation
    // is applied through the state.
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
    return new ForgeBlockEntity(ou, etat);
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
      Level monde, BlockState etat, BlockEntityType<T> genre) {
    // There is no ticker on the client or for any other entity type; the type check is what makes
    // the cast in the lambda hold.
    if (monde.m_5776_() || genre != Atelier.FORGE_BE.get()) {
      return null;
    }
    return (niveau, ou, quel, forge) -> ForgeBlockEntity.tourner(niveau, ou, quel, (ForgeBlockEntity) forge);
  }

  // — Interaction : clic droit sans objet = ouvrir l'automate ; avec un objet =
  //   échange de fluide. —
  protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
    // The anchor position is passed as both the anchor and the clicked cell.
    return ouvrirEn(monde, ou, joueur, ou);
  }

  protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
      Player joueur, InteractionHand main, BlockHitResult coup) {
    return utiliserEn(objet, monde, ou, joueur, main);
  }

  // Clic droit sur une case : ouvre l'automate de la forge.
  @Override
  public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
    // Only the server opens the entity; the clicked cell plays no part in the outcome.
    if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof ForgeBlockEntity forge) {
      forge.ouvrir(joueur);
    }
    // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
    return InteractionResult.m_19078_(monde.m_5776_());
  }

  // Objet tenu : échange de fluide avec la forge par FluidUtil.
  @Override
  public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage, Player joueur, InteractionHand main) {
    // FluidUtil fills or drains the held container against the fluid handler at the anchor, with
    // no side given, and returns true only when fluid actually moved.
    boolean prise = FluidUtil.interactWithFluidHandler(joueur, main, monde, ancrage, null);
    // When nothing moved, the click is handed on to the default block interaction instead of being
    // consumed.
    return prise ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                 : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  // — Particules (client) : bain en chauffe, puis effets propres aux phases 1 et 3. —
  public static void particules(Level monde, BlockPos ou, BlockState etat, ForgeBlockEntity forge,
      RandomSource hasard) {
    // Le bain : poussières incandescentes, parfois d'autres particules et un son.
    if (forge.fer() > 0) {
      // Bath surface height in local body coordinates; dust is spawned between this height and
      // 3.0.
      double niveau = forge.niveauBain();
      // Une poussière sur trois tirages, dans un disque au-dessus du bain.
      for (int i = 0; i < (hasard.m_188503_(3) == 0 ? 1 : 0); i++) {
        // The loop bound is redrawn at every check, so this body runs at most once per call, with
        // one chance in three.
        double angle = hasard.m_188500_() * Math.PI * 2.0;
        // Taking the square root of a uniform draw spreads points evenly over the disc's area
        // rather than bunching them at the centre; the radius is at most 0.36.
        double rayon = Math.sqrt(hasard.m_188500_()) * 0.36;
        // With a bath level of 1.0, y falls in [1.0, 3.0).
        double y = niveau + hasard.m_188500_() * (3.0 - niveau);
        Vec3 p = GenerateurBlock.versMonde(ou, etat, 0.5 + Math.cos(angle) * rayon, y, 0.5 + Math.sin(angle) * rayon);
        // One draw sets both the start colour's green channel and the size: t = 0 gives an
        // orange-red dust of size 0.9, and t = 1 gives a yellower one of size 1.7; both fade
        // toward the same dark red.
        float t = hasard.m_188501_();
        monde.m_7106_(new DustColorTransitionOptions(
                new Vector3f(1.0f, 0.55f + t * 0.30f, 0.10f),
                new Vector3f(0.75f, 0.08f, 0.02f), 0.9f + t * 0.8f),
            p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
      }
      // One call in 14 spawns a particle just above the bath surface, within ±0.25 of the centre
      // on x and z.
      if (hasard.m_188503_(14) == 0) {
        Vec3 p = GenerateurBlock.versMonde(ou, etat,
            0.5 + (hasard.m_188500_() - 0.5) * 0.5, niveau + 0.05,
            0.5 + (hasard.m_188500_() - 0.5) * 0.5);
        monde.m_7106_(ParticleTypes.f_123756_, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
      }
      // One call in 16 spawns a particle at local height 2.4, within ±0.35 of the centre, with an
      // upward speed of 0.03.
      if (hasard.m_188503_(16) == 0) {
        Vec3 p = GenerateurBlock.versMonde(ou, etat,
            0.5 + (hasard.m_188500_() - 0.5) * 0.7, 2.4,
            0.5 + (hasard.m_188500_() - 0.5) * 0.7);
        monde.m_7106_(ParticleTypes.f_175834_, p.f_82479_, p.f_82480_, p.f_82481_,
            0, 0.03, 0);
      }
      // One call in 60 plays a local sound two blocks above the anchor, with pitch between 0.8 and
      // 1.1; the final false means it plays without distance delay.
      if (hasard.m_188503_(60) == 0) {
        monde.m_7785_(ou.m_123341_() + 0.5, ou.m_123342_() + 2.0, ou.m_123343_() + 0.5,
            SoundEvents.f_12030_,
            SoundSource.BLOCKS, 0.4f, 0.8f + hasard.m_188501_() * 0.3f, false);
      }
    }
    // Phase 1 : filet incandescent au-dessus du lingot en cours.
    float avance = forge.avanceVue(0f);
    // Progress is read with a partial tick of 0 and drives both phase branches below.
    if (forge.phase() == ForgeBlockEntity.COULEE) {
      // Index of the ingot being cast: progress divided by the ticks per ingot, truncated and
      // capped at 3, so it never goes above the fourth LINGOTS_Z entry. For example, 2.5 ingot
      // durations gives index 2.
      int i = Math.min(3, (int) (avance / ForgeBlockEntity.TICKS_PAR_LINGOT));
      // Local x 1.72 and y 0.489 are fixed; only z follows the current ingot.
      Vec3 p = GenerateurBlock.versMonde(ou, etat, 1.72f, 0.489f, ForgeBlockEntity.LINGOTS_Z[i]);
      // Two small dusts per call start within ±0.05 of that point and rise with speed 0.08.
      for (int k = 0; k < 2; k++) {
        monde.m_7106_(new DustParticleOptions(
                new Vector3f(1.0f, 0.55f + hasard.m_188501_() * 0.35f, 0.10f), 0.6f),
            p.f_82479_ + (hasard.m_188500_() - 0.5) * 0.1, p.f_82480_, p.f_82481_ + (hasard.m_188500_() - 0.5) * 0.1,
            0, 0.08, 0);
      }
      // One call in three adds a particle with a small random sideways drift.
      if (hasard.m_188503_(3) == 0) {
        monde.m_7106_(ParticleTypes.f_175834_, p.f_82479_, p.f_82480_, p.f_82481_,
            (hasard.m_188500_() - 0.5) * 0.03, 0.04, (hasard.m_188500_() - 0.5) * 0.03);
      }
    }
    // Phase 3 : particules selon l'avancée relative (sur 60 ticks).
    else if (forge.phase() == ForgeBlockEntity.TREMPE) {
      // Relative quench progress; the windows below are fractions of DUREE_TREMPE.
      float t = avance / ForgeBlockEntity.DUREE_TREMPE;
      // Between 48% and 95%, three particles per call rise from a rectangle at local height 0.38.
      // At t = 0.5 both windows fire, giving seven particles in that call.
      if (t > 0.48f && t < 0.95f) {
        for (int k = 0; k < 3; k++) {
          Vec3 p = GenerateurBlock.versMonde(ou, etat, 1.52 + hasard.m_188500_() * 0.40,
              0.38, 0.18 + hasard.m_188500_() * 0.64);
          monde.m_7106_(ParticleTypes.f_123796_,
              p.f_82479_, p.f_82480_, p.f_82481_, 0, 0.05 + hasard.m_188500_() * 0.05, 0);
        }
      }
      // The narrower window from 48% to 58% adds four particles at local height 0.36 with an
      // upward speed of 0.1.
      if (t > 0.48f && t < 0.58f) {
        for (int k = 0; k < 4; k++) {
          Vec3 p = GenerateurBlock.versMonde(ou, etat, 1.60 + hasard.m_188500_() * 0.25,
              0.360, 0.30 + hasard.m_188500_() * 0.40);
          monde.m_7106_(ParticleTypes.f_123769_, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0.1, 0);
        }
      }
    }
  }

  @Override
  public InteractionResult m_6227_(BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, InteractionHand pMain, BlockHitResult pCoup) {
    // Passes both the item handler and the empty-hand handler to ItemInteractionResult.utiliser,
    // together with the click details.
    return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, pEtat, pNiveau, pPos, pJoueur,
        pMain, pCoup);
  }

  /**
   * Public entry point that exposes the protected item handler unchanged.
   */
  public ItemInteractionResult port$avecObjet(ItemStack pObjet, BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, InteractionHand pMain, BlockHitResult pCoup) {
    return useItemOn(pObjet, pEtat, pNiveau, pPos, pJoueur, pMain, pCoup);
  }

  /**
   * Public entry point that exposes the protected empty-hand handler unchanged.
   */
  public InteractionResult port$sansObjet(BlockState pEtat, Level pNiveau, BlockPos pPos, Player pJoueur, BlockHitResult pCoup) {
    return useWithoutItem(pEtat, pNiveau, pPos, pJoueur, pCoup);
  }
}
