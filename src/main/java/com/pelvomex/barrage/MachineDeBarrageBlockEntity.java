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
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Une pièce de la machine de barrage : prise, turbine, sortie, transformateur ou décor.
 *
 * Une turbine ou une sortie consomme cinquante millibuckets d'eau par tick, et marche tant que
 * l'eau ne lui a pas manqué depuis {@link #INERTIE} ticks.
 */
public class MachineDeBarrageBlockEntity extends BlockEntity {

    /** L'énergie produite par tick par une turbine qui tourne (valeur provisoire). */
    public static final int PRODUCTION_PROVISOIRE = 160;
    /** L'eau consommée par tick par une turbine ou une sortie en marche. */
    public static final int EAU_PAR_TICK = 50;
    /** Les ticks sans eau avant qu'une pièce ne s'arrête. */
    private static final int INERTIE = 40;
    /** Le stock d'énergie d'une turbine. */
    private static final int CAPACITE_TURBINE = 100_000;
    /** Le stock d'énergie d'un transformateur. */
    private static final int CAPACITE_TRANSFO = 20_000;
    /** La capacité du réservoir d'une turbine ou d'une sortie, et l'eau annoncée par la prise. */
    private static final int BASSIN = 4_000;
    /** Le plus d'eau qu'une turbine garde pour l'aval. */
    private static final int AVAL = 1_000;

    /** L'instant de la dernière image rendue ({@code -1} = aucune). */
    public double dernierInstant = -1;
    /** L'angle des aubes, en degrés, pour le rendu. */
    public float angle;
    /** La vitesse des aubes, pour le rendu. */
    public float vitesse;
    /** L'ouverture des vannes, pour le rendu (0 = fermée, 1 = grande ouverte). */
    public float ouverture;
    /** L'instant des dernières particules lancées ({@code -1} = aucune). */
    public long dernieresParticules = -1;

    /** L'eau du réservoir, en millibuckets. */
    private int eau;
    /** L'eau rendue à l'aval par une turbine, en millibuckets, vidable par l'avant. */
    private int aval;
    /** Les ticks depuis la dernière eau consommée ({@link #INERTIE}+ = la pièce s'arrête). */
    private int sansEau = INERTIE;

    /** L'énergie que cette pièce produit ou garde. */
    private final Courant courant;

    /** La retombée d'eau d'une sortie qui coule. */
    private final Retombee retombee = new Retombee();

    /** La portée de la retombée d'une sortie, en blocs. */
    public static final int PORTEE_SORTIE = 4;

    public MachineDeBarrageBlockEntity(BlockPos ou, BlockState etat) {
        super(Barrage.MACHINE_BE.get(), ou, etat);
        // Seul le transformateur reçoit du courant de l'extérieur ; les autres pièces n'en
        // font que produire ou rendre.
        boolean transfo = etat.m_60734_() instanceof PieceDeBarrageBlock piece
                && piece.genre() == PieceDeBarrageBlock.Genre.TRANSFORMATEUR;
        // Capacity and receiving are fixed at construction from the block present then, so a block
        // changed in place keeps its original storage kind.
        courant = transfo ? new Courant(CAPACITE_TRANSFO, true) : new Courant(CAPACITE_TURBINE, false);
    }

    private PieceDeBarrageBlock.Genre genre() {
        return m_58900_().m_60734_() instanceof PieceDeBarrageBlock piece
                ? piece.genre() : PieceDeBarrageBlock.Genre.DECOR;
    }

    @Nullable
    public IFluidHandler eau(@Nullable Direction cote) {
        // Without a PieceDeBarrageBlock the facing property cannot be read, so north is assumed.
        Direction avant = m_58900_().m_60734_() instanceof PieceDeBarrageBlock
                ? m_58900_().m_61143_(PieceDeBarrageBlock.FACING) : Direction.NORTH;
        boolean arriere = cote == null || cote == avant.m_122424_();
        return switch (genre()) {
            // La prise se vide par l'arrière.
            case PRISE -> arriere ? prise : null;
            // La turbine rend l'eau d'aval par l'avant et se remplit par l'arrière.
            case TURBINE -> cote == avant ? sortieTurbine : arriere ? turbine : null;
            // La sortie se remplit par l'arrière.
            case SORTIE -> arriere ? turbine : null;
            default -> null;
        };
    }

    @Nullable
    public IEnergyStorage courant() {
        return switch (genre()) {
            case TURBINE, TRANSFORMATEUR -> courant;
            default -> null;
        };
    }

    /** La prise : donne autant d'eau qu'on lui en demande tant qu'il y a de l'eau devant elle,
     *  n'en accepte jamais. */
    private final IFluidHandler prise = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int reservoir) {
            // The intake advertises a full BASSIN while water is in front, but the amount it
            // actually gives is whatever is asked, with no limit and nothing drawn from the world.
            return eauDevant() ? new FluidStack(Fluids.f_76193_, BASSIN) : FluidStack.EMPTY;
        }
        @Override public int getTankCapacity(int reservoir) { return BASSIN; }
        @Override public boolean isFluidValid(int reservoir, FluidStack fluide) { return false; }
        @Override public int fill(FluidStack fluide, FluidAction action) { return 0; }
        @Override public FluidStack drain(FluidStack voulu, FluidAction action) {
            return voulu.getFluid() == Fluids.f_76193_ ? drain(voulu.getAmount(), action) : FluidStack.EMPTY;
        }
        @Override public FluidStack drain(int combien, FluidAction action) {
            return eauDevant() && combien > 0
                    ? new FluidStack(Fluids.f_76193_, combien) : FluidStack.EMPTY;
        }
    };

    /** Le réservoir d'une turbine ou d'une sortie : se remplit d'eau, ne se vide pas par
     *  l'extérieur. */
    private final IFluidHandler turbine = new IFluidHandler() {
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

    /** L'eau d'aval rendue par la turbine, vidable par l'avant, jamais remplie de l'extérieur. */
    private final IFluidHandler sortieTurbine = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int reservoir) {
            return aval > 0 ? new FluidStack(Fluids.f_76193_, aval) : FluidStack.EMPTY;
        }
        // Capacity reported is AVAL, matching the cap kept in laisserFiler.
        @Override public int getTankCapacity(int reservoir) { return AVAL; }
        @Override public boolean isFluidValid(int reservoir, FluidStack fluide) { return false; }
        @Override public int fill(FluidStack fluide, FluidAction action) { return 0; }
        @Override public FluidStack drain(FluidStack voulu, FluidAction action) {
            return voulu.getFluid() == Fluids.f_76193_ ? drain(voulu.getAmount(), action) : FluidStack.EMPTY;
        }
        @Override public FluidStack drain(int combien, FluidAction action) {
            // Gives no more than is stored; a request of zero or less, or an empty store, returns
            // EMPTY without marking a change.
            int rendu = Math.min(combien, aval);
            if (rendu <= 0) return FluidStack.EMPTY;
            if (action.execute()) {
                aval -= rendu;
                m_6596_();
            }
            return new FluidStack(Fluids.f_76193_, rendu);
        }
    };

    /** Cherche de l'eau dans la tranche de trois blocs de large sur deux de haut devant la face. */
    private boolean eauDevant() {
        if (f_58857_ == null || !(m_58900_().m_60734_() instanceof PieceDeBarrageBlock)) return false;
        Direction face = m_58900_().m_61143_(PieceDeBarrageBlock.FACING);
        // The clockwise side of the facing spans the three-wide slice, so dx from -1 to 1 covers
        // left, centre and right of the block in front.
        Direction cote = face.m_122427_();
        BlockPos devant = f_58858_.m_121945_(face);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                // Tests for water of either kind, source or flowing, in each of the six positions.
                if (f_58857_.m_6425_(devant.m_5484_(cote, dx).m_6630_(dy)).m_192917_(Fluids.f_76193_)) return true;
            }
        }
        return false;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, MachineDeBarrageBlockEntity machine) {
        boolean marche = switch (machine.genre()) {
            // La prise ne regarde l'eau devant elle que tous les vingt ticks ; entre deux, elle
            // garde son état.
            case PRISE -> monde.m_46467_() % 20 == 0
                    ? machine.eauDevant()
                    : etat.m_61143_(PieceDeBarrageBlock.EN_MARCHE);
            case TURBINE -> machine.turbiner();
            case SORTIE -> machine.jaillir(monde, ou, etat);
            // Le transformateur marche tant qu'il garde du courant.
            case TRANSFORMATEUR -> machine.courant.getEnergyStored() > 0;
            // Le décor garde son état.
            default -> etat.m_61143_(PieceDeBarrageBlock.EN_MARCHE);
        };
        if (marche != etat.m_61143_(PieceDeBarrageBlock.EN_MARCHE)) {
            // Flag 3 syncs to clients and updates neighbours, and the state is rewritten only when
            // running actually changes.
            monde.m_7731_(ou, etat.m_61124_(PieceDeBarrageBlock.EN_MARCHE, marche), 3);
        }
    }

    /** Fait tourner la turbine sur son eau, et produit du courant tant qu'elle tourne. */
    private boolean turbiner() {
        boolean tourne = laisserFiler();
        if (tourne) courant.produire(PRODUCTION_PROVISOIRE);
        return tourne;
    }

    /** Consomme l'eau du réservoir ; vrai tant que l'eau n'a pas manqué depuis
     *  {@link #INERTIE} ticks. */
    private boolean laisserFiler() {
        if (eau >= EAU_PAR_TICK) {
            eau -= EAU_PAR_TICK;
            // Seule la turbine rend son eau à l'aval.
            if (genre() == PieceDeBarrageBlock.Genre.TURBINE) {
                // Downstream water saturates at AVAL; once it is full, further consumed water is
                // not kept.
                aval = Math.min(AVAL, aval + EAU_PAR_TICK);
            }
            sansEau = 0;
            m_6596_();
        } else if (sansEau < INERTIE) {
            sansEau++;
        }
        // With INERTIE 40 a part keeps running for 39 ticks after the last full portion and stops
        // on the fortieth.
        return sansEau < INERTIE;
    }

    /** La sortie coule tant qu'elle a de l'eau, entretient sa retombée tous les dix ticks et
     *  la rend quand elle tarit. */
    private boolean jaillir(Level monde, BlockPos ou, BlockState etat) {
        boolean coule = laisserFiler();
        if (coule && monde.m_46467_() % 10 == 0) {
            retombee.entretenir(monde, ou, etat.m_61143_(PieceDeBarrageBlock.FACING), PORTEE_SORTIE);
            m_6596_();
        } else if (!coule && !retombee.vide()) {
            retombee.rendre(monde);
            m_6596_();
        }
        return coule;
    }

    /** Rend au monde l'eau de la retombée, côté serveur seulement. */
    public void rendreLEau() {
        if (f_58857_ != null && !f_58857_.m_5776_()) retombee.rendre(f_58857_);
    }

    /** Le stock d'énergie d'une pièce ; seul le transformateur en reçoit de l'extérieur. */
    private final class Courant extends EnergyStorage {
        private final boolean prend;

        Courant(int capacite, boolean prend) {
            // A non-receiving store gets a receive limit of zero, and extraction is allowed up to
            // the whole capacity in one call.
            super(capacite, prend ? capacite : 0, capacite);
            this.prend = prend;
        }

        void produire(int combien) {
            // Production bypasses the receive limit so a turbine can fill itself even though
            // outside input is refused, clamped at capacity.
            energy = Math.min(capacity, energy + combien);
        }

        void poser(int valeur) {
            // Saved values are clamped between zero and capacity so a tag from a bigger store
            // cannot overfill.
            energy = Math.max(0, Math.min(valeur, capacity));
        }

        @Override
        public boolean canReceive() {
            return prend;
        }

        @Override
        public int receiveEnergy(int propose, boolean simulation) {
            int recu = prend ? super.receiveEnergy(propose, simulation) : 0;
            // Only a real, non-zero transfer marks the entity changed, so simulations never force
            // a save.
            if (recu > 0 && !simulation) MachineDeBarrageBlockEntity.this.m_6596_();
            return recu;
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            if (rendu > 0 && !simulation) MachineDeBarrageBlockEntity.this.m_6596_();
            return rendu;
        }
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        eau = etiquette.m_128451_("eau");
        aval = etiquette.m_128451_("aval");
        retombee.lire(etiquette);
        // Energy is restored after the other fields through poser so the loaded value respects
        // this part's capacity.
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("eau", eau);
        etiquette.m_128405_("aval", aval);
        retombee.ecrire(etiquette);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box is widened so blades and the falling water stay visible beyond the block
        // bounds.
        return new AABB(m_58899_()).m_82377_(6, 24, 6);
    }
}
