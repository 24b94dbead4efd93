package com.pelvomex.gaz.groupe;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/** Le groupe électrogène. Il alimente une cuve à partir des bouteilles de gaz, brûle le
 *  contenu pour produire un courant, et se met à tourner. Il se diffuse aux clients quand
 *  quelque chose de visible change. */
public class GroupeElectrogeneBlockEntity extends BlockEntity implements Branchements, BlocMulticase.Videe {

    /** La cuve faisant tampon entre les bouteilles et la combustion. */
    public static final int CUVE = 8_000;
    /** La réserve de courant, en FE. */
    public static final int CAPACITE = 64_000;
    /** Ce que chaque bouteille verse au plus dans la cuve à chaque tic. */
    public static final int DEBIT_BOUTEILLE = 50;
    /** Le régime maximal ; il monte d'un cran par tic de combustion. */
    public static final int MONTEE = 60;

    /** Le carburant attend ici, en entrée seulement. Les conduites peuvent y verser. */
    private final FluidTank cuve = new FluidTank(CUVE, fluide -> Groupe.Carburant.de(fluide) != null) {
        @Override
        protected void onContentsChanged() {
            GroupeElectrogeneBlockEntity.this.m_6596_();
        }
    };

    /** La vue « entrée seule » de la cuve, c'est ce que les conduites voient. */
    private final IFluidHandler entree = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int quel) { return cuve.getFluid(); }
        @Override public int getTankCapacity(int quel) { return CUVE; }
        @Override public boolean isFluidValid(int quel, FluidStack fluide) { return cuve.isFluidValid(fluide); }

        @Override public int fill(FluidStack fluide, FluidAction action) { return cuve.fill(fluide, action); }
        // Both drain methods always return empty, so pipes can only fill the tank, never empty it.
        @Override public FluidStack drain(FluidStack fluide, FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int combien, FluidAction action) { return FluidStack.EMPTY; }
    };

    /** La sortie électrique. */
    private final Sortie sortie = new Sortie();

    /** Les deux emplacements de bouteille. Le carburant sort d'ici vers la cuve. */
    private final ItemStack[] bouteilles = {ItemStack.f_41583_, ItemStack.f_41583_};

    /** Le régime courant, de 0 à MONTEE. Il monte d'un cran par tic quand le moteur brûle,
     *  et redescend de deux crans par tic sinon. */
    private int regime;
    /** La réserve est presque pleine : le groupe s'arrête le temps qu'on la vide. */
    private boolean couvert;

    /** Ce qui sort du groupe à cet instant, en FE/t. */
    private int production;

    /** L'empreinte de ce qu'on vient de diffuser, pour ne pas spammer le réseau à chaque tic. */
    private int signatureDiffusee = Integer.MIN_VALUE;

    /** L'angle du volant, pour le rendu. */
    public float angle;
    /** Le régime affiché, lissé par le rendu. */
    public float regimeVu;
    /** L'instant de l'image précédente, pour le rendu. */
    public double dernierInstant = -1.0;

    public GroupeElectrogeneBlockEntity(BlockPos ou, BlockState etat) {
        super(Groupe.GROUPE_BE.get(), ou, etat);
    }

    // --- les branchements ---

    /** Le courant du groupe ; la sortie ne reçoit pas de FE, on ne peut qu'en tirer. */
    @Override
    public IEnergyStorage courant(@Nullable Direction cote) {
        return sortie;
    }

    /** Les conduites branchées sur le bloc voient la cuve, en entrée seulement. */
    @Override
    public IFluidHandler fluides(@Nullable Direction cote) {
        return entree;
    }

    /** Les brides : le gaz n'entre que par la case de la bride. */
    @Override
    @Nullable
    public IFluidHandler fluides(BlockPos laCase, @Nullable Direction cote) {
        // Only the neighbouring cell of the flange, facing south, receives the tank input. Every
        // other cell of the multiblock returns null.
        return BlocMulticase.estLaBride(m_58900_(), f_58858_, laCase, cote,
                1, 0,
                1, Direction.SOUTH)
                ? entree : null;
    }

    /** Les bornes où se font les branchements. */
    @Override
    public Vec3[] bornes() {
        return GroupeElectrogeneBlock.BORNE;
    }

    // --- lecture par l'écran et par le rendu ---

    public ItemStack bouteille(int quelle) {
        return bouteilles[quelle];
    }

    public boolean aDesBouteilles() {
        return !bouteilles[0].m_41619_() || !bouteilles[1].m_41619_();
    }

    public FluidStack gaz() {
        return cuve.getFluid();
    }

    public float cuveRemplie() {
        return cuve.getFluidAmount() / (float) CUVE;
    }

    /** Le régime, de 0 (à l'arrêt) à 1 (à plein régime). */
    public float regime() {
        return regime / (float) MONTEE;
    }

    public int production() {
        return production;
    }

    /** Le courant en réserve. */
    public int stock() {
        return sortie.getEnergyStored();
    }

    // --- les bouteilles ---

    /**
     * Cet objet contient-il un carburant que le groupe peut brûler ?
     */
    public static boolean bouteilleQuiBrule(net.minecraft.world.item.ItemStack objet) {
        // Only the first tank of the item is checked to decide whether the fuel can be burnt.
        IFluidHandlerItem gaz = Caps.get(objet, com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        return gaz != null && gaz.getTanks() > 0 && Groupe.Carburant.de(gaz.getFluidInTank(0)) != null;
    }

    /**
     * Tente de sangler une bouteille. True si elle a trouvé un emplacement libre.
     */
    public boolean sangler(net.minecraft.world.item.ItemStack objet) {
        for (int i = 0; i < bouteilles.length; i++) {
            if (bouteilles[i].m_41619_()) {
                // Only a one-item copy is placed in the slot. Shrinking the player's stack is left
                // to the caller.
                bouteilles[i] = objet.m_255036_(1);
                m_6596_();
                diffuser(true);
                return true;
            }
        }
        return false;
    }

    /**
     * On reprend la bouteille la plus vide.
     */
    public net.minecraft.world.item.ItemStack reprendre() {
        int choisie = -1;
        int moins = Integer.MAX_VALUE;
        for (int i = 0; i < bouteilles.length; i++) {
            if (bouteilles[i].m_41619_()) continue;
            int dedans = contenu(bouteilles[i]).getAmount();
            // The comparison is strict, so if both bottles hold the same amount, the first slot is
            // returned.
            if (dedans < moins) { moins = dedans; choisie = i; }
        }
        // If both slots are empty, an empty stack is returned and nothing is marked or broadcast.
        if (choisie < 0) return net.minecraft.world.item.ItemStack.f_41583_;
        net.minecraft.world.item.ItemStack rendue = bouteilles[choisie];
        bouteilles[choisie] = net.minecraft.world.item.ItemStack.f_41583_;
        m_6596_();
        diffuser(true);
        return rendue;
    }

    /** Le gaz que contient cette bouteille, s'il y en a. */
    private static FluidStack contenu(net.minecraft.world.item.ItemStack bouteille) {
        IFluidHandlerItem gaz = Caps.get(bouteille, com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        return gaz == null || gaz.getTanks() == 0
                ? FluidStack.EMPTY : gaz.getFluidInTank(0);
    }

    /** Le remplissage d'une bouteille, de 0 à 1. */
    public float remplissage(int quelle) {
        IFluidHandlerItem gaz = Caps.get(bouteilles[quelle], com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        // A bottle with no handler, or with no capacity, counts as empty rather than dividing by
        // zero.
        if (gaz == null || gaz.getTankCapacity(0) <= 0) return 0;
        return gaz.getFluidInTank(0).getAmount() / (float) gaz.getTankCapacity(0);
    }

    // --- ce que l'écran affiche ---

    /** Une ligne d'état, pour voir le groupe en un coup d'œil. */
    public net.minecraft.network.chat.Component message() {
        Groupe.Carburant c = Groupe.Carburant.de(cuve.getFluid());
        if (c == null && !aDesBouteilles()) {
            return net.minecraft.network.chat.Component.m_237115_("message.moreindustry_workshop.groupe.sans_gaz");
        }
        return net.minecraft.network.chat.Component.m_237110_("message.moreindustry_workshop.groupe.etat",
                c == null ? net.minecraft.network.chat.Component.m_237115_("message.moreindustry_workshop.groupe.cuve_vide")
                        : com.morecubic.port1201.Fluides.getHoverName(cuve.getFluid()),
                cuve.getFluidAmount(), production, sortie.getEnergyStored());
    }

    // --- la tenue ---

    /**
     * Un tic de groupe. Les deux bouteilles se vident d'abord dans la cuve, puis la cuve brûle,
     * et le régime suit.
     */
    public void tourner(Level monde, BlockPos ou, BlockState etat) {
        alimenterLaCuve();

        // L'hystérésis : on coupe quand la réserve est presque pleine, on ne relance qu'à 95 %.
        // Sans cet écart, le groupe s'arrêterait et repartirait à tour de rôle à chaque tic.
        if (sortie.getEnergyStored() >= 63880) couvert = true;
        else if (sortie.getEnergyStored() <= 60800) couvert = false;

        Groupe.Carburant carburant = Groupe.Carburant.de(cuve.getFluid());
        // The engine burns only if a whole portion `parTick()` is in the tank. A remainder smaller
        // than one portion stays in the tank and is not burnt.
        boolean brule = !couvert && carburant != null && cuve.getFluidAmount() >= carburant.parTick();

        if (brule) {
            cuve.drain(carburant.parTick(), IFluidHandler.FluidAction.EXECUTE);
            regime = Math.min(MONTEE, regime + 1);
            // Output scales with the speed. For example, if `fe()` is 120, speed 30 out of 60
            // gives 60 FE/t, and only speed 60 gives the full 120. Because of integer division,
            // speed 1 out of 60 gives 0 whenever `fe()` is below 60.
            production = carburant.fe() * regime / MONTEE;
            sortie.produire(production);
        } else {
            // Going down is twice as fast as going up. From 60 the engine stops in 30 tics, but it
            // needs 60 tics of burning to reach full speed again.
            regime = Math.max(0, regime - 2);
            production = 0;
        }

        boolean enMarche = regime > 0;
        // The block state is written only when the on/off flag changes, not on every tic.
        if (etat.m_61143_(BlocMulticase.EN_MARCHE) != enMarche) {
            monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, enMarche), 3);
        }

        diffuser(false);
    }

    /** Chaque bouteille verse sa part à la cuve, tant qu'il y a de la place. */
    private void alimenterLaCuve() {
        for (int i = 0; i < bouteilles.length; i++) {
            // A slot is skipped as soon as the tank has less than 50 mB free, even if a smaller
            // amount would still fit.
            if (bouteilles[i].m_41619_() || cuve.getSpace() < DEBIT_BOUTEILLE) continue;
            IFluidHandlerItem gaz = Caps.get(bouteilles[i], com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
            if (gaz == null) continue;
            // The bottle is first simulated on both sides, so the amount actually drained from the
            // bottle is exactly what the tank accepts.
            FluidStack offert = gaz.drain(DEBIT_BOUTEILLE, IFluidHandler.FluidAction.SIMULATE);
            int pris = cuve.fill(offert, IFluidHandler.FluidAction.SIMULATE);
            if (pris > 0) {
                cuve.fill(gaz.drain(pris, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                // The bottle item is replaced by the container the handler returns, because
                // draining it may produce a different stack.
                bouteilles[i] = gaz.getContainer(); // la bouteille telle qu'elle est après la vidange
                m_6596_();
            }
        }
    }

    /** On ne diffuse que si quelque chose de visible a changé : la cuve descend, une
     *  bouteille sort, le groupe prend ou quitte son régime. */
    private void diffuser(boolean force) {
        // This never runs on the client. Without a level there is nothing to notify.
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // The speed counts only in tenths (0 to 10), and each fill level only in sixteenths. Small
        // changes therefore cause no broadcast.
        int signature = regime * 10 / MONTEE;
        signature = signature * 31 + Math.round(cuveRemplie() * 16);
        // The +100 tells an empty slot apart from a bottle that is present but drained to 0.
        signature = signature * 31 + Math.round(remplissage(0) * 16) + (bouteilles[0].m_41619_() ? 100 : 0);
        signature = signature * 31 + Math.round(remplissage(1) * 16) + (bouteilles[1].m_41619_() ? 100 : 0);
        signature = signature * 31 + (cuve.isEmpty() ? 0 : cuve.getFluid().getFluid().hashCode());
        // Le courant restant compte aussi, mais par huitièmes de la réserve seulement.
        signature = signature * 31 + (int) (sortie.getEnergyStored() * 8L / CAPACITE);
        // Because the signature starts at `Integer.MIN_VALUE`, the first call almost always
        // broadcasts.
        if (!force && signature == signatureDiffusee) return;
        signatureDiffusee = signature;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Les bouteilles et ce qu'elles contiennent tombent au casser. */
    @Override
    public void viderSurLeSol(Level monde, BlockPos ou) {
        for (int i = 0; i < bouteilles.length; i++) {
            Containers.m_18992_(monde, ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, bouteilles[i]);
            bouteilles[i] = ItemStack.f_41583_;
        }
    }

    /** La sortie du groupe : on la produit, et elle n'attend qu'à être tirée. Elle ne reçoit
     *  rien de l'extérieur. */
    private final class Sortie extends EnergyStorage {

        Sortie() {
            // Receiving is 0, so nothing from outside can charge the reserve. Extraction is capped
            // at the whole capacity per call.
            super(CAPACITE, 0, CAPACITE);
        }

        void produire(int combien) {
            // Anything beyond 64,000 FE is lost. The hysteresis stops the engine before this loss
            // matters.
            this.energy = Math.min(this.capacity, this.energy + combien);
            GroupeElectrogeneBlockEntity.this.m_6596_();
        }

        /** Pose le courant restant au chargement, borné à la capacité. */
        void poser(int valeur) {
            // A saved value that is negative or above the capacity is clamped to the range 0 to
            // 64,000.
            this.energy = Math.max(0, Math.min(valeur, this.capacity));
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            // Le bloc est marqué modifié dès que du courant sort pour de vrai.
            int rendu = super.extractEnergy(demande, simulation);
            if (rendu > 0 && !simulation) GroupeElectrogeneBlockEntity.this.m_6596_();
            return rendu;
        }
    }

    // --- persistance et réplication ---

    @Override
    public CompoundTag m_5995_() {
        // The data sent to the client is the same full save written by the method below.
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
        cuve.readFromNBT(etiquette.m_128469_("cuve"));
        // Le courant restant revient tel quel : le groupe reprend là où il s'était arrêté.
        sortie.poser(etiquette.m_128451_("courant"));
        regime = etiquette.m_128451_("regime");
        production = etiquette.m_128451_("production");
        ListTag liste = etiquette.m_128437_("bouteilles", 10);
        for (int i = 0; i < bouteilles.length; i++) {
            // Missing entries become empty slots, so an older or shorter save still loads both
            // positions.
            bouteilles[i] = i < liste.size() ? ItemStack.m_41712_(liste.m_128728_(i)) : ItemStack.f_41583_;
        }
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("cuve", cuve.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("courant", sortie.getEnergyStored());
        etiquette.m_128405_("regime", regime);
        etiquette.m_128405_("production", production);
        ListTag liste = new ListTag();
        // An empty slot is written as an empty tag rather than skipped, so that the list index
        // stays the slot number.
        for (ItemStack b : bouteilles) liste.add(b.m_41619_() ? new CompoundTag() : b.m_41739_(new CompoundTag()));
        etiquette.m_128365_("bouteilles", liste);
    }

    /** La boîte de rendu couvre tout le groupe, bien au-delà du seul bloc de base. */
    @Override
    public AABB getRenderBoundingBox() {
        // For example, a base at (x, y, z) gives a box from x−2 to x+3 horizontally and from y up
        // to y+3.2 vertically.
        return new AABB(m_58899_()).m_82377_(2, 0, 2).m_82363_(0, 2.2, 0);
    }
}
