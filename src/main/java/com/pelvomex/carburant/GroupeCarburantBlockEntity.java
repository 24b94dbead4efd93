package com.pelvomex.carburant;

import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;
import com.pelvomex.client.renderer.GroupeCarburantRenderer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Le groupe électrogène à carburant : un réservoir qu'on remplit, un tampon d'énergie qu'on vide, et un
 * régime qui monte tant que le groupe brûle son carburant.
 */
public class GroupeCarburantBlockEntity extends BlockEntity implements Branchements {

    private final Carburants.Sorte sorte;
    /** Le carburant stocké. */
    private final FluidTank reservoir;
    /** Ce qu'on expose aux tuyaux : on y pousse le carburant, on n'en tire jamais. */
    private final IFluidHandler entree = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int quel) { return reservoir.getFluid(); }
        @Override public int getTankCapacity(int quel) { return reservoir.getCapacity(); }
        @Override public boolean isFluidValid(int quel, FluidStack fluide) { return reservoir.isFluidValid(fluide); }
        @Override public int fill(FluidStack fluide, FluidAction action) { return reservoir.fill(fluide, action); }
        // Both drain methods always return empty, so pipes can never pull fuel back out of the
        // tank.
        @Override public FluidStack drain(FluidStack fluide, FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int combien, FluidAction action) { return FluidStack.EMPTY; }
    };
    /** Ce que livre le groupe. */
    private final Sortie sortie;

    /** Le régime courant, de 0 à sorte.montee(). */
    private int regime;
    /** Vrai tant que le tampon est presque plein : le groupe ne brûle plus. */
    private boolean couvert;
    /** La production du dernier cycle. */
    private int production;

    /** Le reste de consommation, en trentièmes, reporté d'un cycle à l'autre. */
    private int entame;
    private static final int ACCUMULATION_CYCLE = 30;

    /** Le dernier bouquet (régime, remplissage, carburant, charge) envoyé au client — éviter une mise à jour par tick. */
    private int signatureDiffusee = Integer.MIN_VALUE;

    /** L'angle et le régime vus par le rendu. */
    public float angle;
    public float regimeVu;
    /** Le dernier temps vu par le rendu; -1 = pas encore passé par là. */
    public double dernierInstant = -1;

    public GroupeCarburantBlockEntity(BlockPos ou, BlockState etat) {
        super(Carburants.GROUPE_BE.get(), ou, etat);
        // If the state's block is not a GroupeCarburantBlock, the generator falls back to DIESEL
        // so that sorte is never null.
        this.sorte = etat.m_60734_() instanceof GroupeCarburantBlock g ? g.sorte() : Carburants.Sorte.DIESEL;
        this.reservoir = new FluidTank(sorte.reservoir(), fluide -> Fluides.is(fluide, sorte.carburant())) {
            // Every change to the tank's contents marks the block dirty so that it gets saved.
            @Override protected void onContentsChanged() { m_6596_(); }
        };
        this.sortie = new Sortie(sorte.tampon());
    }

    public Carburants.Sorte sorte() { return sorte; }

    IFluidHandler entree() { return entree; }

    // -- Les branchements -----------------------------------------------------------

    @Override
    public IEnergyStorage courant(@Nullable Direction cote) { return sortie; }

    @Override
    public IFluidHandler fluides(@Nullable Direction cote) {
        return entree; // toutes les faces donnent sur le même réservoir
    }

    @Override
    @Nullable
    public IFluidHandler fluides(BlockPos case_, @Nullable Direction face) {
        int[] bride = sorte.bride();
        // Only the flange cell and face of the multiblock expose the tank. Every other position
        // gets null.
        return BlocMulticase.estLaBride(m_58900_(), f_58858_, case_, face,
                bride[0], bride[1], bride[2], sorte.faceDeLaBride()) ? entree : null;
    }

    @Override
    public Vec3[] bornes() { return new Vec3[]{sorte.borne()}; }

    // -- Ce qu'on lit ----------------------------------------------------------------

    public FluidStack carburant() { return reservoir.getFluid(); }

    public float reservoirRempli() { return (float) reservoir.getFluidAmount() / reservoir.getCapacity(); }

    /**
     * This returns 0 to 1. It assumes montee is not 0, because diffuser and tourner also divide by
     * it.
     */
    public float regime() { return (float) regime / sorte.montee(); }

    public int production() { return production; }

    /** Le remplissage du tampon, de 0 à 1. */
    public float charge() { return (float) sortie.getEnergyStored() / sorte.tampon(); }

    /** Réservoir vide : le message « vide » de la sorte. Autrement, l'état du groupe. */
    public Component message() {
        if (reservoir.isEmpty()) {
            return Component.m_237115_("message.moreindustry_workshop." + sorte.nom() + ".vide");
        }
        return Component.m_237110_("message.moreindustry_workshop.groupe.etat",
                Fluides.getHoverName(reservoir.getFluid()), reservoir.getFluidAmount(), production,
                sortie.getEnergyStored());
    }

    // -- Le cycle du poste ----------------------------------------------------------

    /**
     * Un cycle du groupe : brûle le carburant si le tampon a de la place, monte ou descend en régime,
     * produit, puis met à jour l'état du bloc et le client.
     */
    public void tourner(Level monde, BlockPos ou, BlockState etat) {
        // Hystérésis : on coupe quand le tampon ne peut plus recevoir une production pleine, on relance
        // sous 95 %.
        if (sortie.getEnergyStored() >= sorte.tampon() - sorte.fe()) {
            couvert = true;
        } else if (sortie.getEnergyStored() <= sorte.tampon() - sorte.tampon() / 20) {
            couvert = false;
        }

        // Fuel is counted in thirtieths of a unit so a fractional rate per cycle still burns
        // exactly. With parCycle 45 and entame 0, apres is 45, one unit is drawn and 15 is
        // carried, so the next cycle draws 2 and leaves 0.
        int apres = entame + sorte.parCycle();
        int aTirer = apres / ACCUMULATION_CYCLE;
        // Burning needs at least the whole units due this cycle. When aTirer is 0, an empty tank
        // still counts as burning, and the carried remainder keeps growing until a whole unit
        // falls due.
        boolean brule = !couvert && reservoir.getFluidAmount() >= aTirer;
        if (brule) {
            if (aTirer > 0) reservoir.drain(aTirer, IFluidHandler.FluidAction.EXECUTE);
            entame = apres % ACCUMULATION_CYCLE;
            regime = Math.min(sorte.montee(), regime + 1);
            // Output scales with regime. At montee 20, regime 5 and fe 100, production is 100 * 5
            // / 20 = 25.
            production = sorte.fe() * regime / sorte.montee();
            sortie.produire(production);
        } else {
            regime = Math.max(0, regime - 2); // redescend deux fois plus vite qu'il ne monte
            production = 0;
        }

        boolean enMarche = regime > 0;
        // The block state is written only when the running flag actually changes, so an idle or
        // steady generator makes no world write per cycle.
        if (etat.m_61143_(BlocMulticase.EN_MARCHE) != enMarche) {
            monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, enMarche), 3);
        }
        diffuser();
    }

    /** On ne renvoie l'état au client que quand quelque chose de visible a bougé. */
    private void diffuser() {
        // Only the server sends updates. Before a level is attached, nothing is sent.
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // The signature quantises what the client can see, with regime in tenths, fill in
        // sixteenths and charge in eighths. Small changes inside one step send no packet, and a
        // collision between two states can skip an update.
        int signature = regime * 10 / sorte.montee();
        signature = 31 * signature + Math.round(reservoirRempli() * 16);
        signature = 31 * signature + (reservoir.isEmpty() ? 0 : reservoir.getFluid().getFluid().hashCode());
        signature = 31 * signature + Math.round(charge() * 8);
        if (signature != signatureDiffusee) {
            signatureDiffusee = signature;
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // -- La ligne ---------------------------------------------------------------------

    /** Le tampon : le groupe y verse, on en tire, rien n'y entre de l'extérieur. */
    private final class Sortie extends EnergyStorage {
        /**
         * Receiving is capped at 0, so outside callers can only extract. The generator itself adds
         * energy through produire.
         */
        Sortie(int capacite) { super(capacite, 0, capacite); }

        void produire(int combien) {
            // Production is clamped to capacity, and any surplus above the buffer is lost.
            this.energy = Math.min(this.capacity, this.energy + combien);
            m_6596_();
        }

        void poser(int valeur) {
            // A loaded value is clamped into 0 to capacity, so a larger tag or a smaller tampon
            // cannot overfill the buffer.
            this.energy = Math.max(0, Math.min(valeur, this.capacity));
        }

        @Override
        public int extractEnergy(int demande, boolean simuler) {
            int rendu = super.extractEnergy(demande, simuler);
            // Only a real, non-zero extraction marks the block dirty. Simulated probes leave the
            // save untouched.
            if (rendu > 0 && !simuler) m_6596_();
            return rendu;
        }
    }

    // -- À la sauvegarde et à la synchro ---------------------------------------------

    /** Élargie au débord du modèle sur les côtés et à sa hauteur vers le haut. */
    public AABB getRenderBoundingBox() {
        double debord = GroupeCarburantRenderer.de(sorte()).debord();
        return new AABB(m_58899_()).m_82377_(debord, 0, debord).m_82363_(0, 2.2, 0);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        reservoir.readFromNBT(etiquette.m_128469_("reservoir"));
        // The buffer goes through poser instead of the constructor so the clamp is applied, and no
        // dirty mark is raised during loading.
        sortie.poser(etiquette.m_128451_("courant"));
        regime = etiquette.m_128451_("regime");
        production = etiquette.m_128451_("production");
        // signatureDiffusee is not saved, so the first cycle after loading always sends an update
        // to the client.
        entame = etiquette.m_128451_("entame");
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("reservoir", reservoir.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("courant", sortie.getEnergyStored());
        etiquette.m_128405_("regime", regime);
        etiquette.m_128405_("production", production);
        etiquette.m_128405_("entame", entame);
    }
}
