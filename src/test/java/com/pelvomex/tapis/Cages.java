package com.pelvomex.tapis;

import static com.pelvomex.manege.Attelage.clic;
import static com.pelvomex.manege.Attelage.tenir;

import java.util.List;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.energy.IEnergyStorage;

/** Les gestes du joueur autour des tapis. */
final class Cages {

    /** L'ancre des tapis des essais ; posés face au nord, ils s'étendent vers le sud et l'est. */
    static final BlockPos TAPIS = new BlockPos(3, 1, 3);

    /**
     * Static helpers only; this class is never instantiated.
     */
    private Cages() {
    }

    /**
     * Clicks TAPIS with tenu in hand and returns whatever the block or item answered.
     */
    static InteractionResult clicAvec(Exemple ex, ItemStack tenu) {
        tenir(ex, tenu);
        return clic(ex, TAPIS);
    }

    /** Pose le tapis de l'objet comme un joueur, en cliquant le sol. */
    static void poser(Exemple ex, ItemLike tapis) {
        clicAvec(ex, new ItemStack(tapis));
        // Empties the hand so that later clicks reach the block.
        tenir(ex, ItemStack.f_41583_);
    }

    /** Une bête neuve posée au sol en (x, z), tenue en laisse par le joueur si demandé. */
    static <T extends Mob> T bete(Exemple ex, EntityType<T> genre, double x, double z, boolean enLaisse) {
        T bete = genre.m_20615_(ex.monde());
        bete.m_7678_(x, 1, z, 0, 0);
        ex.monde().m_7967_(bete);
        // Leashed before it is returned, so a click on the tapis can take it in.
        if (enLaisse) bete.m_21463_(ex.joueur(), true);
        return bete;
    }

    /** Un œuf d'apparition de ce genre de bête. */
    static ItemStack oeuf(EntityType<? extends Mob> genre) {
        // Each call builds a new SpawnEggItem, so each call gives a different item.
        return new ItemStack(new SpawnEggItem(genre, 0, 0, new Item.Properties()));
    }

    static IEnergyStorage courant(Exemple ex) {
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, TAPIS, Direction.UP);
    }

    static int compter(Exemple ex, Item objet) {
        // Counts objet across the player's whole inventory.
        return ex.joueur().m_150109_().m_18947_(objet);
    }

    static <T extends Entity> List<T> autour(Exemple ex, Class<T> genre) {
        // Searches 6 blocks around TAPIS on every axis.
        return ex.monde().m_6443_(genre, new net.minecraft.world.phys.AABB(TAPIS).m_82400_(6), e -> true);
    }

    static String message(Exemple ex) {
        List<?> messages = ex.joueur().receivedMessages();
        // Gives an empty string when no message has been received yet.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).toString();
    }
}
