package com.pelvomex.manege;

import com.morecubic.port1201.Registres;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Le manège : mesure l'arc que tracent au sol les vaches attachées à sa
 * longe et convertit ce mouvement en énergie.
 *
 * <p>L'arc d'un pas est borné : un saut trop grand en un tick n'est pas
 * compté.
 */
public class ManegeBlockEntity extends BlockEntity {
    /** FE produits par bloc d'arc parcouru. */
    public static final int FE_PAR_BLOC = 360;
    /** Pas maximum qu'une vache peut faire en un tick (en blocs). */
    public static final double ARC_MAX = 0.35;

    /** Distances au centre hors desquelles un pas ne compte pas. */
    private static final double R_MIN = 1.2;
    /**
     * Steps farther than 7 blocks from the centre, or closer than 1.2, are ignored; VacheSellee
     * circles at a radius of 3, inside this band.
     */
    private static final double R_MAX = 7.0;

    /**
     * The store holds at most this much; anything produced beyond it is lost.
     */
    public static final int CAPACITE = 20_000;

    /** Ticks sans mouvement avant de considérer les vaches arrêtées. */
    private static final int INERTIE = 20;

    private final Courant courant = new Courant();

    /** Angle de chaque vache au tick d'avant (par id), pour mesurer son arc. */
    private final Map<Integer, Double> angles = new HashMap<>();
    /** Fraction de FE non encore versée. */
    private double reste;
    /** Ticks écoulés depuis le dernier mouvement détecté. */
    private int depuisLeDernierPas = INERTIE;
    /** Nombre de vaches attelées, lu au clic. */
    private int vaches;
    /** Production lissée, en FE par tick. */
    private double moyenne;
    public double angleDeroule;
    /**
     * NaN and -1 mark that no angle or instant has been recorded yet.
     */
    public double dernierAngle = Double.NaN;
    public float vitesse;
    public double dernierInstant = -1;

    public ManegeBlockEntity(BlockPos ou, BlockState etat) {
        super(Manege.MANEGE_BE.get(), ou, etat);
    }

    public IEnergyStorage courant() {
        return courant;
    }

    /** Le message affiché au clic : vaches attelées et production lissée par tick. */
    Component etat() {
        return ManegeBlock.message(vaches, (int) Math.round(moyenne));
    }

    /** Tick serveur : convertit l'arc mesuré en énergie et met à jour le voyant. */
    public static void tourner(Level monde, BlockPos ou, BlockState etat, ManegeBlockEntity manege) {
        double arc = manege.mesurer(monde, ou);
        if (arc > 0) {
            // The fractional FE is carried over to later ticks: 0.01 block of arc gives 3.6 FE, so
            // 3 FE are paid out and 0.6 is kept.
            manege.reste += arc * FE_PAR_BLOC;
            int verse = (int) manege.reste;
            manege.reste -= verse;
            manege.courant.produire(verse);
            // Any movement resets the idle counter, which then counts up to INERTIA and stops
            // there.
            manege.depuisLeDernierPas = 0;
            manege.m_6596_();
        } else if (manege.depuisLeDernierPas < INERTIE) {
            manege.depuisLeDernierPas++;
        }
        // An exponential average over about 20 ticks: with a steady 0.3 block per tick (108 FE),
        // it settles towards 108.
        manege.moyenne += (arc * FE_PAR_BLOC - manege.moyenne) / INERTIE;

        // The light stays on for 20 ticks after the last step and goes out when the counter
        // reaches INERTIA.
        boolean allume = manege.depuisLeDernierPas < INERTIE;
        // The block state is written only when the light changes, avoiding an update every tick.
        if (allume != etat.m_61143_(ManegeBlock.LIT)) {
            monde.m_7731_(ou, etat.m_61124_(ManegeBlock.LIT, allume), 3);
        }
    }

    /**
     * Arc total que tracent les vaches retenues ici, en blocs. Rend 0 quand
     * elles sont arrêtées.
     */
    private double mesurer(Level monde, BlockPos ou) {
        double cx = ou.m_123341_() + 0.5;
        double cz = ou.m_123343_() + 0.5;

        // Les bêtes dont la longe est nouée à ce manège.
        List<Animal> attelees = monde.m_6443_(Animal.class, new AABB(ou).m_82400_(8),
                candidate -> ou.equals(VacheSellee.manegeDe(candidate)));
        this.vaches = attelees.size();

        double arc = 0;
        Map<Integer, Double> vus = new HashMap<>();
        for (Animal bete : attelees) {
            double dx = bete.m_20185_() - cx;
            double dz = bete.m_20189_() - cz;
            double r = Math.sqrt(dx * dx + dz * dz);
            double angle = Math.atan2(dz, dx);
            // Every animal found gets its angle recorded, including those out of range, so that
            // its next step is measured from here.
            vus.put(bete.m_19879_(), angle);

            Double avant = angles.get(bete.m_19879_());
            // Without a previous angle (newly attached) the step is not counted. The same applies
            // outside the radius band.
            if (avant == null || r < R_MIN || r > R_MAX) continue;
            // The angle difference is wrapped to ±180° before conversion, so passing through ±π
            // does not count as a full turn. Arc = radians × radius: 5° at r = 3 gives about 0.26
            // block.
            double pas = Math.abs(net.minecraft.util.Mth.m_14175_(Math.toDegrees(angle - avant))) * Math.PI / 180.0 * r;
            // A step above 0.35 block in one tick (a teleport, a jump) counts for nothing, not
            // even 0.35.
            if (pas <= ARC_MAX) arc += pas;
        }
        // Replaces the table with the animals seen this tick; those gone no longer take up space.
        angles.clear();
        angles.putAll(vus);
        return arc;
    }

    /** Un accumulateur interne : on ne peut qu'en tirer, pas y verser. */
    private final class Courant extends EnergyStorage {
        Courant() {
            // No insertion from outside (maxReceive 0); production goes only through produce.
            super(CAPACITE, 0, CAPACITE);
        }

        /** Ajoute l'énergie produite, sans dépasser la capacité. */
        void produire(int combien) {
            this.energy = Math.min(this.capacity, this.energy + combien);
        }

        /** Restaure la valeur sauvée. */
        void poser(int valeur) {
            // A saved value is clamped to the range 0..CAPACITY.
            this.energy = Math.max(0, Math.min(valeur, this.capacity));
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            // Only a real, non-zero draw marks the entity as changed, so that it gets saved.
            if (rendu > 0 && !simulation) {
                ManegeBlockEntity.this.m_6596_();
            }
            return rendu;
        }
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    /** Boîte de rendu élargie d'un bloc autour, et d'un de plus vers le haut. */
    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // Widened by one block all round, then stretched one more block upwards.
        return new net.minecraft.world.phys.AABB(m_58899_()).m_82400_(1).m_82363_(0, 1, 0);
    }
}
