package com.pelvomex.tapis;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;

import java.util.List;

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
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Le tapis a monstre : une carotte attire un monstre qui se fait enfermer,
 * puis le tapis produit du courant tant qu'il est nourri de chair.
 */
public class TapisAMonstreBlockEntity extends BlockEntity implements Branchements, BlocMulticase.Videe {
    /** Courant produit par tick quand le tapis court. */
    public static final int FE_PAR_TICK = 72;

    /**
     * Energy buffer size; the tick only produces while stored energy is below this, and Sortie
     * clamps both production and loaded values to it.
     */
    public static final int CAPACITE = 32000;

    /** Nombre maximal de chairs pendues. */
    public static final int CHAIR_MAX = 16;

    /** Ticks de marche consommant une chair. */
    public static final int CHAIR_DUREE = 2400;

    /** Rayon de recherche des monstres autour de la carotte. */
    public static final double PORTEE = 16.0;

    /** Distance a la carotte qui declenche la capture. */
    public static final double PIEGE = 3.0;

    /** Appat pose sur le tapis. */
    public enum Appat { RIEN, CAROTTE, CHAIR }

    /**
     * Only one bait at a time: placing a carrot needs RIEN, and hanging flesh replaces a carrot.
     */
    private Appat appat = Appat.RIEN;

    /**
     * Flesh count, meaningful only while appat is CHAIR; reset to zero whenever the bait changes
     * kind.
     */
    private int chairs;

    /** Ticks ecoules sur la chair entamee. */
    private int entame;

    /**
     * Extraction-only storage handed out on every side; its stored amount is saved as "courant".
     */
    private final Sortie sortie = new Sortie();

    /**
     * Saved data of the caged mob; null means the cage is empty, and court() needs it non-null.
     */
    @Nullable
    private CompoundTag monstre;

    // -- cote rendu : rien de tout cela ne se sauve --

    @Nullable
    public Entity monstreVu;

    /**
     * Cleared on load so the rendered mob is rebuilt from the new saved data.
     */
    public boolean monstreAJour;

    public float defilement;

    public float aiguille;
    public float porte = 1;

    public final float[] resteDAnimation = new float[1];

    /**
     * Negative until the renderer records its first instant.
     */
    public double dernierInstant = -1;

    public TapisAMonstreBlockEntity(BlockPos ou, BlockState etat) {
        super(Tapis.MONSTRE_BE.get(), ou, etat);
    }

    // -- facettes --

    @Override
    public IEnergyStorage courant(@Nullable Direction cote) {
        return sortie;
    }

    @Override
    public Vec3[] bornes() {
        return TapisAMonstreBlock.BORNE;
    }

    // -- constats --

    @Nullable
    public CompoundTag monstre() {
        return monstre;
    }

    public Appat appat() {
        return appat;
    }

    public boolean aUnMonstre() {
        return monstre != null;
    }

    public boolean aUnAppat() {
        return appat != Appat.RIEN;
    }

    public boolean court() {
        return monstre != null && appat == Appat.CHAIR && chairs > 0;
    }

    /**
     * Monstre capturable : un ennemi vivant, libre, pas un boss, et de taille
     * a tenir dans la cage (au plus 1 de large, de 1,5 a 2,25 de haut).
     */
    public static boolean convient(Entity bete) {
        return bete instanceof Mob
            && bete instanceof Enemy
            && bete.m_6084_()
            && !bete.m_20159_()
            && !bete.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)
            && bete.m_20205_() <= 1.0f
            && bete.m_20206_() >= 1.5f
            && bete.m_20206_() <= 2.25f;
    }

    // -- l'appat --

    /** Pose la carotte ; {@code null} si un appat est deja en place. */
    @Nullable
    public ItemStack poserLaCarotte() {
        // A carrot never replaces flesh or another carrot; the caller keeps its item when null
        // comes back.
        if (appat != Appat.RIEN) return null;

        appat = Appat.CAROTTE;
        changer();
        return ItemStack.f_41583_;
    }

    /**
     * Pend une chair de plus. Rend la carotte qu'elle remplace ;
     * {@code null} si la pile de chair est deja pleine.
     */
    @Nullable
    public ItemStack pendreLaChair() {
        // Caps the pile at CHAIR_MAX; a carrot or empty slot always accepts the first piece.
        if (appat == Appat.CHAIR && chairs >= CHAIR_MAX) return null;

        // The carrot is handed back only when flesh replaces it; adding to existing flesh gives
        // nothing back.
        ItemStack rendu = appat == Appat.CAROTTE ? new ItemStack(Items.f_42677_) : ItemStack.f_41583_;
        if (appat != Appat.CHAIR) {
            appat = Appat.CHAIR;
            // Switching bait kind starts a fresh pile with no partly eaten piece.
            chairs = 0;
            entame = 0;
        }
        chairs++;
        changer();
        return rendu;
    }

    /** Retire l'appat et le rend. */
    public ItemStack reprendreLAppat() {
        ItemStack rendu = switch (appat) {
            case CAROTTE -> new ItemStack(Items.f_42677_);
            // All pieces come back, including the one partly eaten; the elapsed ticks stay in
            // entame until new flesh resets them.
            case CHAIR -> new ItemStack(Items.f_42583_, chairs);
            default -> ItemStack.f_41583_;
        };
        appat = Appat.RIEN;
        chairs = 0;
        changer();
        return rendu;
    }

    // -- le monstre --

    /**
     * Relache le monstre enferme.
     *
     * @param ou la position ou il reapparait
     */
    public void liberer(Level monde, Vec3 ou) {
        // Releasing an empty cage does nothing and leaves the block unchanged.
        if (monstre == null) return;

        // The mob is rebuilt from its saved data and moved to the release point, keeping its saved
        // facing.
        Entity sorti = EntityType.m_20645_(monstre, monde, e -> {
            e.m_7678_(ou.f_82479_, ou.f_82480_, ou.f_82481_, e.m_146908_(), e.m_146909_());
            return e;
        });
        // If the saved data no longer makes an entity, the cage is still emptied below, so the mob
        // is lost.
        if (sorti != null) monde.m_7967_(sorti);

        monstre = null;
        changer();
    }

    // -- ce qu'on y voit --

    public Component message() {
        if (monstre == null) {
            return Component.m_237115_(appat == Appat.CAROTTE
                ? "message.moreindustry_workshop.tapis_a_monstre.tendu"
                : "message.moreindustry_workshop.tapis_a_monstre.vide");
        }
        if (!court()) {
            return Component.m_237115_("message.moreindustry_workshop.tapis_a_monstre.pris");
        }
        return Component.m_237110_("message.moreindustry_workshop.tapis_a_monstre.court",
            FE_PAR_TICK, chairs, sortie.getEnergyStored());
    }

    // -- le tick --

    public void tourner(Level monde, BlockPos ou, BlockState etat) {
        Vec3 entree = BlocMulticase.versMonde(ou, etat,
            TapisAMonstreBlock.ENTREE.f_82479_, TapisAMonstreBlock.ENTREE.f_82480_, TapisAMonstreBlock.ENTREE.f_82481_);

        // la carotte n'attire que tant que la cage est vide
        if (monstre == null && appat == Appat.CAROTTE) {
            Appats.tendre(monde, entree);
            // The search runs every 10 game ticks only, while the lure is kept up every tick.
            if (monde.m_46467_() % 10 == 0) guetter(monde, ou, etat);
        } else {
            Appats.detendre(monde, entree);
        }

        boolean marche = court();
        // A full buffer pauses production, and flesh is not eaten meanwhile, so a stalled machine
        // wastes no bait.
        if (marche && sortie.getEnergyStored() < CAPACITE) {
            sortie.produire(FE_PAR_TICK);
            // One piece lasts CHAIR_DUREE running ticks: 2400 ticks at 72 FE gives 172 800 FE per
            // piece.
            if (++entame >= CHAIR_DUREE) {
                entame = 0;
                // The last piece eaten clears the bait, which stops the machine on the next tick.
                if (--chairs <= 0) appat = Appat.RIEN;
                changer();
            }
            m_6596_();
        }
        // The block state is written only when the running flag changes, to avoid a block update
        // each tick.
        if (etat.m_61143_(BlocMulticase.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, marche), 3);
        }
    }

    /** Enferme le premier monstre assez proche de la carotte. */
    private void guetter(Level monde, BlockPos ou, BlockState etat) {
        Vec3 carotte = BlocMulticase.versMonde(ou, etat,
            TapisAMonstreBlock.CAROTTE.f_82479_, TapisAMonstreBlock.CAROTTE.f_82480_, TapisAMonstreBlock.CAROTTE.f_82481_);
        List<Mob> autour = monde.m_6443_(Mob.class,
            new AABB(carotte, carotte).m_82400_(PORTEE),
            TapisAMonstreBlockEntity::convient);

        for (Mob bete : autour) {
            // Capture needs the mob within PIEGE of the carrot; farther mobs inside PORTEE are
            // only lured.
            if (bete.m_20182_().m_82554_(carotte) <= PIEGE) {
                enfermer(monde, ou, bete);
                return;
            }
        }
    }

    /** Enferme directement une bete ; vrai si la capture a reussi. */
    public boolean enfermerDirectement(Mob bete) {
        // Refuses when the cage is full or the block has no level yet; success is read back
        // because enfermer may fail silently.
        if (monstre != null || f_58857_ == null) return false;
        enfermer(f_58857_, f_58858_, bete);
        return monstre != null;
    }

    /** Sauve la bete dans la cage et la retire du monde. */
    private void enfermer(Level monde, BlockPos ou, Mob bete) {
        CompoundTag sauvegarde = new CompoundTag();
        // Mobs that refuse to be saved stay in the world and the cage stays empty.
        if (!bete.m_20086_(sauvegarde)) return;

        // la laisse n'est pas conservee dans la cage
        sauvegarde.m_128473_("leash");
        monstre = sauvegarde;
        // The mob is removed only after its data is kept, so it cannot be lost between the two
        // steps.
        bete.m_146870_();

        monde.m_5594_(null, ou, SoundEvents.f_12055_, SoundSource.BLOCKS, 1f, 0.7f);
        monde.m_5594_(null, ou, SoundEvents.f_11745_, SoundSource.BLOCKS, 1f, 0.6f);
        changer();
    }

    // -- le retrait --

    /** Au retrait du bloc, la carotte cesse d'attirer. */
    @Override
    public void m_7651_() {
        super.m_7651_();
        // Only the server holds the lure, so the client skips it.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            Appats.detendre(f_58857_, BlocMulticase.versMonde(f_58858_, m_58900_(),
                TapisAMonstreBlock.ENTREE.f_82479_, TapisAMonstreBlock.ENTREE.f_82480_, TapisAMonstreBlock.ENTREE.f_82481_));
        }
    }

    // -- persistance --

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        monstre = etiquette.m_128441_("monstre") ? etiquette.m_128469_("monstre") : null;
        // indice borne : une valeur invalide ne doit pas planter le chargement
        appat = Appat.values()[Mth.m_14045_(etiquette.m_128451_("appat"), 0, Appat.values().length - 1)];
        chairs = etiquette.m_128451_("chairs");
        entame = etiquette.m_128451_("entame");
        // Loaded energy goes through poser, which clamps it to 0..CAPACITE.
        sortie.poser(etiquette.m_128451_("courant"));
        // le monstre affiche est a reconstruire
        monstreAJour = false;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        if (monstre != null) etiquette.m_128365_("monstre", monstre);
        etiquette.m_128405_("appat", appat.ordinal());
        etiquette.m_128405_("chairs", chairs);
        etiquette.m_128405_("entame", entame);
        etiquette.m_128405_("courant", sortie.getEnergyStored());
    }

    /** La cage deborde du bloc. */
    @Override
    public AABB getRenderBoundingBox() {
        // From the block, 3 out on X and Z and 1 down, rising to 3 above, so the cage stays drawn
        // when the block leaves the view.
        return new AABB(m_58899_()).m_82377_(3, 1, 3).m_82363_(0, 2, 0);
    }

    /** Le courant en sortie seulement : pas d'insertion. */
    private final class Sortie extends EnergyStorage {
        Sortie() {
            // Insert limit 0 blocks outside input; produire writes energy directly to get around
            // it.
            super(CAPACITE, 0, CAPACITE);
        }

        void produire(int combien) {
            energy = Math.min(capacity, energy + combien);
        }

        void poser(int valeur) {
            energy = Math.max(0, Math.min(valeur, capacity));
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            // Only a real extraction that moved energy marks the block as changed.
            if (rendu > 0 && !simulation) m_6596_();
            return rendu;
        }
    }

    private void changer() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Sends the new state to clients so the bait and the mob show up.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // -- la casse --

    /** Rend le monstre et l'appat au sol. */
    @Override
    public void viderSurLeSol(Level monde, BlockPos ou) {
        // The mob comes out at the block centre before the bait is dropped there.
        liberer(monde, Vec3.m_82512_(ou));
        Containers.m_18992_(monde, ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, reprendreLAppat());
    }
}
