/*
 * Defines a 3-wide, 4-tall, 2-deep machine block whose anchor, at the bottom centre of the front
 * row, carries the block entity and model; the other 23 cells become shells linked to it.
 * Placement, shell creation and removal use the footprint offsets after tourner rotates them by
 * FACING through autresCases. versMonde applies the same rotation to fractional positions for the
 * client particles. Empty-hand clicks open the machine through its block entity, and useItemOn
 * delegates to utiliserEn for a fluid exchange. A server-only ticker drives
 * GenerateurBlockEntity.tourner, and ALLUME gates the client-side effects.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.GenerateurBlockEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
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

/**
 * Le Generateur : 3 de large, 4 de haut et 2 de profondeur. L'ancre (en bas,
 * au centre de la premiere rangee) porte le modele, les autres cases sont des
 * coquilles rattachees a l'ancre (clic n'importe ou => menu).
 */
public class GenerateurBlock extends Block implements EntityBlock, Machine, Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty ALLUME = BlockStateProperties.f_61443_;
    /**
     * animateTick reads ALLUME; this file only registers OUVERT and defaults it to false.
     */
    public static final BooleanProperty OUVERT = BlockStateProperties.f_61446_;

    /**
     * Encombrement hors ancre, en decalages (est, haut, sur) tournes selon
     * l'orientation : 3 de large, 4 de haut, 2 de profondeur.
     */
    private static final int[][] CASES = cases();

    /**
     * Enumerates height 0..3, depth 0..1 and width -1..1, giving 24 cells. It skips the anchor's
     * own (0, 0, 0), so 23 offsets remain, starting with (-1, 0, 0), (1, 0, 0), (-1, 0, 1).
     */
    private static int[][] cases() {
        List<int[]> liste = new ArrayList<>();
        for (int haut = 0; haut < 4; haut++) {
            for (int sur = 0; sur < 2; sur++) {
                for (int est = -1; est <= 1; est++) {
                    if (est == 0 && haut == 0 && sur == 0) {
                        continue;
                    }
                    liste.add(new int[]{est, haut, sur});
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    public GenerateurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Default state faces NORTH, unlit and closed; setting these three values relies on their
        // registration in m_7926_.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ALLUME, false)
                .m_61124_(OUVERT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, ALLUME, OUVERT);
    }

    /** Tourne un decalage (est, haut, sur) selon l'orientation de l'ancre. */
    private static BlockPos tourner(int est, int haut, int sur, Direction vers) {
        // Rotation with NORTH as identity and height untouched: (1, 3, 1) becomes (-1, 3, 1) for
        // EAST, (-1, 3, -1) for SOUTH and (1, 3, -1) for WEST.
        return switch (vers) {
            case EAST -> new BlockPos(-sur, haut, est);
            case SOUTH -> new BlockPos(-est, haut, -sur);
            case WEST -> new BlockPos(sur, haut, -est);
            default -> new BlockPos(est, haut, sur);
        };
    }

    /** Les cases hors ancre occupees par la machine. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is treated as NORTH.
        Direction vers = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], vers));
        }
        return cases;
    }

    /**
     * Convertit une position locale en coordonnees monde. x/y/z sont exprimes
     * en cases depuis le coin de l'ancre ; x et z sont tournes autour du
     * centre de l'ancre selon son orientation.
     */
    public static net.minecraft.world.phys.Vec3 versMonde(BlockPos ancrage, BlockState etat,
            double x, double y, double z) {
        Direction vers = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // Local x and z are shifted to the anchor's centre so that rotation pivots there, not on
        // the block corner.
        double rx = x - 0.5;
        double rz = z - 0.5;
        double ex;
        double ez;
        // Same rotation as tourner, applied to fractional offsets.
        switch (vers) {
            case EAST -> { ex = -rz; ez = rx; }
            case SOUTH -> { ex = -rx; ez = -rz; }
            case WEST -> { ex = rz; ez = -rx; }
            default -> { ex = rx; ez = rz; }
        }
        // Example: facing EAST with x = 1.5 and z = 0.5 gives rx = 1 and rz = 0, so ex = 0 and ez
        // = 1. The result is the anchor's x + 0.5 and z + 1.5, matching tourner, which sends east
        // offsets to +z.
        return new net.minecraft.world.phys.Vec3(
                ancrage.m_123341_() + 0.5 + ex, ancrage.m_123342_() + y, ancrage.m_123343_() + 0.5 + ez);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext contexte) {
        // On se tourne vers le joueur.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // Any blocked footprint cell cancels the placement.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are placed on the server only; flag 3 below propagates them to clients.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            // Links only after the shell exists; a cell without a shell entity stays unlinked.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Only a real block change drops contents and clears shells; state-only updates such as
        // ALLUME or OUVERT keep them.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof GenerateurBlockEntity generateur) {
                generateur.videSurLeSol(monde, ou);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Cells no longer holding a shell are left untouched.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        // super runs last so the block entity was still available to drop its contents.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring becomes the equivalent rotation of the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new GenerateurBlockEntity(ou, etat);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Server only and only for the generator's entity type, which the cast below depends on.
        if (monde.m_5776_() || genre != Atelier.GENERATEUR_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, generateur) -> GenerateurBlockEntity.tourner(
                niveau, ou, quel, (GenerateurBlockEntity) generateur);
    }

    /** Clic droit sans objet : ouvre le menu. */
    protected net.minecraft.world.InteractionResult useWithoutItem(
            BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        // The clicked position is used directly as the anchor.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde,
                                              BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // State and hit are ignored; the clicked position stands in as the anchor for the fluid
        // exchange.
        return utiliserEn(objet, monde, ou, joueur, main);
    }

    /** Clic droit sur l'ossature ou une coquille : ouvre le menu. */
    @SuppressWarnings("deprecation")
    @Override
    public net.minecraft.world.InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
                                                          Player joueur, BlockPos cliquee) {
        // The client only reports success; opening happens on the server through the block entity.
        if (monde.m_5776_()) {
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        if (monde.m_7702_(ancrage) instanceof GenerateurBlockEntity generateur) {
            generateur.ouvrir(joueur);
        }
        // Consumed even when no generator entity is found at the anchor.
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    /** Clic avec un objet : echange de fluide avec la machine. */
    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage,
                                            Player joueur, InteractionHand main) {
        // The null side asks for the handler without a specific face.
        if (net.minecraftforge.fluids.FluidUtil.interactWithFluidHandler(joueur, main, monde, ancrage, null)) {
            // The exchange happened, so the result is reported according to the logical side.
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        // No exchange took place, so the click is passed on.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Effets du cote client quand le generateur est allume : particules pres
     * de la base, flammes et fumee au sommet, son occasionnel. Purement
     * cosmetique.
     */
    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou,
                          net.minecraft.util.RandomSource hasard) {
        // Nothing is shown while ALLUME is false.
        if (!etat.m_61143_(ALLUME)) {
            return;
        }
        // Particules montantes pres de la base.
        for (int i = 0; i < 3; i++) {
            // Three particles per call, at height 0.3 and spread over local x 0.3..1.7 and z
            // 0.1..1.4, rising at 0.015..0.035.
            net.minecraft.world.phys.Vec3 p = versMonde(ou, etat,
                    0.3 + hasard.m_188500_() * 1.4, 0.3,
                    0.1 + hasard.m_188500_() * 1.3);
            monde.m_7106_(hasard.m_188499_() ? ParticleTypes.f_123744_ : ParticleTypes.f_175834_,
                    p.f_82479_, p.f_82480_, p.f_82481_, 0.0, 0.015 + hasard.m_188500_() * 0.02, 0.0);
        }
        // Flammes au sommet de la machine.
        for (int i = 0; i < 2; i++) {
            // Two particles per call near the local point (-0.72, 4.04, 1.53), each jittered by at
            // most 0.07. Facing NORTH, that point is one column west and one row south of the
            // anchor, just above the machine's top at height 4. They rise at 0.07..0.10.
            net.minecraft.world.phys.Vec3 c = versMonde(ou, etat,
                    -0.72 + (hasard.m_188500_() - 0.5) * 0.14, 4.04,
                    1.53 + (hasard.m_188500_() - 0.5) * 0.14);
            monde.m_7106_(ParticleTypes.f_123755_, c.f_82479_, c.f_82480_, c.f_82481_, 0.0,
                    0.07 + hasard.m_188500_() * 0.03, 0.0);
        }
        // One time in three, a single extra particle is emitted at the unjittered top point
        // through the overload with a boolean flag.
        if (hasard.m_188503_(3) == 0) {
            net.minecraft.world.phys.Vec3 c = versMonde(ou, etat, -0.72, 4.04, 1.53);
            monde.m_6485_(ParticleTypes.f_123777_, true, c.f_82479_, c.f_82480_, c.f_82481_, 0.0, 0.05, 0.0);
        }
        // One time in forty, a sound plays at the anchor's centre rather than at the top, at
        // volume 0.8 and pitch 1.0, with no distance delay.
        if (hasard.m_188503_(40) == 0) {
            monde.m_7785_(ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5,
                    SoundEvents.f_11907_, net.minecraft.sounds.SoundSource.BLOCKS,
                    0.8F, 1.0F, false);
        }
    }

    /** Aiguille le clic vers useItemOn ou useWithoutItem. */
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
            InteractionHand main, BlockHitResult coup) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, coup);
    }

    /**
     * Public forwarders to the protected handlers, with arguments unchanged.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
            BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
