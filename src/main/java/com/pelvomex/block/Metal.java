package com.pelvomex.block;

import com.pelvomex.Atelier;

import javax.annotation.Nullable;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;

/**
 * Les métaux que l'atelier sait façonner.
 */
public enum Metal implements StringRepresentable {

    /**
     * ACIER and FER share the iron tags, so iron items match ACIER first in de(); only ACIER needs
     * coal.
     */
    ACIER("acier", 0xb4bcca, 0xffd9a0,
            Tags.Items.INGOTS_IRON, Tags.Items.NUGGETS_IRON, Tags.Items.STORAGE_BLOCKS_IRON, true),
    OR("or", 0xe2b030, 0xffe9a8,
            Tags.Items.INGOTS_GOLD, Tags.Items.NUGGETS_GOLD, Tags.Items.STORAGE_BLOCKS_GOLD, false),
    CUIVRE("cuivre", 0xce7a50, 0xffc08a,
            Tags.Items.INGOTS_COPPER, null, Tags.Items.STORAGE_BLOCKS_COPPER, false),
    NETHERITE("netherite", 0x483e40, 0xc08a78,
            Tags.Items.INGOTS_NETHERITE, null, Tags.Items.STORAGE_BLOCKS_NETHERITE, false),
    FER("fer", 0xd8d8d8, 0xffd9a0,
            Tags.Items.INGOTS_IRON, Tags.Items.NUGGETS_IRON, Tags.Items.STORAGE_BLOCKS_IRON, false);

    private final String nom;
    /** La couleur du lingot. */
    private final int couleur;
    /** La couleur du métal fondu. */
    private final int fondu;

    private final TagKey<Item> lingots;
    @Nullable
    private final TagKey<Item> pepites;
    private final TagKey<Item> blocs;
    /** Vrai si le métal demande du charbon. */
    private final boolean charbon;

    Metal(String nom, int couleur, int fondu, TagKey<Item> lingots,
          @Nullable TagKey<Item> pepites, TagKey<Item> blocs, boolean charbon) {
        this.nom = nom;
        this.couleur = couleur;
        this.fondu = fondu;
        this.lingots = lingots;
        this.pepites = pepites;
        this.blocs = blocs;
        this.charbon = charbon;
    }

    @Override
    public String m_7912_() {
        return nom;
    }

    public int couleur() {
        return couleur;
    }

    /** La teinte du métal, en multiplicateurs rouge, vert, bleu. */
    public float[] teinte() {
        // FER multipliers above 1 brighten the tint; ACIER uses the neutral 1, 1, 1.
        return switch (this) {
            case OR -> new float[] {1.0F, 0.84F, 0.34F};
            case CUIVRE -> new float[] {1.0F, 0.66F, 0.46F};
            case NETHERITE -> new float[] {0.42F, 0.36F, 0.38F};
            case FER -> new float[] {1.2F, 1.18F, 1.13F};
            default -> new float[] {1.0F, 1.0F, 1.0F};
        };
    }

    public int fondu() {
        return fondu;
    }

    /** Vrai si le métal demande du charbon. */
    public boolean demandeDuCharbon() {
        return charbon;
    }

    /** Le lingot plein. */
    public Item lingot() {
        return switch (this) {
            case ACIER -> Atelier.LINGOT_TRAITE.get();
            case OR -> Items.f_42417_;
            case CUIVRE -> Items.f_151052_;
            case NETHERITE -> Items.f_42418_;
            case FER -> Items.f_42416_;
        };
    }

    /**
     * La pépite du métal, {@code null} s'il n'en a pas.
     */
    @Nullable
    public Item pepite() {
        return switch (this) {
            // Steel and iron both give the iron nugget.
            case ACIER, FER -> Items.f_42749_;
            case OR -> Items.f_42587_;
            default -> null;
        };
    }

    /** Le bloc brut enregistré à cette taille. */
    public Item bloc(int taille) {
        return Atelier.blocBrut(this, taille).get();
    }

    /** Les millilitres que vaut cet objet dans ce métal — {@code 0} s'il n'en contient pas. */
    public int millilitres(ItemStack objet) {
        // Storage block, ingot, nugget are worth 810, 90 and 10 ml, that is 9 ingots of 90 and an
        // ingot of 9 nuggets of 10; the block is tested first.
        if (objet.m_204117_(this.blocs)) {
            return 810;
        }
        if (objet.m_204117_(this.lingots)) {
            return 90;
        }
        if (this.pepites != null && objet.m_204117_(this.pepites)) {
            return 10;
        }
        return 0;
    }

    /** Le métal dont est fait cet objet, ou {@code null} s'il n'est d'aucun métal connu. */
    @Nullable
    public static Metal de(ItemStack objet) {
        // Empty stacks, the treated ingot and items in the tag checked here are never given a
        // metal.
        if (objet.m_41619_() || objet.m_150930_(Atelier.LINGOT_TRAITE.get())
                || objet.m_204117_(ItemTags.f_13160_)) {
            return null;
        }
        // Declaration order decides ties, so an item matching several metals gets the first one
        // listed.
        for (Metal metal : Metal.values()) {
            if (metal.millilitres(objet) > 0) {
                return metal;
            }
        }
        return null;
    }
}
