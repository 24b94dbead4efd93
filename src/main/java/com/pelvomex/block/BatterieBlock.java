/*
 * Makes a rechargeable battery block whose block entity is a BatterieBlockEntity, ticked by
 * BatterieBlockEntity.tourner on the server only, and whose right click opens a BatterieMenu bound
 * to that entity. A click enters through m_6227_, which hands the item and no-item handlers to
 * ItemInteractionResult.utiliser. The port$ methods forward to the same protected handlers.
 * capacite and rechargeable report 400_000 and true here; subclasses override them, as
 * BatterieRedstoneBlock does with 25_000 and false.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.BatterieBlockEntity;
import com.pelvomex.menu.BatterieMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Batterie : un bloc de 400 kRF, rechargeable, dont le clic ouvre la vue.
 */
public class BatterieBlock extends Block implements EntityBlock, Utilisable {

    private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.batterie");

    public BatterieBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /** La capacité, redéfinie par les sous-classes (la batterie « simple » a 400 kRF). */
    public int capacite() { return 400_000; }

    /** Rechargeable ? Vrai ici, faux dans la redstone. */
    public boolean rechargeable() { return true; }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new BatterieBlockEntity(ou, etat);
    }

    // ---- le tour du réseau ----

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
                                                                  BlockEntityType<T> genre) {
        // No ticker on the client or for another entity type, so tourner runs only server-side and
        // only for BATTERIE_BE.
        if (monde.m_5776_() || genre != Atelier.BATTERIE_BE.get()) return null;
        // The cast relies on the type check above, which matched BATTERIE_BE.
        return (niveau, ou, quel, batterie) -> BatterieBlockEntity.tourner(niveau, ou, quel, (BatterieBlockEntity) batterie);
    }

    // ---- l'interaction : ouvrir la vue  ----
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
                                               Player joueur, BlockHitResult coup) {
        // The screen opens only server-side, and only when the entity at this position really is a
        // battery. Otherwise nothing opens and only the result below is returned.
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof BatterieBlockEntity batterie) {
            // The ServerPlayer cast relies on the server-side check just above. The menu receives
            // the block entity itself, not a copy of its charge.
            NetworkHooks.openScreen((ServerPlayer) joueur, new SimpleMenuProvider(
                    (numero, poches, qui) -> new BatterieMenu(numero, poches, batterie), TITRE), ou);
        }
        // The result is chosen by whether the level is client-side, so both sides report the click
        // as handled.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__,
                                                           InteractionHand main__, BlockHitResult vise__) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat__, monde__, pos__, joueur__, main__, vise__);
    }

    /**
     * With an item in hand nothing special happens here; the click is passed on toward the default
     * no-item interaction.
     */
    protected ItemInteractionResult useItemOn(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__,
                                              Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * The Utilisable bridges call the protected handlers, so a subclass overriding useItemOn or
     * useWithoutItem is reached through either path.
     */
    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__,
                                                Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__,
                                            BlockHitResult vise__) {
        return useWithoutItem(etat__, monde__, pos__, joueur__, vise__);
    }
}
