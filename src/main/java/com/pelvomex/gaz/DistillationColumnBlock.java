/*
 * Defines a directional machine block whose DistillationColumnBlockEntity holds the cartridges and
 * runs the column on each server tick. A use without an item arrives through the bridge method
 * m_6227_ at useWithoutItem, which on the server opens a DistillationColumnMenu bound to the live
 * column and writes the block position into the opening packet for the client-side menu. Replacing
 * the block with a different block drops the column's contents first. On the client the ticker
 * only feeds GazAmbiance.
 */
package com.pelvomex.gaz;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.gaz.client.GazAmbiance;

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
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Colonne de distillation : ouvre son écran, pose son orientation et relie sa
 * saisie à l'API Forge 1.20.1.
 */
public class DistillationColumnBlock extends Block implements EntityBlock, Utilisable {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final Component TITLE = Component.m_237115_("container.moreindustry_workshop.distillation_column");

    public DistillationColumnBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state starts facing NORTH; the placement method then replaces this with a facing
        // taken from the placing player.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be declared here, since the default state in the constructor and every
        // later state carry it.
        builder.m_61104_(FACING);
    }

    /** Le bloc regarde le joueur qui l'a posé. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring act only on FACING, so the column stays aligned when a structure
        // is turned or flipped.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed column gets its own block entity, which the screen, drop and ticker code all
        // find again with an instanceof check at the position.
        return new DistillationColumnBlockEntity(pos, state);
    }

    /** Côté serveur : ouvre l'écran en transmettant la position au client. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The screen opens only on the server. A missing block entity, or one of another type,
        // opens nothing, yet SUCCESS is still returned below.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof DistillationColumnBlockEntity column) {
            // The cast to ServerPlayer holds because of the server-side check above. The position
            // written into the extra buffer is what DistillationColumnMenu.resolve reads on the
            // client to find the same column.
            NetworkHooks.openScreen((ServerPlayer) player, new MenuProvider() {
                @Override public Component m_5446_() { return TITLE; }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    // The server menu is built on the live block entity, so its slot and values
                    // read the column directly.
                    return new DistillationColumnMenu(id, inventory, column);
                }
            }, buffer -> buffer.m_130064_(pos));
        }
        // SUCCESS is returned on both sides, including the client, which does nothing itself.
        return InteractionResult.SUCCESS;
    }

    /** Lâche les cartouches quand le bloc est remplacé par un autre. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The test compares blocks, not states, so a change that keeps this block, such as a new
        // FACING, neither drops the contents nor reaches super; only a real replacement does both.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof DistillationColumnBlockEntity column) {
                // Contents are dropped at the column's own position before super runs, while the
                // block entity can still be read.
                column.dropContents(stack -> m_49840_(level, pos, stack));
            }
            super.m_6810_(state, level, pos, newState, moved);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The ticker is chosen once per side: client ticks only drive ambient effects and server
        // ticks run the column. Both ignore block entities of another type.
        if (level.m_5776_()) {
            return (lvl, pos, st, be) -> {
                if (be instanceof DistillationColumnBlockEntity column) {
                    GazAmbiance.distillation(lvl, pos, column);
                }
            };
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof DistillationColumnBlockEntity column) {
                column.serverTick();
            }
        };
    }

    // Ponts vers la couche de compatibilité 1.20.1
    @Override
    public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Both handlers and all arguments go to ItemInteractionResult.utiliser, which decides
        // between them.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat__, monde__, pos__, joueur__, main__, vise__);
    }
    protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Holding an item adds no behaviour here: the answer is always
        // PASS_TO_DEFAULT_BLOCK_INTERACTION.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    /**
     * These public methods forward to the protected handlers with unchanged arguments.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) { return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__); }
    public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, BlockHitResult vise__) { return useWithoutItem(etat__, monde__, pos__, joueur__, vise__); }
}
