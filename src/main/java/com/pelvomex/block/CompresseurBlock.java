/*
 * Implements a compressor that occupies four cells: the anchor block carries the block entity and
 * the facing, and three shell blocks fill the rest. autresCases and raccord turn a north-facing
 * layout into world positions for the current facing. Placement is refused unless all three cells
 * can be replaced. Once placed, the server fills them with shells that record the anchor, and it
 * removes them again when the anchor turns into another block. An empty-handed click unscrews the
 * bottle and a click with an accepted item screws one in, both addressed by the anchor position;
 * the block entity ticks on the server only.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CompresseurBlockEntity;
import com.pelvomex.block.entity.CoquilleBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Le compresseur : une machine sur quatre cases. Le bloc qui se pose (son
 * ancrage) porte l'entité et l'orientation ; ses trois voisines sont des
 * coquilles qui ne font que du volume.
 */
public class CompresseurBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Placement sets this opposite to the placer's horizontal facing, so the machine faces the
     * player.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** Le raccord, relatif à l'ancrage, pour un compresseur tourné au nord. */
    public static final Vec3 RACCORD = new Vec3(0.62945, 0.82812, 1.76250);

    /** Les trois autres cases, à tourner selon le cap ; l'ancrage est (0,0,0). */
    private static final int[][] CASES = {{0, 0, 1}, {0, 1, 0}, {0, 1, 1}};

    public CompresseurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(new Property[]{FACING, EN_MARCHE});
    }

    /** La case (dx, dy, dz) du modèle, tournée selon le cap. */
    private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Turns the north layout by quarter turns: (0,0,1) becomes (-1,0,0) for EAST, (0,0,-1) for
        // SOUTH and (1,0,0) for WEST; NORTH and any other value keep it unchanged.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Les autres cases de la machine, dans le monde. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING, such as one from another block, is treated as facing north.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /** Le raccord, dans le monde. */
    public static Vec3 raccord(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // Moves the offset so it is measured from the centre of the anchor cell before turning it:
        // x is 0.12945 and z is 1.2625.
        double x = RACCORD.f_82479_ - 0.5, z = RACCORD.f_82481_ - 0.5;
        double ex = switch (face) {
            case EAST -> -z;
            case SOUTH -> -x;
            case WEST -> z;
            default -> x;
        };
        double ez = switch (face) {
            case EAST -> x;
            case SOUTH -> -z;
            case WEST -> -x;
            default -> z;
        };
        // Height is not rotated. For example, EAST gives ex = -1.2625 and ez = 0.12945, so the
        // connector lies 0.7625 west of the anchor's edge.
        return new Vec3(ancrage.m_123341_() + 0.5 + ex, ancrage.m_123342_() + RACCORD.f_82480_,
                ancrage.m_123343_() + 0.5 + ez);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The three cells are checked for the facing that will actually be placed, not for a
        // north-facing machine.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // Returning null refuses the placement when any of the three cells cannot be replaced,
            // for example when one of them is solid stone.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_()) return null;
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are only placed on the server; the client relies on the resulting block updates.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), Block.f_152402_);
            // Each shell records the anchor position so it can refer back to the machine.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Shells are removed only when the anchor becomes a different block, not when just its
        // state changes, for example when EN_MARCHE toggles.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared, so a block that has since
                // replaced a shell is left alone.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) monde.m_7471_(autre, false);
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new CompresseurBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // There is no ticker on the client or for a block entity type other than the compressor's.
        if (monde.m_5776_() || genre != Atelier.COMPRESSEUR_BE.get()) return null;
        return (niveau, ou, quel, machine) ->
                CompresseurBlockEntity.tourner(niveau, ou, quel, (CompresseurBlockEntity) machine);
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        // When the compressor itself is clicked, the anchor and the clicked cell are the same
        // position.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return utiliserEn(objet, monde, ou, joueur, main);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Passes when there is no compressor entity at the anchor or no bottle to unscrew.
        if (!(monde.m_7702_(ancrage) instanceof CompresseurBlockEntity compresseur)
                || compresseur.bouteille().m_41619_()) {
            return InteractionResult.PASS;
        }
        if (!monde.m_5776_()) {
            ItemStack rendue = compresseur.devisser();
            // What the inventory does not take is dropped by the player.
            if (!joueur.m_150109_().m_36054_(rendue)) joueur.m_36176_(rendue, false);
            monde.m_5594_(null, ancrage, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.6f, 1.4f);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage, Player joueur, InteractionHand main) {
        if (!(monde.m_7702_(ancrage) instanceof CompresseurBlockEntity compresseur)
                || (!compresseur.bouteille().m_41619_() || !CompresseurBlockEntity.prendLeCo2(objet))) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // One item is consumed only if visser accepted it; the client reports success without
        // checking.
        if (!monde.m_5776_() && compresseur.visser(objet)) {
            Objets.consume(objet, 1, joueur);
            monde.m_5594_(null, ancrage, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.6f, 1.6f);
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    public static final Vec3 BOUTEILLE = new Vec3(1.12, 0, 1.50);

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
            InteractionHand main, BlockHitResult vise) {
        // Both interaction paths come into this block through here.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur,
                main, vise);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Port hook for a click with an item; it runs the same logic as useItemOn.
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur,
            BlockHitResult vise) {
        // Port hook for an empty-handed click; it runs the same logic as useWithoutItem.
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }

}
