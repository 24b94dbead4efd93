/*
 * Stores typed component values inside a stack's compound tag, each under its type's cle and
 * encoded to NBT by the type's codec. get returns null when the tag, codec or key is missing or
 * the stored value no longer parses. set with null removes the key, and appliquer writes a whole
 * DataComponentMap. For block entities implementing PorteComposants, collecter gathers their
 * values into a map and poser hands a stack's values back through DataComponentInput.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Les composants d'une pile, lus et écrits dans son étiquette NBT : chacun sous sa clé, par son
 * codec.
 */
public final class Composants {

    private Composants() {
    }

    @Nullable
    public static <T> T get(ItemStack pile, DataComponentType<T> type) {
        CompoundTag etiquette = pile.m_41783_();
        // A type without a codec always reads as null, even when has reports its key present.
        if (etiquette == null || type.codec() == null || !etiquette.m_128441_(type.cle())) {
            return null;
        }
        Tag ecrit = etiquette.m_128423_(type.cle());
        // A value that fails to parse yields null rather than throwing, so getOrDefault returns
        // the default for unreadable data.
        return type.codec().parse(NbtOps.f_128958_, ecrit).result().orElse(null);
    }

    public static <T> T getOrDefault(ItemStack pile, DataComponentType<T> type, T defaut) {
        T valeur = get(pile, type);
        return valeur == null ? defaut : valeur;
    }

    public static <T> T getOrDefault(ItemStack pile, Supplier<DataComponentType<T>> type, T defaut) {
        // The supplier is resolved on every call.
        return getOrDefault(pile, type.get(), defaut);
    }

    public static boolean has(ItemStack pile, DataComponentType<?> type) {
        CompoundTag etiquette = pile.m_41783_();
        return etiquette != null && etiquette.m_128441_(type.cle());
    }

    public static <T> void set(ItemStack pile, DataComponentType<T> type, @Nullable T valeur) {
        // A null value behaves exactly like remove.
        if (valeur == null) {
            remove(pile, type);
            return;
        }
        if (type.codec() == null) {
            throw new IllegalArgumentException("Composant sans codec : " + type);
        }
        // An encoding failure throws IllegalArgumentException, and the tag is left untouched.
        Tag ecrit = type.codec().encodeStart(NbtOps.f_128958_, valeur).result()
                .orElseThrow(() -> new IllegalArgumentException("Valeur illisible pour " + type + " : " + valeur));
        pile.m_41784_().m_128365_(type.cle(), ecrit);
    }

    public static void remove(ItemStack pile, DataComponentType<?> type) {
        pile.m_41749_(type.cle());
    }

    /** Les composants d'une pile vus comme une entrée de bloc-entité. */
    public static DataComponentInput entree(ItemStack pile) {
        return new DataComponentInput() {
            @Override
            public <T> T getOrDefault(DataComponentType<T> type, T defaut) {
                return Composants.getOrDefault(pile, type, defaut);
            }
        };
    }

    /** Écrit sur la pile les composants d'un lot. */
    public static void appliquer(ItemStack pile, DataComponentMap lot) {
        for (DataComponentType<?> type : lot.keySet()) {
            ecrire(pile, type, lot);
        }
    }

    /**
     * This generic helper binds the wildcard type so lot.get(type) and set agree on T.
     */
    private static <T> void ecrire(ItemStack pile, DataComponentType<T> type, DataComponentMap lot) {
        set(pile, type, lot.get(type));
    }

    /** Ce que le bloc-entité rend à sa pile quand il est cassé (vide s'il ne porte rien). */
    public static DataComponentMap collecter(BlockEntity entite) {
        // A block entity without PorteComposants contributes nothing.
        if (!(entite instanceof PorteComposants porteur)) {
            return DataComponentMap.EMPTY;
        }
        DataComponentMap.Builder lot = DataComponentMap.builder();
        porteur.port$collecter(lot);
        return lot.build();
    }

    /** Le bloc-entité posé reprend les composants de la pile qui l'a posé. */
    public static void poser(BlockEntity entite, ItemStack pile) {
        if (entite instanceof PorteComposants porteur) {
            porteur.port$appliquer(entree(pile));
            // m_6596_ is called only after port$appliquer and only for carriers.
            entite.m_6596_();
        }
    }
}
