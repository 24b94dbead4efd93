/*
 * Defines a recipe that carries only an output description: resultat, a taille, a duree, an fe
 * value and a metal name, with no input ingredients. CODEC requires only "result" and fills the
 * rest from defaults, so a bare recipe reads as PETIT, 300, 60 and "acier". FLUX sends the five
 * fields in constructor order, and Serialiseur exposes both codecs. Since m_5818_ rejects every
 * input, the fields matter only to code that reads them directly.
 */
package com.pelvomex.recette;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Codecs;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.SerialiseurRecette;
import com.morecubic.port1201.StreamCodec;
import com.pelvomex.Atelier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record UsinageRecipe(ItemStack resultat, int taille, int duree, int fe,
        String metal) implements Recipe<ImpressionInput> {

    /**
     * Named values for taille; the codec reads any int, and a missing "taille" becomes PETIT.
     */
    public static final int PETIT = 0;
    public static final int MOYEN = 1;
    public static final int GROS = 2;
    /**
     * Defaults applied when "duree" or "fe" is missing from the data.
     */
    public static final int DUREE_PAR_DEFAUT = 300;
    public static final int FE_PAR_DEFAUT = 60;
    /**
     * Named values for metal; a missing "metal" reads as ACIER, and any other string is kept
     * exactly as written.
     */
    public static final String ACIER = "acier";
    public static final String FER = "fer";

    @Override public ResourceLocation m_6423_() { return Recettes.id(this); }

    public static final MapCodec<UsinageRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codecs.ITEM_STACK.fieldOf("result").forGetter(UsinageRecipe::resultat),
            Codec.INT.optionalFieldOf("taille", PETIT).forGetter(UsinageRecipe::taille),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(UsinageRecipe::duree),
            Codec.INT.optionalFieldOf("fe", FE_PAR_DEFAUT).forGetter(UsinageRecipe::fe),
            Codec.STRING.optionalFieldOf("metal", ACIER).forGetter(UsinageRecipe::metal)
    ).apply(instance, UsinageRecipe::new));

    /**
     * Same order as the record parameters, since the constructor receives the values in this
     * order; metal travels as a UTF-8 string.
     */
    public static final StreamCodec<FriendlyByteBuf, UsinageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.ITEM_STACK, UsinageRecipe::resultat,
            ByteBufCodecs.VAR_INT, UsinageRecipe::taille,
            ByteBufCodecs.VAR_INT, UsinageRecipe::duree,
            ByteBufCodecs.VAR_INT, UsinageRecipe::fe,
            ByteBufCodecs.STRING_UTF8, UsinageRecipe::metal,
            UsinageRecipe::new);

    // Jamais appariée par le système de recettes : la sélection se fait ailleurs.
    @Override public boolean m_5818_(ImpressionInput entree, Level level) { return false; }

    /**
     * Ignores the input entirely and passes the stored result through m_41777_.
     */
    @Override
    public ItemStack m_5874_(ImpressionInput entree, RegistryAccess registryAccess) {
        return resultat.m_41777_();
    }

    /**
     * Accepts any width and height.
     */
    @Override public boolean m_8004_(int w, int h) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return resultat; }

    /**
     * Resolved through Atelier on each call.
     */
    @Override public RecipeSerializer<?> m_7707_() { return Atelier.USINAGE_SERIALISEUR.get(); }
    @Override public RecipeType<?> m_6671_() { return Atelier.USINAGE.get(); }

    public static class Serialiseur implements SerialiseurRecette<UsinageRecipe> {
        @Override public MapCodec<UsinageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, UsinageRecipe> streamCodec() { return FLUX; }
    }
}
