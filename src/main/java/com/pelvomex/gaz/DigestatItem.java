package com.pelvomex.gaz;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Le digestat : résidu solide du digesteur, utilisé comme fertilisant.
 */
public class DigestatItem extends Item {
    /**
     * The properties come straight from registration and are passed on unchanged.
     */
    public DigestatItem(Properties proprietes) {
        super(proprietes);
    }

    // Clic droit : délègue à l'usage de la poudre d'os — le digestat fertilise.
    @Override
    public InteractionResult m_6225_(UseOnContext contexte) {
        return Items.f_42499_.m_6225_(contexte);
    }
}
