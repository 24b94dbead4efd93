/*
 * Runs a multi-cell carpet that holds a fox or a chicken and is read through TapisBlockEntity,
 * which keeps all the state. Ticks go straight to the block entity. A hand click on the server
 * tries, in order, to capture a leashed adult fox or chicken held by the player, then a sneaking
 * release, then egg collection with a status line. A spawn egg creates a mob and offers it to the
 * same capture, which is the block entity's enfermer. Particles and sounds appear only while the
 * state's EN_MARCHE flag is true.
 */
package com.pelvomex.tapis;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.pelvomex.block.BlocMulticase;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Le tapis a poule et renard, sur plusieurs cases.
 */
public class TapisBlock extends BlocMulticase {

    /** Place de la poule. */
    public static final Vec3 POULE = new Vec3(0.5, 0.225, 0.8);

    /** Place du renard. */
    public static final Vec3 RENARD = new Vec3(0.5, 0.225, 2.15);

    public static final Vec3[] BORNE = { new Vec3(1.5, 0.95, 2.0) };

    public TapisBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes, pave(0, 1, 0, 0, 0, 2));
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new TapisBlockEntity(ou, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        return Tapis.TAPIS_BE.get();
    }

    /**
     * The cast assumes the block entity here is a TapisBlockEntity; any other type would throw.
     */
    @Override
    public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
        ((TapisBlockEntity) machine).tourner(monde, ou, etat);
    }

    // -- la porte --

    /**
     * La main sur le tapis.
     *
     * <ul>
     *   <li>renard ou poule adulte tenu en laisse a portee : la bete entre ;</li>
     *   <li>accroupi avec une bete dedans : elle sort ;</li>
     *   <li>sinon, ramasse les oeufs et affiche l'etat.</li>
     * </ul>
     */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // The block entity is read at the anchor rather than the clicked cell. With no
        // TapisBlockEntity there, the click passes on.
        if (!(monde.m_7702_(ancrage) instanceof TapisBlockEntity tapis)) return InteractionResult.PASS;
        // The client only reports success, and every change happens on the server.
        if (monde.m_5776_()) return InteractionResult.SUCCESS;

        // Searches a box reaching 10 blocks around the player's block position for adult foxes or
        // chickens whose leash holder is this player.
        List<Mob> tenues = monde.m_6443_(Mob.class,
            new AABB(joueur.m_20183_()).m_82400_(10),
            candidat -> candidat.m_21524_() == joueur
                && !candidat.m_6162_() // pas de petits
                && (candidat instanceof Fox || candidat instanceof Chicken));

        for (Mob bete : tenues) {
            // The first mob the carpet accepts ends the method. A rejected mob is skipped and the
            // next one is tried.
            if (tapis.enfermer(bete)) {
                // detachee sans lacher la laisse au sol : elle revient au joueur
                bete.m_21455_(true, false);
                // The leash was detached without dropping a lead item, so a lead is handed back
                // here.
                rendre(joueur, new ItemStack(Items.f_42655_));
                // The mob is removed only after enfermer accepted it, so a rejected mob stays in
                // the world.
                bete.m_146870_();

                monde.m_5594_(null, ancrage, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.8f, 1.3f);
                return InteractionResult.CONSUME;
            }
        }

        // Sneaking on an empty carpet falls through to egg collection.
        if (joueur.m_6144_() && tapis.occupe()) {
            // The local offset (0.5, 0.1, -0.6) is turned into world coordinates with the anchor's
            // current state.
            tapis.liberer(monde, BlocMulticase.versMonde(ancrage, monde.m_8055_(ancrage), 0.5, 0.1, -0.6));
            monde.m_5594_(null, ancrage, SoundEvents.f_11794_, SoundSource.BLOCKS, 0.8f, 1.2f);
            return InteractionResult.CONSUME;
        }

        ItemStack oeufs = tapis.ramasserLesOeufs();
        // An empty stack means there is nothing to collect, so no sound plays. The status message
        // is shown either way.
        if (!oeufs.m_41619_()) {
            rendre(joueur, oeufs);
            monde.m_5594_(null, ancrage, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5f, 1.4f);
        }

        joueur.m_5661_(tapis.message(), true);
        return InteractionResult.CONSUME;
    }

    // -- l'oeuf --

    /**
     * Un oeuf d'apparition fait naitre la bete et tente de l'enfermer ; l'oeuf
     * n'est consomme que si elle entre.
     */
    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage,
                                            Player joueur, InteractionHand main) {
        if (!(objet.m_41720_() instanceof SpawnEggItem)
            || !(monde.m_7702_(ancrage) instanceof TapisBlockEntity tapis)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Capture runs only on the server. The egg is used up only when the mob gets in, and
        // otherwise the message shows the carpet's state.
        if (monde instanceof ServerLevel serveur) {
            if (depuisLOeuf(serveur, ancrage, objet, tapis::enfermer)) {
                Objets.consume(objet, 1, joueur);
                monde.m_5594_(null, ancrage, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.8f, 1.3f);
            } else {
                joueur.m_5661_(tapis.message(), true);
            }
        }
        // Both sides report success, so the default block interaction does not also run.
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    /**
     * La bete nait sur place, puis le tapis decide.
     *
     * @param enfermer la capture a tenter sur la bete nee
     * @return vrai si la bete a ete prise
     */
    static boolean depuisLOeuf(ServerLevel monde, BlockPos ou, ItemStack objet, Predicate<Mob> enfermer) {
        if (!(objet.m_41720_() instanceof SpawnEggItem oeuf)) return false;

        // Builds the mob from the egg's entity type and the stack's tag. It is positioned and
        // finalized but not added here.
        Entity bete = oeuf.m_43228_(objet.m_41783_()).m_20615_(monde);
        if (!(bete instanceof Mob mob)) return false;

        // Places the mob at the centre of the block's floor with zero yaw and pitch.
        mob.m_7678_(ou.m_123341_() + 0.5, ou.m_123342_(), ou.m_123343_() + 0.5, 0, 0);
        mob.m_6518_(monde, monde.m_6436_(ou), MobSpawnType.SPAWN_EGG, null, null);
        // Whether the mob is kept is left entirely to the predicate.
        return enfermer.test(mob);
    }

    // -- l'ambiance --

    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // Ambience plays only while the carpet is running.
        if (!etat.m_61143_(EN_MARCHE)) return;

        // There is a 1 in 3 chance per call. x is POULE.x plus a jitter from -0.2 up to below 0.2,
        // so it lands between 0.3 and just under 0.7, at height 0.5 and 0.15 past the hen's z.
        if (hasard.m_188503_(3) == 0) {
            Vec3 p = versMonde(ou, etat,
                POULE.f_82479_ + (hasard.m_188500_() - 0.5) * 0.4, 0.5, POULE.f_82481_ + 0.15);
            monde.m_7106_(ParticleTypes.f_123790_, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
        }

        // There is a 1 in 40 chance per call. One of two sounds is picked at random, with pitch
        // from 0.9 up to just under 1.2.
        if (hasard.m_188503_(40) == 0) {
            monde.m_7785_(ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5,
                hasard.m_188499_() ? SoundEvents.f_11753_ : SoundEvents.f_11943_,
                SoundSource.NEUTRAL, 0.5f, 0.9f + hasard.m_188501_() * 0.3f, false);
        }
    }
}
