/*
 * Runs a directional shredder block that owns a BiomassShredderBlockEntity and passes its work to
 * it. FACING is registered, set at placement and kept in step with rotation and mirroring. A
 * right-click enters m_6227_, which gives both handlers to ItemInteractionResult.utiliser. On the
 * server, the empty-hand path opens a BiomassShredderMenu on the entity at that position. Ticks go
 * to GazAmbiance on the client and to serverTick on the server, and replacing the block with a
 * different one drops the entity's contents.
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
 * Broyeur à biomasse : ouvre son écran, pose son orientation et relie sa
 * saisie à l'API Forge 1.20.1.
 */
public class BiomassShredderBlock extends Block implements EntityBlock, Utilisable {
    /**
     * Every facing stored in a state, whether at placement, rotation or mirroring, goes through
     * this property.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    private static final Component TITLE =
            Component.m_237115_("container.moreindustry_workshop.biomass_shredder");

    public BiomassShredderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Registered in m_7926_, FACING needs a default; NORTH is replaced as soon as placement
        // picks a direction.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /** Le bloc regarde le joueur qui l'a posé, comme le foyer vanillesque. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING differs from the default state: it is the placement context's direction
        // after m_122424_.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Maps the current facing through the rotation so the shredder's front turns with the
        // structure.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Turns the mirror into a rotation based on the current facing and applies it to the whole
        // state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // One entity per shredder; the menu, tickers and drop code find it again with instanceof
        // at this position.
        return new BiomassShredderBlockEntity(pos, state);
    }

    /** Côté serveur : ouvre l'écran en transmettant la position au client. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Skipped on the client and when the entity at pos is missing or of another type; SUCCESS
        // is returned either way.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof BiomassShredderBlockEntity shredder) {
            // The cast to ServerPlayer relies on m_5776_ being false; the trailing lambda puts pos
            // in the opening buffer, which the menu's resolve reads back on the client.
            NetworkHooks.openScreen((ServerPlayer) player, new MenuProvider() {
                @Override public Component m_5446_() { return TITLE; }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    return new BiomassShredderMenu(id, inventory, shredder);
                }
            }, buffer -> buffer.m_130064_(pos));
        }
        // Every branch and both sides return this, so the click counts as handled even with no
        // screen.
        return InteractionResult.SUCCESS;
    }

    /** Lâche le contenu quand le bloc est remplacé par un autre. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Comparing blocks rather than states means a FACING change alone keeps the items; only a
        // different block drops them and runs the parent removal, which is skipped otherwise.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof BiomassShredderBlockEntity shredder) {
                // Each stack handed out by the entity is spawned at pos through m_49840_.
                shredder.dropContents(stack -> m_49840_(level, pos, stack));
            }
            super.m_6810_(state, level, pos, newState, moved);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The side is fixed when the ticker is created: client ticks feed GazAmbiance, server
        // ticks advance the entity through serverTick.
        if (level.m_5776_()) {
            return (lvl, pos, st, be) -> {
                // The type argument is never checked, so this instanceof is what filters out other
                // entities.
                if (be instanceof BiomassShredderBlockEntity shredder) {
                    GazAmbiance.shredder(lvl, pos, st, shredder);
                }
            };
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof BiomassShredderBlockEntity shredder) {
                shredder.serverTick();
            }
        };
    }

    // Ponts vers la couche de compatibilité 1.20.1
    @Override
    public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Gives the raw arguments and both handlers to ItemInteractionResult.utiliser, which
        // decides which one runs.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat__, monde__, pos__, joueur__, main__, vise__);
    }
    protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        // Returned for every held item, so the shredder has no item-specific action of its own.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    /**
     * Public forwarders with the same parameters, giving outside code access to the two protected
     * handlers.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, InteractionHand main__, BlockHitResult vise__) { return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__); }
    public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__, BlockHitResult vise__) { return useWithoutItem(etat__, monde__, pos__, joueur__, vise__); }
}
