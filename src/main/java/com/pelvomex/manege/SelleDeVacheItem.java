/*
 * Item that, used on a living entity, turns a live adult plain cow into a VacheSellee on the
 * server, plays a sound and uses up one saddle. Other entities, other cow types and dead cows
 * pass; a calf only gets a message.
 */
package com.pelvomex.manege;

import com.morecubic.port1201.Objets;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** La selle de vache : posée sur une vache adulte, elle en fait une vache sellée. */
public class SelleDeVacheItem extends Item {

    public SelleDeVacheItem(Properties proprietes) {
        super(proprietes);
    }

    @Override
    public InteractionResult m_6880_(ItemStack selle, Player joueur, LivingEntity cible, InteractionHand main) {
        // The exact type check also rejects VacheSellee, whose type differs from the plain cow's,
        // so a saddled cow cannot be saddled again.
        if (!(cible instanceof Cow vache) || vache.m_6095_() != EntityType.f_20557_ || !vache.m_6084_()) {
            return InteractionResult.PASS;
        }
        // Un veau ne se selle pas.
        if (vache.m_6162_()) {
            if (!joueur.m_9236_().m_5776_()) {
                joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.manege.veau"), true);
            }
            return InteractionResult.m_19078_(joueur.m_9236_().m_5776_());
        }
        if (!joueur.m_9236_().m_5776_()) {
            VacheSellee sellee = VacheSellee.seller(vache);
            // seller returns null when the conversion fails; the saddle is then kept and the click
            // passes.
            if (sellee == null) {
                return InteractionResult.PASS;
            }
            sellee.m_9236_().m_6269_(null, sellee, SoundEvents.f_12034_, SoundSource.NEUTRAL, 0.5F, 0.8F);
            // Taken only after the conversion has succeeded.
            Objets.consume(selle, 1, joueur);
        }
        return InteractionResult.m_19078_(joueur.m_9236_().m_5776_());
    }
}
