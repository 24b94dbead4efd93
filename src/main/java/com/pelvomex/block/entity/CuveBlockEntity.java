package com.pelvomex.block.entity;

import com.pelvomex.Atelier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cuve (BlockEntity) : un réservoir de fluide, rempli ou vidé au seau par le joueur.
 * Le client n'est prévenu que lorsque le niveau change de façon visible.
 */
public class CuveBlockEntity extends BlockEntity {

    /** Capacité en mB. */
    public static final int CAPACITE = 8000 * 4;

    /** Écart minimal (en mB) avant d'envoyer le niveau au client. */
    private static final int PAS_VISIBLE = 1066;

    private final net.minecraftforge.fluids.capability.templates.FluidTank cuve =
            new net.minecraftforge.fluids.capability.templates.FluidTank(CAPACITE) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
            annoncer();
        }
    };

    /** Dernière quantité envoyée au client. */
    private int annonce;

    public CuveBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.CUVE_BE.get(), ou, etat);
    }

    public net.minecraftforge.fluids.capability.IFluidHandler cuve() { return cuve; }

    /** Le fluide contenu. */
    public net.minecraftforge.fluids.FluidStack contenu() { return cuve.getFluid(); }

    /** Remplissage entre 0 et 1. */
    public float remplissage() {
        // Divides by the constant CAPACITE, e.g. 16000 mB gives 0.5.
        return (float) cuve.getFluidAmount() / CAPACITE;
    }

    /** Envoie le niveau au client sur un écart d'au moins PAS_VISIBLE, ou au passage par le vide. */
    private void annoncer() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        int maintenant = cuve.getFluidAmount();
        // Small changes are skipped, but reaching or leaving empty always sends, so the client
        // never shows a leftover sliver. E.g. from 0 to 10 mB sends, 5000 to 5500 does not.
        if (java.lang.Math.abs(maintenant - annonce) < PAS_VISIBLE
                && maintenant != 0 && annonce != 0) return;
        annonce = maintenant;
        f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
    }

    /**
     * Remplit ou vide la cuve avec le contenant tenu en main ; sinon affiche son contenu.
     */
    public net.minecraft.world.InteractionResult servir(net.minecraft.world.level.Level monde,
            net.minecraft.world.entity.player.Player joueur,
            net.minecraft.world.InteractionHand main) {
        // Client side only reports success; the real exchange and the message happen on the
        // server.
        if (monde.m_5776_()) return net.minecraft.world.InteractionResult.SUCCESS;
        if (net.minecraftforge.fluids.FluidUtil.interactWithFluidHandler(joueur, main, cuve)) {
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        net.minecraft.network.chat.Component quoi = cuve.isEmpty()
                ? net.minecraft.network.chat.Component.m_237115_("message.moreindustry_workshop.cuve_vide")
                : com.morecubic.port1201.Fluides.getHoverName(cuve.getFluid());
        joueur.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                "message.moreindustry_workshop.cuve_bloc",
                quoi, cuve.getFluidAmount(), CAPACITE), true); // dans la barre d'action
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    @Override
    public void m_142466_(net.minecraft.nbt.CompoundTag etiquette) {
        com.morecubic.port1201.Registres.acces();
        super.m_142466_(etiquette);
        cuve.readFromNBT(etiquette.m_128469_("cuve"));
        // Le niveau chargé compte comme déjà annoncé.
        annonce = cuve.getFluidAmount();
    }

    @Override
    protected void m_183515_(net.minecraft.nbt.CompoundTag etiquette) {
        com.morecubic.port1201.Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("cuve", cuve.writeToNBT(new net.minecraft.nbt.CompoundTag()));
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        com.morecubic.port1201.Registres.acces();
        // The update tag reuses the full save, so the client gets the tank content.
        return m_187482_();
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
