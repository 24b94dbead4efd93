package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Les gestes de pile de 1.20.5+, sur la pile de 1.20.1.
 */
public final class Objets {

    private Objets() {
    }

    /** Retire {@code combien} de la pile, sauf pour un joueur en créatif. */
    public static void consume(ItemStack pile, int combien, @Nullable LivingEntity qui) {
        // No removal only when qui is a Player whose m_150110_().f_35937_ is set; any other
        // entity, or null, always consumes.
        if (qui instanceof Player joueur && joueur.m_150110_().f_35937_) {
            return;
        }
        pile.m_41774_(combien);
    }

    public static void hurtAndBreak(ItemStack pile, int usure, LivingEntity qui, EquipmentSlot case_) {
        pile.m_41622_(usure, qui, porteur -> porteur.m_21166_(case_));
    }

    /** Use la pile ; si elle casse, rend une pile de {@code devient} qui garde son étiquette. */
    public static ItemStack hurtAndConvertOnBreak(ItemStack pile, int usure, ItemLike devient, LivingEntity qui, EquipmentSlot case_) {
        hurtAndBreak(pile, usure, qui, case_);
        // Still intact: the same stack is returned, not a converted one.
        if (!pile.m_41619_()) {
            return pile;
        }
        ItemStack nouvelle = new ItemStack(devient);
        CompoundTag etiquette = pile.m_41783_();
        // The old stack's tag goes onto the new stack; a stack without a tag gives a plain new
        // stack.
        if (etiquette != null) {
            nouvelle.m_41751_(etiquette.m_6426_());
        }
        return nouvelle;
    }

    public static EquipmentSlot getSlotForHand(InteractionHand main) {
        // Any hand other than MAIN_HAND maps to OFFHAND.
        return main == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }
}
