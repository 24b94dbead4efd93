package com.pelvomex.foudre;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LightningRodBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * La réserve d'énergie du condensateur de foudre, rechargée à chaque éclair
 * qui touche le paratonnerre posé au-dessus.
 */
public class CondensateurBlockEntity extends BlockEntity implements Branchements {

    /** Énergie reçue à chaque éclair foudroyé au paratonnerre. */
    public static final int PAR_ECLAIR = 120_000;
    /** Capacité de la réserve : dix éclairs en banque avant de déborder. */
    public static final int CAPACITE = 1_200_000;

    /** La réserve : stockage Forge standard. */
    private final Reserve reserve = new Reserve();

    /** Pour ne compter qu'une fois l'éclair (voir [#tourner]). */
    private boolean dejaSousTension;
    /** Pour l'écran : combien de fois la foudre l'a prise au fil du temps. */
    private int eclairs;
    /** La tranche diffusée (quarantièmes) — pour ne renvoyer un paquet qu'au changement (voir [#diffuser]). */
    private int dixiemeDiffuse = -1;
    /** Charge vue côté rendu. */
    public float chargeVue;

    /**
     * The type is taken from the registry holder, so it must be resolved before any of these
     * entities is built.
     */
    public CondensateurBlockEntity(BlockPos ou, BlockState etat) {
        super(Foudre.CONDENSATEUR_BE.get(), ou, etat);
    }

    @Override
    public IEnergyStorage courant(@Nullable Direction cote) {
        return reserve;
    }

    /** Les bornes de raccordement du condensateur. */
    @Override
    public Vec3[] bornes() {
        return CondensateurBlock.BORNE;
    }

    /** Charge de la réserve de 0 à 1. */
    public float charge() {
        // Example: 360 000 stored gives 360 000 / 1 200 000 = 0.3.
        return (float) reserve.getEnergyStored() / CAPACITE;
    }

    /** Énergie en réserve. */
    public int stock() {
        return reserve.getEnergyStored();
    }

    /** L'état affiché au joueur : réserve, capacité, éclairs reçus, ou l'absence de paratonnerre. */
    public Component message() {
        // With no level yet, or no rod two blocks up, the player is told the rod is missing
        // instead of the numbers.
        BlockState dessus = f_58857_ == null ? null : f_58857_.m_8055_(CondensateurBlock.paratonnerre(f_58858_));
        if (!(dessus != null && dessus.m_60734_() instanceof LightningRodBlock)) {
            return Component.m_237115_("message.moreindustry_workshop.condensateur.sans_paratonnerre");
        }
        return Component.m_237110_("message.moreindustry_workshop.condensateur.etat",
                reserve.getEnergyStored(), CAPACITE, eclairs);
    }

    // --- Boucle de chaque pas -------------------------------------------------

    /**
     * Chaque pas serveur : vérifie si la foudre tape, répercute l'état pour
     * l'allumage du modèle, et diffuse la charge si elle a changé.
     */
    public void tourner(Level monde, BlockPos ou, BlockState etat) {
        BlockState dessus = monde.m_8055_(CondensateurBlock.paratonnerre(ou));
        // The rod's powered property is what marks a strike; any other block above counts as not
        // powered.
        boolean sousTension = dessus.m_60734_() instanceof LightningRodBlock && dessus.m_61143_(LightningRodBlock.f_153703_);
        // On ne compte l'éclair qu'au moment où la foudre TOUCHE (front montant).
        // Tant que le paratonnerre reste allumé, il ne se charge pas en boucle.
        if (sousTension && !dejaSousTension) {
            // Counted only on the rising edge; a rod that stays powered for several ticks yields a
            // single charge.
            foudroye((ServerLevel) monde, ou, etat);
        }
        // This flag is saved to disk, so a world reloaded while the rod is still powered does not
        // count the same strike twice.
        dejaSousTension = sousTension;

        // L'allumage suit la présence d'énergie en réserve ; rien à faire quand déjà pareil.
        boolean charge = reserve.getEnergyStored() > 0;
        // The block state is written only when it differs, sparing a block update and relight
        // every tick.
        if (etat.m_61143_(BlocMulticase.EN_MARCHE) != charge) {
            monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, charge), 3);
        }
        diffuser();
    }

    /**
     * L'éclair qui touche le paratonnerre recharge la réserve, avec étincelles,
     * éclat et son.
     */
    private void foudroye(ServerLevel monde, BlockPos ou, BlockState etat) {
        // Clamped to capacity: an eleventh strike on a full reserve is lost, yet eclairs still
        // increments.
        reserve.recevoir(PAR_ECLAIR);
        eclairs++;
        // Marks the entity dirty so the new charge and count are saved.
        m_6596_();
        Vec3 p = CondensateurBlock.versMonde(ou, etat, CondensateurBlock.ECLATEUR.f_82479_,
                CondensateurBlock.ECLATEUR.f_82480_, CondensateurBlock.ECLATEUR.f_82481_);
        monde.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 60, 0.6, 0.6, 0.4, 0.4);
        monde.m_8767_(ParticleTypes.f_123747_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        monde.m_5594_(null, ou, SoundEvents.f_12521_, SoundSource.BLOCKS, 0.6F, 1.6F);
        // Sent straight away so clients see the jump without waiting for the next tourner.
        diffuser();
    }

    /**
     * Côté serveur, renvoie l'état aux clients dès que la charge change
     * d'un quarantième de la capacité.
     */
    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        // Steps of 1/40: 120 000 per strike is 0.1 of capacity, so four steps, and a tick that
        // drains a little often leaves the step unchanged, sending nothing.
        int dixieme = Math.round(charge() * 40.0f);
        // Starting at -1, the first call on the server always sends.
        if (dixieme == dixiemeDiffuse) {
            return;
        }
        dixiemeDiffuse = dixieme;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    // --- Réserve --------------------------------------------------------------

    /**
     * La réserve du condensateur, en Forge Energy. Elle n'accepte rien par la
     * capacité : seule la foudre la remplit.
     */
    private final class Reserve extends EnergyStorage {

        Reserve() {
            // Receive limit 0 closes receiveEnergy to cables; extraction up to the full capacity
            // in one call.
            super(CAPACITE, 0, CAPACITE);
        }

        /** Entrée directe, hors de receiveEnergy (fermé en entrée). */
        void recevoir(int combien) {
            // Writes the protected field directly, bypassing the zero receive limit.
            energy = Math.min(capacity, energy + combien);
        }

        /** Pose la charge (relue depuis le disque), bornée entre 0 et la capacité. */
        void poser(int valeur) {
            // Guards against out-of-range saved values, negative or above capacity.
            energy = Math.max(0, Math.min(valeur, capacity));
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            // A simulated or empty extraction changes nothing and does not mark the entity dirty.
            if (rendu > 0 && !simulation) {
                CondensateurBlockEntity.this.m_6596_();
            }
            return rendu;
        }
    }

    // --- Données envoyées au client -------------------------------------------

    /** Les données envoyées au client : tout l'état sauvegardé. */
    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        // The client receives the same keys as the save, including the rod flag.
        m_183515_(etiquette);
        return etiquette;
    }

    /** Le paquet de mise à jour pour le client. */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // --- Persistance ----------------------------------------------------------

    /** Relecture depuis le disque : la réserve, le compteur et l'état du paratonnerre. */
    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing key reads as 0, so an entity with no saved data starts empty and unpowered.
        reserve.poser(etiquette.m_128451_("courant"));
        eclairs = etiquette.m_128451_("eclairs");
        dejaSousTension = etiquette.m_128471_("sousTension");
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", reserve.getEnergyStored());
        etiquette.m_128405_("eclairs", eclairs);
        etiquette.m_128379_("sousTension", dejaSousTension);
    }

    // --- Rendu ----------------------------------------------------------------

    /** Boîte de rendu élargie de deux blocs autour du bloc. */
    public AABB getRenderBoundingBox() {
        // Grown by two blocks on every side so the multiblock model is not culled at the edges.
        return new AABB(m_58899_()).m_82400_(2.0);
    }
}
