/*
 * Places a gas bottle as a block whose visible variant follows the gas in its block entity's tank.
 * Placement picks the facing and a CONTENU variant from the item's content, and after that the
 * block entity keeps CONTENU in step. Right-clicking with an item hands it to the Forge fluid
 * utility against the tank. An empty hand makes the server report the content and capacity. The
 * Minecraft use entry and the Utilisable bridges all lead to the same two handlers.
 */
package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.Fluides;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

/** La bouteille de gaz posée : le gaz est dans le réservoir de son entité, et la variante
 * {@link #CONTENU} du bloc montre quel gaz elle contient. */
public class BouteilleDeGazBlock extends HorizontalDirectionalBlock implements EntityBlock, Utilisable {
    /**
     * Its values come from Contenu, so each enum constant is one block variant.
     */
    public static final EnumProperty<Contenu> CONTENU = EnumProperty.m_61587_("contenu", Contenu.class);

    /**
     * A column 6 units wide, from 5 to 11 on both horizontal axes, centered and full height. It is
     * returned as the shape for every state.
     */
    private static final VoxelShape FORME = Block.m_49796_(5, 0, 5, 11, 16, 11);

    public BouteilleDeGazBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // A new bottle defaults to facing north and showing VIDE. Placement and the block entity
        // change CONTENU afterwards.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(CONTENU, Contenu.VIDE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Both properties must be declared here, or setting them in the constructor or at
        // placement fails.
        batisseur.m_61104_(f_54117_, CONTENU);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Reads a copy of the held item's gas, so the placed block shows the matching variant
        // before the block entity has its contents.
        FluidStack gaz = Bouteilles.contenu(contexte.m_43722_());
        return m_49966_()
                .m_61124_(f_54117_, contexte.m_8125_().m_122424_())
                .m_61124_(CONTENU, Contenu.de(gaz));
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return FORME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new BouteilleDeGazBlockEntity(ou, etat);
    }

    /** Remplit ou vide le récipient tenu en main contre le réservoir de la bouteille. */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // It succeeds only when a bottle entity is present and the Forge utility actually moved
        // fluid between the held container and the tank. The tank's validator refuses non-gas
        // fills, so a liquid container gets no success here and passes to the default block
        // interaction.
        if (monde.m_7702_(ou) instanceof BouteilleDeGazBlockEntity bouteille
                && FluidUtil.interactWithFluidHandler(joueur, main, bouteille.reservoir())) {
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        // The message is built on the server only. For example, 4000 mB of a gas sends its name,
        // 4000 and 16000. An empty tank sends the empty-bottle text instead of a name.
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof BouteilleDeGazBlockEntity bouteille) {
            FluidStack gaz = bouteille.reservoir().getFluid();
            Component quoi = gaz.isEmpty()
                    ? Component.m_237115_("message.moreindustry_workshop.bouteille_vide")
                    : Fluides.getHoverName(gaz);
            joueur.m_5661_(Component.m_237110_("message.moreindustry_workshop.bouteille",
                    quoi, gaz.getAmount(), Bouteilles.CAPACITE), true);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    // Point d'entrée Minecraft : délègue au port.
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // The port helper receives both handlers and the raw arguments. These are the same methods
        // that the Utilisable bridges call.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, coup);
    }

    // Pont du contrat « Utilisable ».
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // Exposes the protected handlers to the Utilisable contract without copying their logic.
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
