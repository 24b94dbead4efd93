package com.pelvomex.gaz;

import com.morecubic.port1201.Composants;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Catalyseur de l'unité d'oligomérisation ; ses utilisations restantes sont stockées dans le
 * composant {@code Gaz.CATALYST_USES}.
 */
public class OligomerizationCatalystItem extends Item {

    public OligomerizationCatalystItem(final Properties properties) {
        super(properties);
    }

    /** Ajoute au nom le nombre d'utilisations restantes, s'il est connu. */
    @Override
    public Component m_7626_(final ItemStack stack) {
        // A null value means the component is missing, and then the plain name is shown.
        final Integer uses = Composants.get(stack, Gaz.CATALYST_USES.get());
        if (uses == null) return super.m_7626_(stack);
        // The translation receives the base name first and the remaining uses second.
        return Component.m_237110_("item.moreindustry_workshop.oligomerization_catalyst.charges",
                super.m_7626_(stack), uses);
    }
}
