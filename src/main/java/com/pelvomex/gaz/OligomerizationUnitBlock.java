/*
 * Controller block of a unit two cells wide and three high. Placement is refused unless all five
 * other cells accept this placement. Once placed, the server fills those cells with part blocks
 * that point back to the controller. Both the controller and its parts open the menu through the
 * static method ouvrir, always at the controller's position. When the controller is replaced, it
 * drops its contents and clears the parts that remain. Tickers run ambient effects on the client
 * and the unit's logic on the server.
 */
package com.pelvomex.gaz;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.gaz.client.GazAmbiance;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Unité d'oligomérisation : le contrôleur d'un bloc de deux cases de large sur
 * trois de haut. Il pose ses {@link OligomerizationUnitPartBlock} à sa droite et
 * au-dessus, les retire quand il est cassé, et ouvre son écran.
 */
public class OligomerizationUnitBlock extends Block implements EntityBlock, Utilisable {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final Component TITLE = Component.m_237115_("container.moreindustry_workshop.oligomerization_unit");

    public OligomerizationUnitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state starts facing NORTH, and the placement method then chooses the real facing.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /**
     * Les cinq autres cases : une à droite de la façade, puis deux étages au-dessus
     * des deux, comme la boîte de rendu du contrôleur.
     */
    public static List<BlockPos> autresCases(BlockPos controleur, Direction facing) {
        // The sideways direction comes from the facing; its x and z steps, multiplied by dr, give
        // the cell offsets, so the footprint turns with the block.
        Direction droite = facing.m_122427_();
        List<BlockPos> cases = new ArrayList<>();
        // This loop yields exactly five positions and skips dy 0, dr 0, which is the controller.
        // For example, if the sideways direction is +x and the controller is at 10,64,10, the
        // cells are 11,64,10, then 10,65,10, 11,65,10, 10,66,10 and 11,66,10.
        for (int dy = 0; dy <= 2; dy++) {
            for (int dr = 0; dr <= 1; dr++) {
                if (dy != 0 || dr != 0) cases.add(controleur.m_7918_(droite.m_122429_() * dr, dy, droite.m_122431_() * dr));
            }
        }
        return cases;
    }

    /** Le bloc regarde le joueur qui l'a posé, si toutes ses cases sont libres. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing is worked out first, since the cells to check depend on it.
        BlockState pose = this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(context.m_8083_(), pose.m_61143_(FACING))) {
            // A single cell that rejects this placement makes the method return null, which places
            // nothing.
            if (!context.m_43725_().m_8055_(autre).m_60629_(context)) return null;
        }
        return pose;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Parts are placed only on the server; the client gets them as ordinary block updates.
        if (level.m_5776_()) return;
        for (BlockPos autre : autresCases(pos, state.m_61143_(FACING))) {
            level.m_7731_(autre, Gaz.OLIGOMERIZATION_UNIT_PART.get().m_49966_(), 3);
            // Each part records the controller position. The part block later uses it to open the
            // controller's screen and to break the controller.
            if (level.m_7702_(autre) instanceof OligomerizationUnitPartBlockEntity part) part.setController(pos);
        }
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /** Le corps est dessiné par {@code OligomerizationUnitRenderer}. */
    @Override
    public RenderShape m_7514_(BlockState state) {
        // The body is drawn by the block entity renderer across all six cells, which is why the
        // parts are invisible.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OligomerizationUnitBlockEntity(pos, state);
    }

    /** Côté serveur : ouvre l'écran du contrôleur en {@code pos}, pour lui-même comme pour ses cases. */
    public static InteractionResult ouvrir(Level level, BlockPos pos, Player player) {
        // This method is static so that a part can open the controller's screen using a position
        // that is not its own. SUCCESS is returned on both sides, even if no unit is found.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof OligomerizationUnitBlockEntity unit) {
            // The position written here is the controller's, even when the click landed on a part,
            // so the client menu resolves the controller's block entity.
            NetworkHooks.openScreen((ServerPlayer) player, new MenuProvider() {
                @Override public Component m_5446_() { return TITLE; }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    return new OligomerizationUnitMenu(id, inventory, unit);
                }
            }, buffer -> buffer.m_130064_(pos));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * A use without an item on the controller itself opens its screen at its own position.
     */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return ouvrir(level, pos, player);
    }

    /** Lâche le catalyseur et retire les cases quand le contrôleur est remplacé. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block counts. A state change that keeps this block leaves
        // the contents and the parts in place, and it skips super.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof OligomerizationUnitBlockEntity unit) {
                // Catalyst and other contents are dropped at the controller's position before
                // super runs.
                unit.dropContents(stack -> m_49840_(level, pos, stack));
            }
            // Only cells still holding a part are cleared; the part being broken is already gone.
            for (BlockPos autre : autresCases(pos, state.m_61143_(FACING))) {
                // Clearing a part runs the part's own removal hook. That hook breaks the
                // controller only if the controller position still holds an
                // OligomerizationUnitBlock.
                if (level.m_8055_(autre).m_60713_(Gaz.OLIGOMERIZATION_UNIT_PART.get())) level.m_7471_(autre, false);
            }
            super.m_6810_(state, level, pos, newState, moved);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The ticker is chosen once per side, and both versions ignore block entities of another
        // type.
        if (level.m_5776_()) {
            return (lvl, pos, st, be) -> {
                if (be instanceof OligomerizationUnitBlockEntity unit) {
                    GazAmbiance.oligomerization(pos, unit);
                }
            };
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof OligomerizationUnitBlockEntity unit) {
                unit.serverTick();
            }
        };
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
