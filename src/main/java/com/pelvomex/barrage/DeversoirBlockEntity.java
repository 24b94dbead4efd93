package com.pelvomex.barrage;

import com.morecubic.port1201.Registres;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/** Une pièce de déversoir : le coursier, la sortie, ou une autre pièce du même bloc. */
public class DeversoirBlockEntity extends BlockEntity {

    /** La portée de la retombée d'une pièce autre qu'une sortie, en blocs. */
    public static final int PORTEE_SAUT = 3;
    /** La portée minimale du jet d'une sortie, sans pression. */
    public static final int PORTEE_SORTIE = 5;
    /** La portée du jet d'une sortie à la pleine pression. */
    public static final int PORTEE_SORTIE_MAX = 16;
    /** La charge d'amont, en blocs d'eau, à laquelle la pression est maximale. */
    public static final float CHARGE_PLEINE = 24f;

    /** La charge d'amont ne se remesure que tous les quarante ticks (deux secondes). */
    private static final int REMESURE = 40;
    /** Le plus loin qu'on remonte l'amont à la recherche de l'eau, en blocs. */
    private static final int AMONT_MAX = 40;
    /** La hauteur la plus grande lue au-dessus du seuil, en blocs. */
    private static final int DESSUS_MAX = 48;

    /** L'eau consommée à chaque tick par une sortie qui jaillit. */
    private static final int EAU_PAR_TICK = 50;
    /** Les ticks sans eau avant qu'une sortie ne tarisse. */
    private static final int INERTIE = 40;
    /** La capacité du réservoir d'une sortie. */
    private static final int BASSIN = 4_000;

    /** L'instant des dernières particules lancées ({@code -1} = aucune). */
    public long dernieresParticules = -1;

    /** L'eau reçue par le réservoir d'une sortie. */
    private int eau;
    /** Les ticks depuis la dernière eau consommée ({@link #INERTIE}+ = le jet s'éteint). */
    private int sansEau = INERTIE;

    /** Le dernier instant de mesure de la charge d'amont. */
    private long mesuree = -REMESURE;

    /** La dernière charge d'amont mesurée, en blocs d'eau. */
    private float charge;

    /** La retombée d'eau entretenue devant le jet. */
    private final Retombee retombee = new Retombee();
    /** La portée sur laquelle la retombée est posée ({@code -1} = jamais posée) : quand la
     *  portée change, la retombée est rendue avant d'être reposée. */
    private int porteeTenue = -1;

    public DeversoirBlockEntity(BlockPos ou, BlockState etat) {
        super(Barrage.DEVERSOIR_BE.get(), ou, etat);
    }

    private DeversoirBlock.Piece piece() {
        return m_58900_().m_60734_() instanceof DeversoirBlock d ? d.piece() : DeversoirBlock.Piece.COURSIER;
    }

    /** La charge d'amont sur le seuil, en blocs d'eau, remesurée au plus tous les
     *  {@link #REMESURE} ticks. */
    public float charge() {
        if (f_58857_ == null) return 0f;
        long t = f_58857_.m_46467_();
        // The second test remeasures when the world clock has gone backwards, so a stale timestamp
        // from a later time never freezes the charge; mesuree starts one period back, so the
        // first call measures.
        if (t - mesuree >= REMESURE || t < mesuree) {
            mesuree = t;
            charge = mesurer(f_58857_, f_58858_,
                    m_58900_().m_61143_(BetonFaconneBlock.FACING));
        }
        return charge;
    }

    /** Remonte l'amont colonne par colonne jusqu'à la première eau chargée trouvée, puis lit la
     *  surface de cette colonne ; la charge est sa hauteur au-dessus du milieu du bloc. */
    private static float mesurer(Level monde, BlockPos ou, Direction aval) {
        Direction amont = aval.m_122424_();
        for (int d = 1; d <= AMONT_MAX; d++) {
            BlockPos colonne = ou.m_5484_(amont, d);
            for (int dy = 0; dy <= DESSUS_MAX; dy++) {
                BlockPos p = colonne.m_6630_(dy);
                // Unloaded positions are skipped rather than read, so measuring never forces chunk
                // loading; a column whose blocks are all unloaded just moves on to the next
                // distance.
                if (!monde.m_46749_(p)) continue;
                if (monde.m_6425_(p).m_76178_()) continue;
                // Climbs to the top of the water run so the surface, not the first wet block,
                // gives the height; capped at DESSUS_MAX so a tall column cannot loop past the
                // read window.
                while (dy < DESSUS_MAX
                        && !monde.m_6425_(colonne.m_6630_(dy + 1)).m_76178_()) dy++;
                BlockPos haut = colonne.m_6630_(dy);
                // Surface is the block's Y plus the fluid's own height inside it, so a partly
                // filled top block counts as a fraction.
                double surface = haut.m_123342_() + monde.m_6425_(haut).m_76155_(monde, haut);
                // Charge is measured from the middle of the seuil block and clamped at zero; for
                // example a surface at Y 70.9 over a seuil at Y 64 gives 6.4.
                return (float) Math.max(0, surface - (ou.m_123342_() + 0.5));
            }
        }
        return 0f;
    }

    /** La charge ramenée entre 0 et 1, par la racine. */
    public float pression() {
        // Square root makes pressure climb fast at low charge: a charge of 6 over CHARGE_PLEINE 24
        // gives sqrt(0.25) = 0.5, and any charge of 24 or more gives 1.
        return (float) Math.sqrt(Math.min(1f, charge() / CHARGE_PLEINE));
    }

    /** La portée du jet d'une sortie, de {@link #PORTEE_SORTIE} à {@link #PORTEE_SORTIE_MAX}
     *  selon la pression. */
    public int porteeSortie() {
        // With pressure 0.5 the range is 5 + round(11 * 0.5) = 5 + 6 = 11; pressure 1 reaches
        // exactly PORTEE_SORTIE_MAX.
        return PORTEE_SORTIE + Math.round((PORTEE_SORTIE_MAX - PORTEE_SORTIE) * pression());
    }

    /** Seule une sortie prend de l'eau, par l'arrière (ou sans côté précisé). */
    @Nullable
    public IFluidHandler eau(@Nullable Direction cote) {
        if (piece() != DeversoirBlock.Piece.SORTIE) return null;
        Direction aval = m_58900_().m_61143_(BetonFaconneBlock.FACING);
        // A null side means an internal or side-agnostic query, which gets the tank like the back
        // face does.
        return cote == null || cote == aval.m_122424_() ? entree : null;
    }

    /** Le réservoir d'une sortie : se remplit d'eau, ne se vide jamais par l'extérieur. */
    private final IFluidHandler entree = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int reservoir) {
            return eau > 0 ? new FluidStack(Fluids.f_76193_, eau) : FluidStack.EMPTY;
        }
        @Override public int getTankCapacity(int reservoir) { return BASSIN; }
        @Override public boolean isFluidValid(int reservoir, FluidStack fluide) {
            return fluide.getFluid() == Fluids.f_76193_;
        }
        @Override public int fill(FluidStack fluide, FluidAction action) {
            if (fluide.getFluid() != Fluids.f_76193_) return 0;
            // Fill is capped by the free room, so a full tank returns 0 and a simulated fill
            // reports the same amount without changing eau.
            int pris = Math.min(fluide.getAmount(), BASSIN - eau);
            if (action.execute() && pris > 0) {
                eau += pris;
                m_6596_();
            }
            return pris;
        }
        @Override public FluidStack drain(FluidStack voulu, FluidAction action) {
            return FluidStack.EMPTY;
        }
        @Override public FluidStack drain(int combien, FluidAction action) {
            return FluidStack.EMPTY;
        }
    };

    /** Une sortie consomme son eau et jaillit tant qu'elle en a reçu depuis moins de
     *  {@link #INERTIE} ticks ; les autres pièces jaillissent selon leur état {@code EAU}.
     *  La retombée est entretenue tous les dix ticks, rendue quand le jet cesse ou quand la
     *  portée d'une sortie change. */
    public static void tourner(Level monde, BlockPos ou, BlockState etat, DeversoirBlockEntity d) {
        Direction aval = etat.m_61143_(BetonFaconneBlock.FACING);
        boolean jaillit;
        int portee;
        if (d.piece() == DeversoirBlock.Piece.SORTIE) {
            // Only whole EAU_PAR_TICK portions are consumed; a remainder below 50 stays in the
            // tank and lets sansEau count up.
            if (d.eau >= EAU_PAR_TICK) {
                d.eau -= EAU_PAR_TICK;
                d.sansEau = 0;
                d.m_6596_();
            } else if (d.sansEau < INERTIE) {
                d.sansEau++;
            }
            jaillit = d.sansEau < INERTIE;
            if (jaillit != etat.m_61143_(DeversoirBlock.JET)) {
                // Flag 3 sends the state change to clients and notifies neighbours; the block is
                // only rewritten when the jet state actually flips.
                monde.m_7731_(ou, etat.m_61124_(DeversoirBlock.JET, jaillit), 3);
            }
            portee = d.porteeSortie();
            // When the range changes, the old fall is returned to the world first so water is
            // never left at the previous range.
            if (portee != d.porteeTenue && !d.retombee.vide()) d.retombee.rendre(monde);
            d.porteeTenue = portee;
        } else {
            jaillit = etat.m_61143_(DeversoirBlock.EAU);
            portee = PORTEE_SAUT;
        }
        // Maintenance runs only on game times divisible by ten, while returning the water happens
        // on the first tick the jet stops.
        if (jaillit && monde.m_46467_() % 10 == 0) {
            d.retombee.entretenir(monde, ou, aval, portee);
            d.m_6596_();
        } else if (!jaillit && !d.retombee.vide()) {
            d.retombee.rendre(monde);
            d.m_6596_();
        }
    }

    /** Rend au monde l'eau de la retombée, côté serveur seulement. */
    public void rendreLEau() {
        if (f_58857_ != null && !f_58857_.m_5776_()) retombee.rendre(f_58857_);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        // Called before reading so the registry access is ready for any lookup the tag reading
        // needs.
        Registres.acces();
        super.m_142466_(etiquette);
        eau = etiquette.m_128451_("eau");
        retombee.lire(etiquette);
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("eau", eau);
        retombee.ecrire(etiquette);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box reaches well beyond the block so the long jet and its fall stay drawn
        // when the block itself is off screen.
        return new AABB(m_58899_()).m_82377_(18, 32, 18);
    }
}
