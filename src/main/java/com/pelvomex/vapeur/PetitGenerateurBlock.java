/*
 * A facing block that looks for a propeller to drive it, with a server-side ticker that hands each
 * tick to PetitGenerateurBlockEntity.tourner. Placement prefers to face an adjacent propeller
 * lying on the same axis, because the block entity only looks one block ahead in FACING. EN_MARCHE
 * is kept up to date by the block entity, and an empty-hand use reports it to the player together
 * with the stored energy. The interaction handlers are wired to both the usual use entry point and
 * the two port$ methods, so every route reaches the same code.
 */
package com.pelvomex.vapeur;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le petit générateur : il produit de l'énergie tant que l'hélice voisine,
 * dans le même axe, tourne.
 */
public class PetitGenerateurBlock extends BaseEntityBlock
        implements Utilisable {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Set only by PetitGenerateurBlockEntity.tourner; the status message reads it rather than
     * checking the propeller again.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /**
     * One box for every facing: 1.5 to 14.5 in X, 0 to 15.5 in height, 1.5 to 15 in Z.
     */
    private static final VoxelShape FORME =
            Block.m_49796_(1.5, 0, 1.5, 14.5, 15.5, 15);

    public PetitGenerateurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // A new block faces north and is shown stopped until its first tick.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext contexte) {
        // Se tourne vers une hélice voisine dans le même axe, sinon vers le joueur.
        for (Direction cote : Direction.Plane.HORIZONTAL) {
            BlockState voisin = contexte.m_43725_()
                    .m_8055_(contexte.m_8083_().m_121945_(cote));
            if (voisin.m_60713_(com.pelvomex.vapeur.Vapeur.HELICE.get())
                    && voisin.m_61143_(HeliceBlock.FACING).m_122434_() == cote.m_122434_())
                return m_49966_().m_61124_(FACING, cote);
        }
        // With no matching propeller, the block faces the player, as the propeller does.
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat,
            BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        return FORME;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new PetitGenerateurBlockEntity(ou, etat);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client; EN_MARCHE reaches clients through block updates.
        return monde.m_5776_() ? null :
                m_152132_(genre, com.pelvomex.vapeur.Vapeur.PETIT_GENERATEUR_BE.get(),
                        (m, ou, e, generateur) -> generateur.tourner(m, ou, e));
    }

    /** Dit au joueur si le générateur marche, et ce qu'il a en réserve. */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult vise) {
        // The text is sent only on the server and shown above the hotbar; the running message
        // fills in FE_PAR_TICK and the current stock.
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof PetitGenerateurBlockEntity generateur)
            joueur.m_5661_(etat.m_61143_(EN_MARCHE)
                    ? Component.m_237110_("message.moreindustry_workshop.petit_generateur.marche",
                            new Object[]{PetitGenerateurBlockEntity.FE_PAR_TICK, generateur.stock()})
                    : Component.m_237115_("message.moreindustry_workshop.petit_generateur.arret"), true);
        // Gives success on the client and consume on the server.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /** Passe par la couche de portage : avec objet, puis sans objet. */
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde,
            BlockPos ou, Player joueur, InteractionHand main,
            BlockHitResult vise) {
        // Both handlers of this class are passed to the porting layer together with the call's
        // arguments.
        return ItemInteractionResult.utiliser(
                this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, vise);
    }

    protected ItemInteractionResult useItemOn(
            ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Never handles a held item itself; it always returns the pass value.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public ItemInteractionResult port$avecObjet(
            ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Both port$ entry points call the same protected handlers as the use method, so every
        // path behaves alike.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde,
            BlockPos ou, Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
