package com.morecubic.port1201;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Un sérialiseur de recette décrit à la 1.20.5 (un codec JSON, un flux réseau), branché sur celui
 * de 1.20.1. L'id de chaque recette lue est retenu par {@link Recettes}.
 */
public interface SerialiseurRecette<R extends Recipe<?>> extends RecipeSerializer<R> {

    MapCodec<R> codec();

    StreamCodec<FriendlyByteBuf, R> streamCodec();

    @Override
    default R m_6729_(ResourceLocation id, JsonObject json) {
        // result() drops the parse error, so the exception names only the recipe id.
        R recette = codec().codec().parse(JsonOps.INSTANCE, json).result()
                .orElseThrow(() -> new JsonParseException("Recette illisible : " + id));
        return Recettes.retenir(id, recette);
    }

    @Override
    default R m_8005_(ResourceLocation id, FriendlyByteBuf tampon) {
        // Recipes received over the network keep their id too, so Recettes.id works on both sides.
        return Recettes.retenir(id, streamCodec().decode(tampon));
    }

    @Override
    default void m_6178_(FriendlyByteBuf tampon, R recette) {
        // No id is written; the reader gets it from its own argument, so encode and decode must
        // stay field for field alike.
        streamCodec().encode(tampon, recette);
    }
}
