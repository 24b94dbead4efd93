/*
 * Provides the copper bucket behaviour for both its empty and its water-filled item, which differ
 * only in the fluid passed to the constructor. Using the item on a block that carries the
 * BlockTags.f_13087_ tag places SEAU_SUR_FEU above that block, gives the new block entity either
 * CONTENANCE or 0 mB of water, and uses up one item. Using the item in the air ray-traces instead.
 * The empty variant picks up a water source through BucketPickup and becomes SEAU_EN_CUIVRE_D_EAU.
 * The full variant empties through the inherited emptyContents and becomes SEAU_EN_CUIVRE again.
 */
package com.pelvomex.vapeur;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Seau en cuivre : un clic droit sur un feu de camp le pose dessus, vide ou plein d'eau
 * ({@link #m_6225_}). En main, il se remplit et se vide comme un seau.
 */
public class SeauEnCuivreItem extends BucketItem {

    /**
     * Vapeur builds the empty item with Fluids.f_76191_ and the water item with Fluids.f_76193_,
     * and plein() compares against the first.
     */
    public SeauEnCuivreItem(Fluid contenu, Item.Properties proprietes) {
        super(contenu, proprietes);
    }

    /**
     * Any fluid other than the one the empty item is built with counts as full, so the water item
     * reports true.
     */
    private boolean plein() {
        return getFluid() != Fluids.f_76191_;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext contexte) {
        Level monde = contexte.m_43725_();
        BlockPos feu = contexte.m_8083_();
        // Clic sur un feu de camp : pose le seau dessus (vide ou d'eau).
        if (monde.m_8055_(feu).m_204336_(BlockTags.f_13087_)
                && monde.m_8055_(feu.m_7494_()).m_247087_()) {
            // Placement, filling, the sound and the stack shrink happen only when m_5776_() is
            // false, yet both branches return the same m_19078_ result.
            if (!monde.m_5776_()) {
                monde.m_7731_(feu.m_7494_(), Vapeur.SEAU_SUR_FEU.get().m_49966_(), 3);
                // The instanceof test leaves the water level unset if no SeauSurFeuBlockEntity
                // exists at the new position.
                if (monde.m_7702_(feu.m_7494_()) instanceof SeauSurFeuBlockEntity seau) {
                    // A full item gives 1000 mB and an empty one gives 0; poserEau also clamps the
                    // value to CONTENANCE and pushes a forced update.
                    seau.poserEau(plein() ? SeauSurFeuBlockEntity.CONTENANCE : 0);
                }
                monde.m_5594_(null, feu, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.8F, 1.2F);
                // A null player always uses up the item; a player keeps it only when its f_35937_
                // flag is set.
                if (contexte.m_43723_() == null
                        || !contexte.m_43723_().m_150110_().f_35937_) {
                    contexte.m_43722_().m_41774_(1); // le seau est posé
                }
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur,
            InteractionHand main) {
        ItemStack tenu = joueur.m_21120_(main);
        // A full bucket traces with NONE so that it stops on the solid block it empties against;
        // an empty bucket uses SOURCE_ONLY so that it can hit a water source.
        BlockHitResult visee = m_41435_(monde, joueur,
                plein() ? ClipContext.Fluid.NONE : ClipContext.Fluid.SOURCE_ONLY);
        if (visee.m_6662_() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19098_(tenu);
        }
        BlockPos ou = visee.m_82425_();
        Direction face = visee.m_82434_();
        BlockPos devant = ou.m_121945_(face);
        // Both permission checks, on the hit block and on the neighbouring position past the hit
        // face, must pass, or the held stack is returned unchanged.
        if (!monde.m_7966_(joueur, ou) || !joueur.m_36204_(devant, face, tenu)) {
            return InteractionResultHolder.m_19100_(tenu);
        }
        // Vide -> puiser l'eau source ciblée.
        if (!plein()) {
            BlockState etat = monde.m_8055_(ou);
            // The target needs a fluid in the FluidTags.f_13131_ tag and a block implementing
            // BucketPickup; failing either check means nothing is taken.
            if (!(monde.m_6425_(ou).m_205070_(FluidTags.f_13131_)
                    && etat.m_60734_() instanceof BucketPickup prise)) {
                return InteractionResultHolder.m_19100_(tenu);
            }
            ItemStack pris = prise.m_142598_(monde, ou, etat);
            // An empty pickup result means nothing was removed, so no stat is counted and the held
            // stack is returned unchanged.
            if (pris.m_41619_()) {
                return InteractionResultHolder.m_19100_(tenu);
            }
            joueur.m_36246_(Stats.f_12982_.m_12902_(this));
            prise.getPickupSound(etat).ifPresent(son -> joueur.m_5496_(son, 1.0F, 1.0F));
            monde.m_142346_(joueur, GameEvent.f_157816_, ou);
            // The filled result is always a new copper water bucket, whatever the stack returned
            // by the pickup holds.
            ItemStack rempli = new ItemStack(Vapeur.SEAU_EN_CUIVRE_D_EAU.get());
            if (!monde.m_5776_()) {
                // The cast to ServerPlayer sits inside the !m_5776_() branch.
                CriteriaTriggers.f_10576_.m_38772_((ServerPlayer) joueur, rempli);
            }
            return InteractionResultHolder.m_19092_(
                    ItemUtils.m_41813_(tenu, joueur, rempli), monde.m_5776_());
        }
        // Plein -> vider vers la cible.
        BlockState etat = monde.m_8055_(ou);
        // Example: a click on the top face of stone at (0,64,0) cannot hold fluid, so the water
        // goes to devant, which is (0,65,0).
        BlockPos cible = canBlockContainFluid(monde, ou, etat) ? ou : devant;
        // A refusal from emptyContents leaves the stack unchanged and skips the use stat.
        if (!emptyContents(joueur, monde, cible, visee, tenu)) {
            return InteractionResultHolder.m_19100_(tenu);
        }
        joueur.m_36246_(Stats.f_12982_.m_12902_(this));
        // A player with the f_35937_ flag keeps the same full stack; any other player gets a new
        // empty copper bucket.
        ItemStack vide = joueur.m_150110_().f_35937_
                ? tenu
                : new ItemStack(Vapeur.SEAU_EN_CUIVRE.get());
        return InteractionResultHolder.m_19092_(ItemUtils.m_41813_(tenu, joueur, vide),
                monde.m_5776_());
    }
}
