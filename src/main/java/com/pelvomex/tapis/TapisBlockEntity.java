/*
 * Keeps up to one fox and one chicken as saved tags, and turns their presence into energy and
 * eggs. Each server tick calls tourner: while both animals are present and storage is below
 * CAPACITE, it adds 36 energy and counts down to the next egg. The inner Sortie holds the energy
 * and is handed out for every side; it can only be drained from outside. enfermer, liberer and
 * ramasserLesOeufs change the stored state, and each calls changer so the save is marked and
 * clients get a block update. Saving, loading and the client update all use the same tag keys.
 */
package com.pelvomex.tapis;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Le tapis : un renard et une poule enfermés dans le bloc le font tourner.
 * Tant que les deux sont là, il produit de l'énergie et la poule pond.
 */
public class TapisBlockEntity extends BlockEntity
        implements Branchements, BlocMulticase.Videe {

    /**
     * Used by Sortie both as its capacity and as its per-call extraction limit; tourner stops
     * producing once the stored energy reaches it.
     */
    public static final int CAPACITE = 16_000;

    /** Nombre d'œufs gardés au plus dans le tapis. */
    public static final int OEUFS_MAX = 16;

    /**
     * Full saved tag of the caged animal, or null when that place is free; occupe and court test
     * these two fields, and they are written to the save only when present.
     */
    @Nullable private CompoundTag renard;
    @Nullable private CompoundTag poule;
    /**
     * Normally stays between 0 and OEUFS_MAX, because tourner only adds an egg below the maximum
     * and ramasserLesOeufs resets it to 0.
     */
    private int oeufs;
    /**
     * Running ticks left before the next egg; a new block starts at 4000, and after each countdown
     * it is reset to 3600 plus 0–3599, so 3600 to 7199.
     */
    private int avantLOeuf = 4000;

    /**
     * The same instance is returned by courant for every side and also read by message and the
     * save.
     */
    private final Sortie sortie = new Sortie();

    /** Bêtes montrées au rendu, jamais sauvegardées. */
    @Nullable public Entity renardVu;
    @Nullable public Entity pouleVue;
    /** Faux quand le rendu doit relire les bêtes. */
    public boolean betesAJour;

    public float defilement;
    public float aiguille;
    public float porteAvant = 1f, porteArriere = 1f;
    public final float[] resteDAnimation = new float[1];
    public double dernierInstant = -1;

    public TapisBlockEntity(BlockPos position, BlockState etat) {
        super(Tapis.TAPIS_BE.get(), position, etat);
    }

    @Override public IEnergyStorage courant(@Nullable Direction cote) { return sortie; }
    @Override public Vec3[] bornes() { return TapisBlock.BORNE; }

    public @Nullable CompoundTag renard() { return renard; }
    public @Nullable CompoundTag poule() { return poule; }
    public int oeufs() { return oeufs; }

    public boolean occupe() { return renard != null || poule != null; }
    public boolean court() { return renard != null && poule != null; }

    /**
     * Range une bête vivante dans le tapis, sans sa laisse. Renvoie faux si ce
     * n'est ni un renard ni une poule, ou si sa place est déjà prise.
     */
    public boolean enfermer(Mob bete) {
        // The animal is written into a fresh tag first; a false result returns before either place
        // is touched.
        CompoundTag sauvegarde = new CompoundTag();
        if (!bete.m_20086_(sauvegarde)) return false;
        // Both spellings of the leash key are removed, so an animal let out later comes back
        // without a leash.
        sauvegarde.m_128473_("leash");
        sauvegarde.m_128473_("Leash");
        // The type and the free place are checked only after saving, so a refused mob keeps its
        // state in the world.
        if (bete instanceof Fox && renard == null) renard = sauvegarde;
        else if (bete instanceof Chicken && poule == null) poule = sauvegarde;
        else return false;
        changer();
        return true;
    }

    /** Relâche les bêtes près du bloc. */
    public void liberer(Level monde, Vec3 ou) {
        // Chicken first, then fox; an empty place is skipped.
        for (CompoundTag bete : new CompoundTag[]{poule, renard}) {
            if (bete == null) continue;
            // The entity is rebuilt from its tag, and the callback moves it to `ou` while keeping
            // its saved yaw and pitch.
            Entity sortie = EntityType.m_20645_(bete, monde,
                    e -> { e.m_7678_(ou.f_82479_, ou.f_82480_, ou.f_82481_,
                            e.m_146908_(), e.m_146909_()); return e; });
            if (sortie != null) monde.m_7967_(sortie);
        }
        // Both places are cleared whether or not an entity was actually spawned.
        renard = null;
        poule = null;
        changer();
    }

    /** Ramasse les œufs pondus. */
    public ItemStack ramasserLesOeufs() {
        // Gives the empty stack when there are no eggs, and calls changer only when the count
        // really drops to zero.
        ItemStack tas = oeufs > 0 ? new ItemStack(Items.f_42521_, oeufs) : ItemStack.f_41583_;
        if (oeufs > 0) {
            oeufs = 0;
            changer();
        }
        return tas;
    }

    /** Message d'état du tapis. */
    public Component message() {
        // Checked first, because otherwise the fox-only branch would also match when both animals
        // are present; 36 here is the same amount that tourner adds per tick.
        if (court())
            return Component.m_237110_("message.moreindustry_workshop.tapis.court",
                    new Object[]{36, sortie.getEnergyStored()});
        if (renard != null) return Component.m_237115_("message.moreindustry_workshop.tapis.sans_poule");
        if (poule != null) return Component.m_237115_("message.moreindustry_workshop.tapis.sans_renard");
        return Component.m_237115_("message.moreindustry_workshop.tapis.vide");
    }

    public void tourner(Level monde, BlockPos ou, BlockState etat) {
        // Needs both animals and room in storage; e.g. at 15 990 stored, produire(36) stops at 16
        // 000 and the next tick does not run.
        boolean marche = court() && sortie.getEnergyStored() < CAPACITE;
        if (marche) {
            sortie.produire(36);

            // The countdown moves only on running ticks. When it ends while oeufs is already 16,
            // the timer is still reset but no egg is added.
            if (--avantLOeuf <= 0) {
                avantLOeuf = 3600 + monde.f_46441_.m_188503_(3600);
                if (oeufs < OEUFS_MAX) {
                    oeufs++;
                    // The pitch is 1 plus 0.2 times the difference of two random floats, so
                    // between 0.8 and 1.2.
                    monde.m_5594_(null, ou, SoundEvents.f_11752_, SoundSource.NEUTRAL,
                            1f, (monde.f_46441_.m_188501_() - monde.f_46441_.m_188501_()) * 0.2f + 1f);
                    changer();
                }
            }
            // Marks the save on every running tick, because produire in this class does not do it
            // itself.
            m_6596_();
        }
        // EN_MARCHE follows court(), not marche, so the block still shows as running when storage
        // is full; the state is only rewritten when it differs, with flag 3.
        if (etat.m_61143_(BlocMulticase.EN_MARCHE) != court())
            monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, court()), 3);
    }

    /**
     * Marks the save and, on the server only, sends a block update with the same old and new
     * state, so clients receive the new tag.
     */
    private void changer() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_())
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public void viderSurLeSol(Level monde, BlockPos ou) {
        // Animals reappear at the block centre, then the eggs drop there; when there are no eggs,
        // the dropped stack is empty.
        liberer(monde, Vec3.m_82512_(ou));
        Containers.m_18992_(monde, ou.m_123341_() + 0.5,
                ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, ramasserLesOeufs());
    }

    /**
     * Receive limit 0, so nothing can be pushed in from outside; only produire fills it, and one
     * extraction takes at most CAPACITE.
     */
    private final class Sortie extends EnergyStorage {
        Sortie() { super(CAPACITE, 0, CAPACITE); }
        /**
         * Clamped at capacity, so production on the last ticks before full is partly lost.
         */
        void produire(int combien) { energy = Math.min(capacity, energy + combien); }
        /** Pose la réserve à la relecture de la sauvegarde, bornée à la capacité. */
        void poser(int valeur) { energy = Math.max(0, Math.min(valeur, capacity)); }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            // On ne marque le bloc modifié que si on nous tire vraiment quelque chose.
            if (rendu > 0 && !simulation) m_6596_();
            return rendu;
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The client update tag is the full save, so clients also get the animals, eggs and
        // energy.
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the tag from the update-tag method above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing animal key restores null, a missing oeufs reads as 0, a missing avantLOeuf
        // keeps the current value, and poser clamps the energy to 0 to CAPACITE.
        renard = etiquette.m_128441_("renard") ? etiquette.m_128469_("renard") : null;
        poule = etiquette.m_128441_("poule") ? etiquette.m_128469_("poule") : null;
        oeufs = etiquette.m_128451_("oeufs");
        if (etiquette.m_128441_("avantLOeuf")) avantLOeuf = etiquette.m_128451_("avantLOeuf");
        sortie.poser(etiquette.m_128451_("courant"));
        // Les bêtes ont pu changer : le rendu doit les relire.
        betesAJour = false;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        // Absent animals write no key, which is what load tests to restore null.
        if (renard != null) etiquette.m_128365_("renard", renard);
        if (poule != null) etiquette.m_128365_("poule", poule);
        etiquette.m_128405_("oeufs", oeufs);
        etiquette.m_128405_("avantLOeuf", avantLOeuf);
        etiquette.m_128405_("courant", sortie.getEnergyStored());
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Le rendu déborde sur les cases voisines.
        return new AABB(m_58899_()).m_82377_(3, 1, 3);
    }
}
