/*
 * Invisible filler cell of the oligomerization unit. Its block entity stores the controller
 * position that the controller sets at placement. A use without an item opens the controller's
 * screen through OligomerizationUnitBlock.ouvrir. Removal on the server breaks the controller, and
 * the controller's own removal then clears the other cells. Item uses go through the same
 * compatibility bridge as the controller.
 */
package com.pelvomex.gaz;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Une case de l'unité d'oligomérisation autour de son contrôleur : invisible,
 * elle ouvre l'écran du contrôleur et, cassée, emporte toute l'unité.
 */
public class OligomerizationUnitPartBlock extends Block implements EntityBlock, Utilisable {

    public OligomerizationUnitPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The block entity holds the controller position; the use and removal handlers both rely
        // on it.
        return new OligomerizationUnitPartBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Nothing is drawn for the part, because the controller's renderer draws the whole body.
        return RenderShape.INVISIBLE;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A part with no recorded controller opens nothing but still reports SUCCESS.
        if (level.m_7702_(pos) instanceof OligomerizationUnitPartBlockEntity part && part.getControllerPos() != null) {
            // The screen opens at the controller's position, so the menu binds to the controller's
            // block entity rather than the part's.
            return OligomerizationUnitBlock.ouvrir(level, part.getControllerPos(), player);
        }
        return InteractionResult.SUCCESS;
    }

    /** Une case cassée casse le contrôleur, qui retire les autres. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only the server reacts, and only when the part is replaced by a different block.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_()) {
            if (level.m_7702_(pos) instanceof OligomerizationUnitPartBlockEntity part && part.getControllerPos() != null
                    && level.m_8055_(part.getControllerPos()).m_60734_() instanceof OligomerizationUnitBlock) {
                // Breaking the controller runs its removal, which drops its contents and clears
                // the remaining cells.
                level.m_46961_(part.getControllerPos(), true);
            }
        }
        // Last, so the part's block entity is still readable above.
        super.m_6810_(state, level, pos, newState, moved);
    }

    // Ponts vers la couche de compatibilité 1.20.1
    @Override
    public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Both handlers and all arguments go to ItemInteractionResult.utiliser, which picks
        // between them.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat__, monde__, pos__, joueur__, main__, vise__);
    }
    protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Holding an item adds no behaviour; the answer is always
        // PASS_TO_DEFAULT_BLOCK_INTERACTION.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    /**
     * These public methods forward to the protected handlers with unchanged arguments.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) { return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__); }
    public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, BlockHitResult vise__) { return useWithoutItem(etat__, monde__, pos__, joueur__, vise__); }
}
