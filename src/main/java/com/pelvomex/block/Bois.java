/*
 * Lists the wood kinds a spool can be made of, each with the name stored in the block state and
 * the name of its matching planks.
 */
package com.pelvomex.block;

import net.minecraft.util.StringRepresentable;

/**
 * Les essences de bois d'une bobine, chacune avec ses planches.
 */
public enum Bois implements StringRepresentable {
    /**
     * OAK is the wood that BobineBlock puts in its default state.
     */
    OAK("oak", "oak_planks"),
    SPRUCE("spruce", "spruce_planks"),
    BIRCH("birch", "birch_planks"),
    JUNGLE("jungle", "jungle_planks"),
    ACACIA("acacia", "acacia_planks"),
    DARK_OAK("dark_oak", "dark_oak_planks"),
    MANGROVE("mangrove", "mangrove_planks"),
    CHERRY("cherry", "cherry_planks"),
    BAMBOO("bamboo", "bamboo_planks"),
    CRIMSON("crimson", "crimson_planks"),
    WARPED("warped", "warped_planks");

    /**
     * Returned by m_7912_ as the state value, so it must stay unique across the constants.
     */
    private final String nom;
    private final String planches;

    Bois(String nom, String planches) {
        this.nom = nom;
        this.planches = planches;
    }

    @Override
    public String m_7912_() {
        return nom;
    }

    public String planches() {
        return planches;
    }
}
