package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;
import com.pelvomex.block.entity.MachineEnergy;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * La remplisseuse : une cuve interne de gaz, alimentée par la bride, et un emplacement pour une
 * bouteille qui se remplit depuis cette cuve en consommant de l'énergie.
 */
public class RemplisseuseBlockEntity extends BlockEntity implements Branchements, BlocMulticase.Videe {

    /**
     * Capacity of the internal tank in fluid units; also reused as the energy buffer size and as
     * the divisor of the tank fill level in the sync signature.
     */
    public static final int CUVE = 8000;
    /** Quantité de gaz tirée de la cuve à chaque tick. */
    public static final int PAR_TICK = 20;
    public static final int FE_PAR_TICK = 20;

    /**
     * Each change of stored energy marks the block entity dirty so it is saved.
     */
    private final MachineEnergy courant = new MachineEnergy(CUVE, this::m_6596_);

    /** Réservoir interne — uniquement remplissable (le drain passe par la bouteille). */
    private final FluidTank cuve = new FluidTank(CUVE, Bouteilles::estUnGaz) {
        @Override protected void onContentsChanged() { m_6596_(); }
    };

    /**
     * Only accepts gas, and only into the tank: both drain calls return empty, so pipes can fill
     * it but never pull from it.
     */
    private final IFluidHandler entree = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int quel) { return cuve.getFluid(); }
        @Override public int getTankCapacity(int quel) { return CUVE; }
        @Override public boolean isFluidValid(int quel, FluidStack f) { return cuve.isFluidValid(f); }
        @Override public int fill(FluidStack f, FluidAction a) { return cuve.fill(f, a); }
        @Override public FluidStack drain(FluidStack f, FluidAction a) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int max, FluidAction a) { return FluidStack.EMPTY; }
    };

    /** La bouteille posée dans l'emplacement. */
    private ItemStack bouteille = ItemStack.f_41583_;
    /** Dernier état de travail côté serveur — {@code "remplit"}, {@code "attente"}, {@code "pleine"}, {@code "pas_de_gaz"}, {@code "autre_gaz"}, {@code "pas_de_courant"}. */
    private String etat = "attente";
    private boolean remplit;

    /** Hash de la signature d'état déjà diffusée — évite d'inonder le réseau tous les ticks. */
    private int signatureDiffusee = Integer.MIN_VALUE;

    public float tete;
    public double dernierInstant = -1;

    public RemplisseuseBlockEntity(BlockPos pos, BlockState etat) {
        super(Bouteilles.REMPLISSEUSE_BE.get(), pos, etat);
    }

    @Override public IEnergyStorage courant(@Nullable Direction cote) { return courant; }
    @Override public IFluidHandler fluides(@Nullable Direction cote) { return entree; }

    /** Bornes locales d'interaction de la machine. */
    @Override public Vec3[] bornes() { return RemplisseuseBlock.BORNE; }

    /** Le gaz n'entre que par la bride, sur la face SUD de la case d'origine. */
    @Nullable
    @Override
    public IFluidHandler fluides(BlockPos depuis, @Nullable Direction cote) {
        // Returns the handler only when the query targets the origin case from the south side; any
        // other position or face gets null, so no connection.
        return BlocMulticase.estLaBride(m_58900_(), f_58858_, depuis, cote,
                0, 0, 0, Direction.SOUTH) ? entree : null;
    }

    // --- accesseurs pour l'UI ---
    public ItemStack bouteille() { return bouteille; }
    public FluidStack gaz() { return cuve.getFluid(); }
    public int cuveRemplie() { return cuve.getFluidAmount(); }
    public String etat() { return etat; }
    public boolean remplit() { return remplit; }

    /** Helper — vrai si l'item expose une capacité {@code IFluidHandlerItem} (= bouteille remplissable). */
    public static boolean estUneBouteille(ItemStack objet) {
        IFluidHandlerItem gaz = Caps.get(objet, Capabilities.FluidHandler.ITEM);
        return gaz != null && gaz.getTanks() > 0;
    }

    /** Réponse de l'UI — fraction [0..1] de la bouteille posée, ou 0 si vide. */
    public float remplissageBouteille() {
        // An empty slot is treated as having no handler, so the UI reads 0 rather than querying an
        // empty stack.
        IFluidHandlerItem gaz = bouteille.m_41619_() ? null
                : Caps.get(bouteille, Capabilities.FluidHandler.ITEM);
        // Guards against dividing by a zero capacity.
        if (gaz == null || gaz.getTankCapacity(0) <= 0) return 0f;
        return (float) gaz.getFluidInTank(0).getAmount() / gaz.getTankCapacity(0);
    }

    /** Réponse pour l'UI — fluide dans la bouteille (ou vide). */
    public FluidStack gazDeLaBouteille() {
        IFluidHandlerItem gaz = bouteille.m_41619_() ? null
                : Caps.get(bouteille, Capabilities.FluidHandler.ITEM);
        return gaz == null ? FluidStack.EMPTY : gaz.getFluidInTank(0);
    }

    /** Pose une bouteille si l'emplacement est libre. */
    public boolean poser(ItemStack objet) {
        // Refuses when a bottle is already in place or the item has no fluid tank.
        if (!bouteille.m_41619_() || !estUneBouteille(objet)) return false;
        bouteille = objet.m_255036_(1);                      // la remplisseuse en garde UN seul exemplaire
        m_6596_();
        diffuser();
        return true;
    }

    /** Retire la bouteille et la rend. */
    public ItemStack reprendre() {
        // Resets running state so the UI and lit block state drop back to idle at once.
        ItemStack rendue = bouteille;
        bouteille = ItemStack.f_41583_;
        remplit = false;
        etat = "attente";
        m_6596_();
        diffuser();
        return rendue;
    }

    /** Tick — moteur de remplissage. */
    public void tourner(Level monde, BlockPos ou, BlockState etatBloc) {
        // Cleared each tick and set again only when a transfer actually happens, so the lit state
        // follows real work.
        remplit = false;
        if (bouteille.m_41619_()) {
            etat = "attente";
        } else {
            IFluidHandlerItem gaz = Caps.get(bouteille, Capabilities.FluidHandler.ITEM);
            // Simulated only: nothing leaves the tank until the bottle, energy and gas checks all
            // pass.
            FluidStack offert = cuve.drain(PAR_TICK, IFluidHandler.FluidAction.SIMULATE);
            if (gaz == null) {
                etat = "attente";
            } else if (offert.isEmpty()) {
                // Pas de gaz dispo côté cuve — si la bouteille est déjà pleine, affiche "pleine".
                etat = remplissageBouteille() >= 0.999f ? "pleine" : "pas_de_gaz";
            } else {
                // The bottle may accept less than offered; pris is the exact amount later drained,
                // so no gas is lost.
                int pris = gaz.fill(offert, IFluidHandler.FluidAction.SIMULATE);
                if (pris <= 0) {
                    // Vérifie si c'est un gaz différent qui bloque, ou une bouteille pleine.
                    FluidStack dedans = gaz.getFluidInTank(0);
                    // A non-empty bottle holding a different fluid is reported apart from a full
                    // one.
                    if (!dedans.isEmpty() && !Fluides.isSameFluidSameComponents(dedans, offert)) {
                        etat = "autre_gaz";
                    } else {
                        etat = "pleine";
                    }
                } else if (!courant.alimenter(FE_PAR_TICK)) {
                    etat = "pas_de_courant";
                } else {
                    // The drain runs before the fill, so the bottle only receives what actually
                    // left the tank.
                    gaz.fill(cuve.drain(pris, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                    // The handler may return a different stack after filling; it is stored back so
                    // the filled contents are kept.
                    bouteille = gaz.getContainer();
                    remplit = true;
                    etat = "remplit";
                    m_6596_();
                    // Petit son périodique pendant le remplissage, puis un son quand la bouteille est pleine.
                    if (monde.m_46467_() % 30L == 0L) {
                        monde.m_5594_(null, ou, SoundEvents.f_11937_,
                                SoundSource.BLOCKS, 0.12f, 1.6f);
                    }
                    // A second simulation after the transfer detects that this tick filled the
                    // bottle, playing the final sound once.
                    if (gaz.fill(offert, IFluidHandler.FluidAction.SIMULATE) <= 0) {
                        monde.m_5594_(null, ou, SoundEvents.f_12210_.m_203334_(),
                                SoundSource.BLOCKS, 0.5f, 1.2f);
                    }
                }
            }
        }
        boolean allume = remplit;
        if (etatBloc.m_61143_(BlocMulticase.EN_MARCHE) != allume) {
            // Writes the block state only on change; flag 3 updates neighbours and sends it to
            // clients.
            monde.m_7731_(ou, etatBloc.m_61124_(BlocMulticase.EN_MARCHE, allume), 3);
        }
        diffuser();
    }

    /** Diffuse au client une <em>signature</em> d'état (état de la machine + fluide + % remplissage). */
    private void diffuser() {
        // Server side only; clients never broadcast.
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Bottle presence and fill in sixteenths, e.g. a half-full bottle gives 1*31 + 8 = 39.
        int signature = (bouteille.m_41619_() ? 0 : 1) * 31
                + Math.round(remplissageBouteille() * 16f);
        // Tank level also in sixteenths of CUVE, e.g. 4000 of 8000 gives 8, so small changes don't
        // trigger a resend.
        signature = signature * 31 + etat.hashCode() * 7
                + cuve.getFluidAmount() * 16 / CUVE * 3
                + (cuve.isEmpty() ? 0 : cuve.getFluid().getFluid().hashCode());
        // Hash collisions can skip an update; a later change sends it.
        if (signature == signatureDiffusee) return;        // diffusion bridée au changement — anti-flood
        signatureDiffusee = signature;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public void viderSurLeSol(Level monde, BlockPos ou) {
        // Drops the bottle one and a half blocks east, at mid-height.
        Containers.m_18992_(monde, ou.m_123341_() + 1.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, bouteille);
        bouteille = ItemStack.f_41583_;
    }

    // --- synchronisation ---
    @Override
    public CompoundTag m_5995_() {
        // Called before any NBT read or write to the registries.
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Nullable @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        courant.poser(etiquette.m_128451_("courant"));
        cuve.readFromNBT(etiquette.m_128469_("cuve"));
        // A missing tag means no bottle, matching the save which omits it when empty.
        bouteille = etiquette.m_128441_("bouteille")
                ? ItemStack.m_41712_(etiquette.m_128469_("bouteille")) : ItemStack.f_41583_;
        // Older or partial data falls back to the idle state.
        etat = etiquette.m_128441_("etat") ? etiquette.m_128461_("etat") : "attente";
        remplit = etiquette.m_128471_("remplit");
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128365_("cuve", cuve.writeToNBT(new CompoundTag()));
        if (!bouteille.m_41619_()) etiquette.m_128365_("bouteille", bouteille.m_41739_(new CompoundTag()));
        etiquette.m_128359_("etat", etat);
        etiquette.m_128379_("remplit", remplit);
    }

    /** Boîte de rendu élargie de 2 blocs. */
    public AABB getRenderBoundingBox() {
        // The model exceeds one block, so a 2-block margin keeps it from being culled too early.
        return new AABB(m_58899_()).m_82400_(2.0);
    }
}
