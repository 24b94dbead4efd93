/*
 * Supplies two codecs. One reads and writes ingredients through their JSON form and rejects any
 * ingredient for which m_43947_ holds. The other builds stacks from an id field and an optional
 * count. Ingredient input is first converted to JSON, so data from any DynamicOps format is
 * accepted, and parse failures come back as DataResult errors rather than thrown exceptions.
 */
package com.morecubic.port1201;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Les codecs de 1.20.5 qui manquent à 1.20.1.
 */
public final class Codecs {

    private Codecs() {
    }

    /** Un ingrédient au format JSON de 1.20.1 ({"item"}, {"tag"} ou une liste), jamais vide. */
    public static final Codec<Ingredient> INGREDIENT_NONEMPTY = Codec.PASSTHROUGH.comapFlatMap(Codecs::lireIngredient,
            ingredient -> new Dynamic<>(JsonOps.INSTANCE, ingredient.m_43942_()));

    /** Une pile au format de 1.20.5 : {"id": …, "count": …}, count valant 1 par défaut. */
    public static final Codec<ItemStack> ITEM_STACK = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.f_257033_.m_194605_().fieldOf("id").forGetter(ItemStack::m_41720_),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::m_41613_)
    ).apply(i, ItemStack::new));

    private static DataResult<Ingredient> lireIngredient(Dynamic<?> dynamique) {
        // Converting to JsonOps lets NBT or any other Dynamic source reach the JSON-based reader.
        JsonElement json = dynamique.convert(JsonOps.INSTANCE).getValue();
        try {
            // Only JsonParseException is turned into an error result, and any other exception
            // propagates.
            Ingredient ingredient = Ingredient.m_43917_(json);
            if (ingredient.m_43947_()) {
                return DataResult.error(() -> "Ingrédient vide : " + json);
            }
            return DataResult.success(ingredient);
        } catch (JsonParseException erreur) {
            return DataResult.error(erreur::getMessage);
        }
    }
}
