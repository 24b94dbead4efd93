/*
 * Collects capability registrations by forwarding each call straight to the static methods of
 * Caps; the event object holds no state of its own, so one provider can be attached to a
 * block-entity type, to a list of blocks or to a list of items.
 */
package com.morecubic.port1201;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posté sur le bus du mod pendant la mise en route commune : chacun y inscrit ses fournisseurs de
 * capacités.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capacite, BlockEntityType<BE> genre,
            ICapabilityProvider<? super BE, C, T> fournisseur) {
        Caps.inscrireEntite(capacite, genre, fournisseur);
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capacite, IBlockCapabilityProvider<T, C> fournisseur, Block... blocs) {
        // Calling with no blocks is an error rather than a silent no-op; the message names the
        // capability through its string form.
        if (blocs.length == 0) {
            throw new IllegalArgumentException("Aucun bloc pour " + capacite);
        }
        for (Block bloc : blocs) {
            Caps.inscrireBloc(capacite, bloc, fournisseur);
        }
    }

    public <T, C> void registerItem(ItemCapability<T, C> capacite, ICapabilityProvider<ItemStack, C, T> fournisseur, ItemLike... objets) {
        if (objets.length == 0) {
            throw new IllegalArgumentException("Aucun objet pour " + capacite);
        }
        for (ItemLike objet : objets) {
            // Each ItemLike is reduced through m_5456_ before reaching Caps, and every entry
            // shares the one provider; a duplicate is passed on as often as it is listed.
            Caps.inscrireObjet(capacite, objet.m_5456_(), fournisseur);
        }
    }
}
