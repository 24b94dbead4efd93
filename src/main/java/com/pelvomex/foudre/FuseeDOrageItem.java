package com.pelvomex.foudre;

import com.morecubic.port1201.Objets;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * La fusée d'orage en objet : un clic la lance, depuis la face d'un bloc ou
 * depuis les yeux du joueur (voir FuseeDOrage).
 */
public class FuseeDOrageItem extends Item {

    public FuseeDOrageItem(Properties proprietes) {
        super(proprietes);
    }

    /** Tiré collé à une face : elle part de la surface prise pour cible (serveur uniquement). */
    @Override
    public InteractionResult m_6225_(UseOnContext contexte) {
        Level monde = contexte.m_43725_();
        // The rocket is spawned and the item consumed on the server only; the client just reports
        // success.
        if (!monde.m_5776_()) {
            Vec3 ou = contexte.m_43720_();
            Direction face = contexte.m_43719_();
            // Pushed 0.15 out along the clicked face's normal so it does not start inside the
            // block.
            monde.m_7967_(new FuseeDOrage(monde, ou.f_82479_ + face.m_122429_() * 0.15, ou.f_82480_ + face.m_122430_() * 0.15, ou.f_82481_ + face.m_122431_() * 0.15));
            Objets.consume(contexte.m_43722_(), 1, contexte.m_43723_());
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /** Tiré dans le vide : elle part un peu au-dessus de l'œil du tireur. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
        ItemStack tenue = joueur.m_21120_(main);
        if (!monde.m_5776_()) {
            // Starts 0.3 above eye level.
            Vec3 ou = joueur.m_146892_().m_82520_(0.0, 0.3, 0.0);
            monde.m_7967_(new FuseeDOrage(monde, ou.f_82479_, ou.f_82480_, ou.f_82481_));
            Objets.consume(tenue, 1, joueur);
        }
        return InteractionResultHolder.m_19092_(tenue, monde.m_5776_());
    }

    /** Ajoute une ligne d'aide grise à l'infobulle. */
    @Override
    public void m_7373_(ItemStack pile, @Nullable Level contexte, List<Component> lignes, TooltipFlag drapeau) {
        lignes.add(Component.m_237115_("item.moreindustry_workshop.fusee_d_orage.aide").m_130940_(ChatFormatting.GRAY));
    }
}
