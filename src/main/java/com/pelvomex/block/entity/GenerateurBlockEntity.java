package com.pelvomex.block.entity;

import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.menu.GenerateurMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * Le foyer : il brûle du charbon et boit de l'eau pour produire du courant.
 */
public class GenerateurBlockEntity extends BlockEntity {

    /** Ce que produit le foyer allumé, par tick. */
    public static final int FE_PAR_TICK = 40;

    /** Ce qui peut s'accumuler à la sortie. */
    public static final int CAPACITE = 32_000;

    /** Ce qui peut tenir sur le foyer, en charges élémentaires. */
    public static final int STOCK_MAX = 256;

    /** Ce que brûle une charge élémentaire, en ticks. */
    public static final int TICKS_PAR_CHARGE = 1600;

    /** Ce que peut tenir l'alimentation d'eau. */
    public static final int EAU_MAX = 16_000;

    /** Ce que boit le foyer allumé, par tick. */
    public static final int EAU_PAR_TICK = 1;

    private static final Component TITRE =
            Component.m_237115_("container.moreindustry_workshop.generateur");

    private final ItemStackHandler combustible = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return estDuCharbon(objet);
        }

        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
        }
    };

    private final Sortie sortie = new Sortie();

    /** Un réservoir qui ne reçoit que de l'eau. */
    private final FluidTank eau = new FluidTank(EAU_MAX,
            fluide -> fluide.getFluid().m_6212_(Fluids.f_76193_)) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
            diffuser();
        }
    };

    /** L'eau entre, mais rien n'en ressort. */
    private final IFluidHandler entreeEau = new IFluidHandler() {

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int quel) {
            return GenerateurBlockEntity.this.eau.getFluid();
        }

        @Override
        public int getTankCapacity(int quel) {
            return EAU_MAX;
        }

        @Override
        public boolean isFluidValid(int quel, FluidStack fluide) {
            return GenerateurBlockEntity.this.eau.isFluidValid(fluide);
        }

        @Override
        public int fill(FluidStack fluide, FluidAction action) {
            return GenerateurBlockEntity.this.eau.fill(fluide, action);
        }

        @Override
        public FluidStack drain(FluidStack fluide, FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int combien, FluidAction action) {
            return FluidStack.EMPTY;
        }
    };

    /** Les charges élémentaires qu'il reste à brûler, pas les objets engrangés. */
    private int stock;

    /** Le foyer a tout brûlé depuis son dernier remplissage. */
    private boolean cendres;

    /** Combien de ticks il reste à brûler, sur la charge qui se consume. 0 s'il n'y en a pas. */
    private int brule;

    /** Ce que vaut la charge en feu, en ticks. */
    private int bruleTotal;

    /** La sortie est pleine : le feu ne brûle plus. */
    private boolean couvert;

    /** Le nombre de joueurs qui ont l'écran ouvert. */
    private int ouvreurs;

    /** La dernière signature envoyée aux clients : le bloc n'est renvoyé que si elle change. */
    private int signatureDiffusee = Integer.MIN_VALUE;

    public float ouverture;

    public float angleVilebrequin;

    public double dernierInstant = -1.0;

    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> brule;
                case 1 -> bruleTotal;
                case 2 -> sortie.getEnergyStored();
                case 3 -> CAPACITE;
                case 4 -> stock;
                default -> eau.getFluidAmount();
            };
        }

        // Gauge values are never written from here.
        @Override
        public void m_8050_(int quelle, int valeur) {
        }

        @Override
        public int m_6499_() {
            return 6;
        }
    };

    public GenerateurBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.GENERATEUR_BE.get(), ou, etat);
    }

    public static boolean estDuCharbon(ItemStack objet) {
        return objet.m_204117_(ItemTags.f_13160_) || objet.m_150930_(Items.f_42200_);
    }

    /** Ce qu'un objet vaut en charges élémentaires. */
    public static int charges(ItemStack objet) {
        return objet.m_150930_(Items.f_42200_) ? 9 : 1;
    }

    public ItemStackHandler combustible() {
        return combustible;
    }

    public EnergyStorage sortie() {
        return sortie;
    }

    public IFluidHandler entreeEau() {
        return entreeEau;
    }

    public ContainerData jauges() {
        return jauges;
    }

    public int stock() {
        return stock;
    }

    public int eau() {
        return eau.getFluidAmount();
    }

    /** Vrai s'il y a quoi que ce soit dans le foyer, charge brûlante comprise. */
    public boolean aDuCharbon() {
        return stock > 0 || brule > 0;
    }

    public boolean cendres() {
        return cendres;
    }

    public void ouvrir(Player joueur) {
        NetworkHooks.openScreen((ServerPlayer) joueur,
                new SimpleMenuProvider((numero, poches, qui) ->
                        new GenerateurMenu(numero, poches, this), TITRE),
                f_58858_);
        compter(1);
    }

    public void refermer() {
        compter(-1);
    }

    /**
     * Counts open screens on the server side only, and never lets the count go below zero, so an
     * extra close cannot leave it negative. The block state is written only when the open flag
     * actually changes and the block has that property.
     */
    private void compter(int combien) {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        ouvreurs = Math.max(0, ouvreurs + combien);
        BlockState etat = m_58900_();
        boolean ouvert = ouvreurs > 0;
        if (etat.m_61138_(GenerateurBlock.OUVERT)
                && etat.m_61143_(GenerateurBlock.OUVERT) != ouvert) {
            f_58857_.m_7731_(f_58858_, etat.m_61124_(GenerateurBlock.OUVERT, ouvert), 3);
        }
    }

    /**
     * Un tick.
     */
    public static void tourner(Level monde, BlockPos ou, BlockState etat, GenerateurBlockEntity generateur) {
        generateur.bruler(monde, ou, etat);
    }

    /**
     * Order matters here. New fuel is stocked first so that it can light on this same tick. The
     * cover is decided before the fire is lit. The block state and client sync come last, so they
     * see the final values.
     */
    private void bruler(Level monde, BlockPos ou, BlockState etat) {
        engranger();

        // On couvre le feu quand la sortie est pleine, et on ne le rallume
        // qu'une fois redescendu à 95 %.
        if (sortie.getEnergyStored() + FE_PAR_TICK > CAPACITE) {
            couvert = true;
        } else if (sortie.getEnergyStored() <= CAPACITE * 19 / 20) {
            couvert = false;
        }

        boolean eauOk = eau.getFluidAmount() >= EAU_PAR_TICK;
        // A new charge is taken only when none is burning. It also needs the fire uncovered, water
        // present and stock left, so a covered or dry hearth never uses up its stock.
        if (brule <= 0 && !couvert && eauOk && stock > 0) {
            stock--;
            brule = TICKS_PAR_CHARGE;
            bruleTotal = TICKS_PAR_CHARGE;
            m_6596_();
        }

        // Sans eau, le foyer s'éteint.
        boolean allume = brule > 0 && eauOk;
        if (allume && !couvert) {
            brule--;
            eau.drain(EAU_PAR_TICK, IFluidHandler.FluidAction.EXECUTE);
            sortie.produire(FE_PAR_TICK);

            // La dernière charge vient de brûler : il ne reste que des cendres.
            if (brule == 0 && stock == 0) cendres = true;

            // On average one tick in 80 plays the sound.
            if (monde.f_46441_.m_188503_(80) == 0) {
                monde.m_5594_(null, ou, SoundEvents.f_12312_, SoundSource.BLOCKS, 0.15f, 0.6f);
            }

            m_6596_();
        }

        // L'état du bloc ne change que quand le foyer s'allume ou s'éteint.
        if (etat.m_61143_(GenerateurBlock.ALLUME) != allume) {
            monde.m_7731_(ou, etat.m_61124_(GenerateurBlock.ALLUME, allume), 3);
        }

        diffuser();
    }

    /**
     * Only whole items that fit completely in the stock are taken from the slot. The rest stays in
     * the slot for later ticks.
     */
    private void engranger() {
        ItemStack tas = combustible.getStackInSlot(0);
        if (tas.m_41619_() || !estDuCharbon(tas)) return;

        // On n'engrange que ce qui tient entier dans le stock.
        int par = charges(tas);
        int combien = Math.min(tas.m_41613_(), (STOCK_MAX - stock) / par);
        if (combien <= 0) return;

        combustible.extractItem(0, combien, false);
        stock += combien * par;
        cendres = false;
        m_6596_();
    }

    /**
     * Renvoie le bloc aux clients seulement si le stock, l'eau (en 32 crans), les cendres
     * ou le feu ont changé depuis le dernier envoi.
     */
    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        // The water is reduced to 33 levels (0 to 32) so that small changes do not resend the
        // block. For example, stock 10 with 8000 water gives 10 * 33 + 8000 * 32 / 16000 = 346.
        // Doubling it for the ashes and again for the fire gives at most (256 * 33 + 32) * 4 =
        // 33920, which cannot overflow.
        int signature = (stock * 33 + eau.getFluidAmount() * 32 / EAU_MAX) * 2
                + (cendres ? 1 : 0);
        signature = signature * 2 + (brule > 0 ? 1 : 0);

        // The field starts at Integer.MIN_VALUE, which no signature can equal, so the first call
        // always sends.
        if (signature == signatureDiffusee) return;
        signatureDiffusee = signature;

        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public void videSurLeSol(Level monde, BlockPos ou) {
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                combustible.getStackInSlot(0));
        // The remaining stock goes back as items in packs of at most 64. For example, 150 drops as
        // 64, 64 and 22.
        for (int reste = stock; reste > 0;) {
            int paquet = Math.min(64, reste);
            Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                    new ItemStack(Items.f_42413_, paquet));
            reste -= paquet;
        }
    }

    /**
     * Outside code can only take energy from this store, because the receive limit is 0.
     * Production goes through produire, which bypasses that limit and clamps at the capacity.
     */
    private final class Sortie extends EnergyStorage {

        Sortie() {
            super(CAPACITE, 0, CAPACITE);
        }

        void produire(int combien) {
            energy = Math.min(CAPACITE, energy + combien);
        }

        /**
         * Clamps loaded values into the range 0 to CAPACITE.
         */
        void poser(int valeur) {
            energy = Math.max(0, Math.min(valeur, CAPACITE));
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            // Marks the entity changed only when energy really left, so simulated or empty pulls
            // do not.
            if (rendu > 0 && !simulation) m_6596_();
            return rendu;
        }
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
        combustible.deserializeNBT(etiquette.m_128469_("combustible"));
        sortie.poser(etiquette.m_128451_("courant"));
        brule = etiquette.m_128451_("brule");
        bruleTotal = etiquette.m_128451_("bruleTotal");
        stock = etiquette.m_128451_("stock");
        cendres = etiquette.m_128471_("cendres");
        eau.readFromNBT(etiquette.m_128469_("eau"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("combustible", combustible.serializeNBT());
        etiquette.m_128405_("courant", sortie.getEnergyStored());
        etiquette.m_128405_("brule", brule);
        etiquette.m_128405_("bruleTotal", bruleTotal);
        etiquette.m_128405_("stock", stock);
        etiquette.m_128379_("cendres", cendres);
        etiquette.m_128365_("eau", eau.writeToNBT(new CompoundTag()));
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(m_58899_()).m_82400_(4.0);
    }
}
