package com.pelvomex.block.entity;

import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.ForgeBlock;
import com.pelvomex.block.Metal;
import com.pelvomex.menu.ForgeMenu;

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
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * La forge : fait fondre le métal dans un bain, puis le coule dans un moule en trois phases
 * (coulée, refroidissement, trempe). Elle consomme du courant et de la lave, et demande une
 * réserve d'eau pleine pour couler.
 */
public class ForgeBlockEntity extends BlockEntity {

    /** Contenance du bain, en mB (16 lingots). */
    public static final int FER_MAX = 1440;
    /** 1 lingot = 90 mB. */
    public static final int LINGOT_MB = 90;
    /** 1 pépite = 10 mB. */
    public static final int PEPITE_MB = 10;
    /** 1 bloc = 810 mB. */
    public static final int BLOC_MB = 810;
    /** Fer d'une coulée de quatre lingots. */
    public static final int FER_PAR_COULEE = 360;
    /** mB fondus par tick. */
    public static final int FONTE_PAR_TICK = 3;

    /** Capacité de la cuve de lave, en mB. */
    public static final int LAVE_MAX = 8_000;
    /** Lave consommée par coulée. */
    public static final int LAVE_PAR_COULEE = 250;

    /**
     * The water tank must be full (EAU_MAX) for a cast to start. The water is never consumed by
     * this code.
     */
    public static final int EAU_MAX = 1_000;
    /**
     * Current capacity, in FE.
     */
    public static final int CAPACITE = 20_000;
    /** Courant consommé par tick de travail. */
    public static final int FE_PAR_TICK = 40;

    /* ===== Les phases ===== */

    public static final int ATTENTE = 0;
    /** Le fer liquide glisse dans le moule. */
    public static final int COULEE = 1;
    /** Le metal se fige, sans rien d'autre a faire qu'attendre. */
    public static final int REFROIDISSEMENT = 2;
    /** Le metal est egoutte : il crache sa vapeur un court instant avant de durcir. */
    public static final int TREMPE = 3;

    public static final int TICKS_PAR_LINGOT = 40;     // 2 s par lingot
    /**
     * 4 ingots × 40 ticks = 160 ticks.
     */
    public static final int DUREE_COULEE = TICKS_PAR_LINGOT * 4; // 8 s
    public static final int DUREE_REFROIDISSEMENT = 100;
    public static final int DUREE_TREMPE = 60;

    /* ===== Pourquoi ça ne coule pas (affiché dans l'écran) ===== */

    public static final int LIBRE = 0;
    public static final int SANS_COURANT = 1;
    public static final int SANS_LAVE = 2;
    public static final int SANS_EAU = 3;
    public static final int SORTIE_PLEINE = 4;
    public static final int SANS_FER = 5;
    /** Pas assez de charbon pour le moule en place. */
    public static final int SANS_CHARBON = 6;
    public static final int SANS_MOULE = 7;

    /** Charbon pour une coulée au moule à lingots. */
    public static final int CHARBON_PAR_COULEE = 4;

    /* ===== Les moules ===== */

    public static final int MOULE_AUCUN = -1;
    public static final int MOULE_LINGOTS = 0;
    public static final int MOULE_PETIT = 1;
    public static final int MOULE_MOYEN = 2;
    public static final int MOULE_GROS = 3;

    /** Lingots produits par coulée, dans l'ordre des moules (de 1 à 8 lingots). */
    public static final int[] LINGOTS_PAR_MOULE = { 4, 1, 3, 8 };

    /** Niveau du bain vide, en blocs. */
    public static final float BAIN_BAS = 1.28F;

    /** Niveau du bain plein, en blocs. */
    public static final float BAIN_HAUT = 2.28F;

    /** Position z de chaque lingot dans le moule, pour le rendu. */
    public static final float[] LINGOTS_Z = { 0.3125F, 0.4375F, 0.5625F, 0.6875F };
    /** Position x des lingots dans le moule, pour le rendu. */
    public static final float LINGOT_X = 1.72F;
    /** Hauteur d'un lingot, pour le rendu. */
    public static final float LINGOT_HAUT = 0.469F;

    private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.forge");

    private final ItemStackHandler entree = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            Metal offert = Metal.de(objet);

            // An empty bath with nothing melting accepts any meltable metal. Otherwise only the
            // metal already in the bath is accepted.
            return offert != null
                    && (ForgeBlockEntity.this.fer == 0 && ForgeBlockEntity.this.fonte == 0
                    || offert == ForgeBlockEntity.this.metal);
        }

        @Override
        protected void onContentsChanged(int quelle) {
            ForgeBlockEntity.this.m_6596_();
        }
    };

    private final ItemStackHandler charbon = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return objet.m_204117_(net.minecraft.tags.ItemTags.f_13160_);
        }

        @Override
        protected void onContentsChanged(int quelle) {
            ForgeBlockEntity.this.m_6596_();
        }
    };

    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return false;
        }

        @Override
        protected void onContentsChanged(int quelle) {
            ForgeBlockEntity.this.m_6596_();
        }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    private final net.minecraftforge.fluids.capability.templates.FluidTank lave =
            new net.minecraftforge.fluids.capability.templates.FluidTank(
                    LAVE_MAX, fluide -> fluide.getFluid().m_6212_(net.minecraft.world.level.material.Fluids.f_76195_)) {
        @Override
        protected void onContentsChanged() {
            ForgeBlockEntity.this.m_6596_();
            ForgeBlockEntity.this.diffuser();
        }
    };

    private final net.minecraftforge.fluids.capability.templates.FluidTank eau =
            new net.minecraftforge.fluids.capability.templates.FluidTank(
                    EAU_MAX, fluide -> fluide.getFluid().m_6212_(net.minecraft.world.level.material.Fluids.f_76193_)) {
        @Override
        protected void onContentsChanged() {
            ForgeBlockEntity.this.m_6596_();
            ForgeBlockEntity.this.diffuser();
        }
    };

    /** Accès aux liquides de l'extérieur : on remplit la lave et l'eau, on ne vide rien. */
    private final net.minecraftforge.fluids.capability.IFluidHandler entreeLiquides = new net.minecraftforge.fluids.capability.IFluidHandler() {
        @Override
        public int getTanks() {
            return 2;
        }

        @Override
        public FluidStack getFluidInTank(int quel) {
            return quel == 0 ? ForgeBlockEntity.this.lave.getFluid()
                    : ForgeBlockEntity.this.eau.getFluid();
        }

        @Override
        public int getTankCapacity(int quel) {
            return quel == 0 ? LAVE_MAX : EAU_MAX;
        }

        @Override
        public boolean isFluidValid(int quel, FluidStack fluide) {
            return quel == 0 ? ForgeBlockEntity.this.lave.isFluidValid(fluide)
                    : ForgeBlockEntity.this.eau.isFluidValid(fluide);
        }

        @Override
        public int fill(FluidStack fluide, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
            if (ForgeBlockEntity.this.lave.isFluidValid(fluide)) {
                return ForgeBlockEntity.this.lave.fill(fluide, action);
            }

            return ForgeBlockEntity.this.eau.isFluidValid(fluide)
                    ? ForgeBlockEntity.this.eau.fill(fluide, action) : 0;
        }

        @Override
        public FluidStack drain(FluidStack fluide, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
            // The tanks cannot be drained from outside.
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int combien, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
            return FluidStack.EMPTY;
        }
    };

    /** Le métal du bain, fixé par le premier objet fondu. */
    private Metal metal = Metal.ACIER;


    private int fer;
    private int fonte;
    private int fonteTotal;

    private int phase = ATTENTE;
    private int avance;
    private boolean pause;
    private int blocage = LIBRE;

    /** L'emplacement du moule (un seul à la fois). */
    private final ItemStackHandler moules = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            // Only the items in OBJETS_MOULES are accepted, one per slot.
            return rangDuMoule(objet) != MOULE_AUCUN;
        }

        @Override
        public int getSlotLimit(int quelle) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int quelle) {
            ForgeBlockEntity.this.m_6596_();

            // Côté serveur, prévient les clients pour que le moule apparaisse tout de suite.
            if (ForgeBlockEntity.this.f_58857_ != null && !ForgeBlockEntity.this.f_58857_.m_5776_()) {
                ForgeBlockEntity.this.f_58857_.m_7260_(
                        ForgeBlockEntity.this.f_58858_, ForgeBlockEntity.this.m_58900_(),
                        ForgeBlockEntity.this.m_58900_(), 3);
            }
        }
    };

    /** Le moule figé au début de la coulée. */
    private int mouleEnCours = MOULE_AUCUN;

    /** Vrai si la coulée en cours prend du charbon. Fixé à la coulée : poser ou retirer du
     *  charbon ensuite ne change rien. */
    private boolean traiteEnCours = true;

    /* ===== Diffusion réseau ===== */

    /** Dernière signature envoyée aux clients ; MIN_VALUE force le prochain envoi. */
    private int signatureDiffusee = Integer.MIN_VALUE;
    /** Heure du monde à la dernière lecture, pour interpoler l'avance. */
    private long recuA;

    /** Les valeurs envoyées à l'écran par le menu. */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> courant.getEnergyStored();
                case 1 -> lave.getFluidAmount();
                case 2 -> fer;
                case 3 -> eau.getFluidAmount();
                case 4 -> phase;
                case 5 -> ForgeBlockEntity.this.avance;
                case 6 -> blocage;
                case 7 -> fonte;
                case 8 -> fonteTotal;
                case 9 -> moule();
                default -> metal.ordinal();
            };
        }

        // Writes from the screen are ignored.
        @Override
        public void m_8050_(int quelle, int valeur) {
            // l'écran ne pousse rien : tout part du menu et revient par cette mémoire partagée
        }

        @Override
        public int m_6499_() {
            // 11 values, indices 0 to 10. Index 10 falls into the default and gives the metal.
            return 11;
        }
    };

    /** Moment des dernières particules. */
    public long dernieresParticules;

    public ForgeBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.FORGE_BE.get(), ou, etat);
    }

    public Metal metal() {
        return metal;
    }

    /* ===== Accueil ===== */

    /** Vide le bain dans la sortie : en lingots tant qu'il en reste assez, sinon en pépites.
     *  Ce qui ne tient pas dans la sortie reste dans le bain. */
    public void viderLaCuve() {
        // Only empties when idle, with nothing melting, on the server side, and with metal
        // present.
        if (phase != ATTENTE || fonte > 0 || fer <= 0 || f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }

        ItemStack deja = sortie.getStackInSlot(0);
        // An empty slot offers 64 places. Otherwise it offers the room left in the stack.
        int place = deja.m_41619_() ? 64 : deja.m_41741_() - deja.m_41613_();

        // Ingots take priority. For example, 1000 mB gives 11 ingots (990 mB) and leaves 10 mB in
        // the bath for a later call, which turns them into nuggets.
        if (fer >= LINGOT_MB) {
            ItemStack lingots = new ItemStack(metal.lingot(), Math.min(place, fer / LINGOT_MB));

            // If the output holds a different item, nothing moves and the bath stays the same.
            if (!lingots.m_41619_() && (deja.m_41619_() || ItemStack.m_150942_(deja, lingots))) {
                fer -= lingots.m_41613_() * LINGOT_MB;

                if (deja.m_41619_()) {
                    sortie.setStackInSlot(0, lingots);
                } else {
                    deja.m_41769_(lingots.m_41613_());
                    sortie.setStackInSlot(0, deja);
                }
            }
        } else if (metal.pepite() != null) {
            ItemStack pepites = new ItemStack(metal.pepite(), Math.min(place, fer / PEPITE_MB));

            if (!pepites.m_41619_() && (deja.m_41619_() || ItemStack.m_150942_(deja, pepites))) {
                fer -= pepites.m_41613_() * PEPITE_MB;

                if (deja.m_41619_()) {
                    sortie.setStackInSlot(0, pepites);
                } else {
                    deja.m_41769_(pepites.m_41613_());
                    sortie.setStackInSlot(0, deja);
                }
            }
        }

        m_6596_();
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Ce que vaut un objet en millilitres de métal fondu (0 s'il ne fond pas). */
    public static int millilitres(ItemStack objet) {
        Metal quel = Metal.de(objet);

        return quel != null ? quel.millilitres(objet) : millilitresDuFer(objet);
    }

    /** Le fer ordinaire : blocs, lingots et pépites, sauf le lingot traité. */
    private static int millilitresDuFer(ItemStack objet) {
        if (objet.m_41619_() || objet.m_150930_(Atelier.LINGOT_TRAITE.get())) {
            return 0;
        }

        if (objet.m_204117_(Tags.Items.STORAGE_BLOCKS_IRON)) {
            return BLOC_MB;
        }

        if (objet.m_204117_(Tags.Items.INGOTS_IRON)) {
            return LINGOT_MB;
        }

        if (objet.m_204117_(Tags.Items.NUGGETS_IRON)) {
            return PEPITE_MB;
        }

        return 0;
    }

    /* ===== Accès ===== */

    public ItemStackHandler entree() {
        return entree;
    }

    public ItemStackHandler sortie() {
        return sortie;
    }

    public ItemStackHandler charbon() {
        return charbon;
    }

    public MachineEnergy courant() {
        return courant;
    }

    public net.minecraftforge.fluids.capability.IFluidHandler entreeLiquides() {
        return entreeLiquides;
    }

    public ContainerData jauges() {
        return jauges;
    }

    public int fer() {
        return fer;
    }

    public int lave() {
        return lave.getFluidAmount();
    }

    public int eau() {
        return eau.getFluidAmount();
    }

    public boolean eauPleine() {
        return eau.getFluidAmount() >= EAU_MAX;
    }

    public int phase() {
        return phase;
    }

    public int blocage() {
        return blocage;
    }

    public ItemStackHandler moules() {
        return moules;
    }

    /** Le moule posé dans l'emplacement, MOULE_AUCUN s'il n'y en a pas. Pendant une coulée, il
     *  peut différer de celui en cours. */
    public int moule() {
        return rangDuMoule(moules.getStackInSlot(0));
    }

    /** Le moule dans lequel le fer est versé : celui figé à la coulée tant qu'elle dure, celui
     *  de l'emplacement entre deux coulées. */
    private int mouleUtile() {
        // While waiting, the mould in the slot is the one that counts. Once the cast starts, the
        // fixed mould counts, even if the player changes the slot.
        return phase == ATTENTE ? moule() : mouleEnCours;
    }

    public static int rangDuMoule(ItemStack objet) {
        for (int i = 0; i < Atelier.OBJETS_MOULES.size(); i++) {
            if (objet.m_150930_(Atelier.OBJETS_MOULES.get(i).get())) {
                return i;
            }
        }

        return MOULE_AUCUN;
    }

    public static ItemStack objetDuMoule(int quel) {
        // Outside 0 to 3, gives the empty stack and never indexes the list.
        return quel < MOULE_LINGOTS || quel > MOULE_GROS
                ? ItemStack.f_41583_
                : new ItemStack(Atelier.OBJETS_MOULES.get(quel).get());
    }

    /** Le fer qu'il faut dans le bain pour couler avec CE moule. */
    public int ferParCoulee() {
        int quel = mouleUtile();

        // For example, MOULE_MOYEN needs 3 × 90 = 270 mB, and MOULE_GROS needs 720.
        return quel == MOULE_AUCUN ? 0 : LINGOTS_PAR_MOULE[quel] * LINGOT_MB;
    }

    /** Le produit de la coulée, selon le métal et le moule. */
    public ItemStack produit() {
        int quel = mouleUtile();

        if (quel == MOULE_AUCUN) {
            return ItemStack.f_41583_;
        }

        var coule = coule();

        return switch (quel) {
            case MOULE_PETIT -> new ItemStack(coule.bloc(0));
            case MOULE_MOYEN -> new ItemStack(coule.bloc(1));
            case MOULE_GROS -> new ItemStack(coule.bloc(2));

            // MOULE_LINGOTS always gives 4 ingots, which matches LINGOTS_PAR_MOULE[0].
            default -> new ItemStack(coule.lingot(), 4);
        };
    }

    /** Le métal qui sortira : sans charbon, un métal qui en demande retombe en fer. Avant la
     *  coulée on regarde le charbon posé, ensuite le choix figé à la coulée. */
    public Metal coule() {
        // A metal that needs no coal is always cast as it is.
        if (!metal.demandeDuCharbon()) {
            return metal;
        }

        boolean traite = phase == ATTENTE ? !charbon.getStackInSlot(0).m_41619_() : traiteEnCours;

        return traite ? metal : Metal.FER;
    }

    /** Vrai tant que du métal fond. */
    public boolean chauffe() {
        return fonte > 0;
    }

    /** Hauteur du bain en blocs, de BAIN_BAS (vide) à BAIN_HAUT (plein). */
    public float niveauBain() {
        // The level is linear in fer and capped at full. For example, 720 mB gives 1.28 + 1.0 ×
        // 0.5 = 1.78.
        return BAIN_BAS + (BAIN_HAUT - BAIN_BAS) * Math.min(1.0F, fer / (float) FER_MAX);
    }

    /** Durée en ticks d'une phase (pour que le rendu interpole dessus). */
    public static int dureePhase(int phase) {
        return switch (phase) {
            case COULEE -> DUREE_COULEE;
            case REFROIDISSEMENT -> DUREE_REFROIDISSEMENT;
            case TREMPE -> DUREE_TREMPE;
            default -> 1;
        };
    }

    /** Avancement de la phase COURANTE, en ticks fractionnaires, partageable avec le rendu. */
    public float avanceVue(float partiel) {
        if (f_58857_ == null || phase == ATTENTE) {
            return 0.0F;
        }

        // Between two updates, avance is extrapolated from the world time since the last read
        // (recuA). While paused, the stored value is kept as is.
        float vue = pause ? avance : avance + (f_58857_.m_46467_() - recuA) + partiel;

        // Capped at the phase length so the render never goes past the end.
        return Math.min(dureePhase(phase), vue);
    }

    public void ouvrir(Player joueur) {
        NetworkHooks.openScreen((ServerPlayer) joueur, new SimpleMenuProvider(
                (numero, poches, qui) -> new ForgeMenu(numero, poches, this), TITRE), f_58858_);
    }

    /* ===== La boucle ===== */

    public static void tourner(Level monde, BlockPos ou, BlockState etat, ForgeBlockEntity forge) {
        forge.travailler(monde, ou, etat);
    }

    private void travailler(Level monde, BlockPos ou, BlockState etat) {
        // Quand rien ne fond, on prend un objet de l'entrée s'il tient dans le bain et va avec son métal.
        if (fonte <= 0) {
            ItemStack tas = entree.getStackInSlot(0);
            Metal offert = Metal.de(tas);

            int mb = millilitres(tas);

            // Melting only starts if the whole object fits in the bath (fer + mb <= FER_MAX) and
            // either the bath is empty with no cast running or the metal matches. Otherwise the
            // object stays in the input.
            if (offert != null && mb > 0 && fer + mb <= FER_MAX
                    && (fer == 0 && phase == ATTENTE || offert == metal)) {
                if (fer == 0) {
                    // Only an empty bath changes metal. A partly full bath keeps its own.
                    metal = offert; // le bain vide prend le métal de l'objet
                }

                entree.extractItem(0, 1, false);
                fonte = mb;
                fonteTotal = mb;
            }
        }

        boolean occupee = fonte > 0 || phase != ATTENTE;
        // The current is drawn only while something is melting or a phase is running. An idle
        // forge never counts as unpowered.
        boolean alimentee = !occupee || courant.alimenter(FE_PAR_TICK);
        int raison = LIBRE;

        if (!alimentee) {
            raison = SANS_COURANT;
        } else {
            if (fonte > 0) {
                if (lave.getFluidAmount() > 0) {
                    int n = Math.min(FONTE_PAR_TICK, fonte);
                    fonte -= n;
                    fer += n;
                } else {
                    raison = SANS_LAVE;
                }
            }

            switch (phase) {
                case ATTENTE: {
                    int possible = peutCouler();

                    if (possible == LIBRE) {
                        mouleEnCours = moule();
                        // The coal choice is fixed here. Afterwards coule() reads traiteEnCours,
                        // so removing the coal mid-cast doesn't change the product.
                        traiteEnCours = coule() == metal;

                        // Un charbon par lingot du moule.
                        if (metal.demandeDuCharbon() && traiteEnCours) {
                            // Takes as much coal as the mould gives ingots, for example 8 for
                            // MOULE_GROS. peutCouler has already checked that a started stack
                            // holds enough.
                            charbon.extractItem(0, LINGOTS_PAR_MOULE[mouleEnCours], false);
                        }

                        // This must come after mouleEnCours is set and before changerDePhase,
                        // because ferParCoulee() reads the mould through mouleUtile().
                        fer -= ferParCoulee();
                        lave.drain(LAVE_PAR_COULEE, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
                        changerDePhase(COULEE);
                    } else if (raison == LIBRE && possible != SANS_FER) {
                        raison = possible;
                    }

                    break;
                }

                case COULEE:
                    // avance goes from 0 to 159, so the sound plays at 0, 40, 80 and 120: once per
                    // ingot.
                    if (avance % TICKS_PAR_LINGOT == 0) {
                        monde.m_5594_(null, ou, SoundEvents.f_11780_, SoundSource.BLOCKS,
                                0.6F, 0.8F + monde.f_46441_.m_188501_() * 0.2F);
                    }

                    if (++avance >= DUREE_COULEE) {
                        changerDePhase(REFROIDISSEMENT);
                    }

                    break;

                case REFROIDISSEMENT:
                    if (++avance >= DUREE_REFROIDISSEMENT) {
                        changerDePhase(TREMPE);
                    }

                    break;

                case TREMPE:
                    // Un son au milieu de la trempe.
                    if (avance == DUREE_TREMPE / 2) {
                        monde.m_5594_(null, ou, SoundEvents.f_12031_, SoundSource.BLOCKS, 1.0F, 0.7F);
                    }

                    if (++avance >= DUREE_TREMPE) {
                        // Read before changerDePhase(ATTENTE), while mouleUtile() still returns
                        // the mould fixed at the cast.
                        ItemStack produit = produit();
                        ItemStack deja = sortie.getStackInSlot(0);

                        // peutCouler checked the room and the match in the output before the cast.
                        // The output slot accepts no items from outside.
                        if (deja.m_41619_()) {
                            sortie.setStackInSlot(0, produit);
                        } else {
                            deja.m_41769_(produit.m_41613_());
                            sortie.setStackInSlot(0, deja);
                        }

                        changerDePhase(ATTENTE);
                    }

                    break;

                default:
                    // ne devrait jamais arriver, mais on ne bloque jamais sur une phase polluée
                    changerDePhase(ATTENTE);
                    break;
            }
        }

        // The pause freezes avanceVue on the client. It only applies to a busy forge without
        // current.
        boolean arretee = occupee && !alimentee;

        if (arretee != pause || raison != blocage) {
            pause = arretee;
            blocage = raison;
        }

        // Marked dirty on every tick, because fer, fonte or avance may have moved.
        m_6596_();

        // Le bloc est chaud tant qu'il y a du bain, une fonte ou une phase en cours.
        boolean chaude = fer > 0 || phase != ATTENTE || fonte > 0;

        // The block state is only rewritten when the CHAUDE flag really changes.
        if (etat.m_61143_(ForgeBlock.CHAUDE) != chaude) {
            monde.m_7731_(ou, etat.m_61124_(ForgeBlock.CHAUDE, chaude), 3);
        }


        diffuser();
    }

    private void changerDePhase(int nouvelle) {
        phase = nouvelle;
        avance = 0;
        // A phase change is sent even if the other gauges haven't moved, so the render picks up
        // the new phase at avance 0.
        signatureDiffusee = Integer.MIN_VALUE; // force l'envoi dans la foulée
    }

    /** Pourquoi une coulée est impossible pour l'instant (LIBRE si rien ne bloque). */
    private int peutCouler() {
        if (moule() == MOULE_AUCUN) {
            return SANS_MOULE;
        }

        if (fer < ferParCoulee()) {
            return SANS_FER;
        }

        // Le charbon est optionnel, mais un tas entamé doit suffire pour tout le moule.
        int charbons = charbon.getStackInSlot(0).m_41613_();

        // Coal is optional. No coal means no treatment, but a started stack below the ingot count
        // for the mould blocks the cast. For MOULE_MOYEN, 2 coal gives SANS_CHARBON and 0 or 3
        // lets it through.
        if (metal.demandeDuCharbon() && charbons > 0
                && charbons < LINGOTS_PAR_MOULE[moule()]) {
            return SANS_CHARBON;
        }

        if (lave.getFluidAmount() < LAVE_PAR_COULEE) {
            return SANS_LAVE;
        }

        if (!eauPleine()) {
            return SANS_EAU;
        }

        ItemStack produit = produit();
        ItemStack deja = sortie.getStackInSlot(0);

        // A cast is refused if its product could not be added in full to the output at the end of
        // the quench.
        if (!deja.m_41619_()
                && (!ItemStack.m_150942_(deja, produit)
                || deja.m_41613_() + produit.m_41613_() > deja.m_41741_())) {
            return SORTIE_PLEINE;
        }

        // Only one tick's worth of current is required to start. A shortage during the phases
        // pauses them instead of cancelling.
        return courant.getEnergyStored() >= FE_PAR_TICK ? LIBRE : SANS_COURANT;
    }

    /* ===== Réseau ===== */

    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }

        // Résumé de ce que l'écran et le rendu affichent ; on n'envoie que s'il change.
        int signature = phase * 2 + (pause ? 1 : 0);
        // Each gauge is cut into coarse steps so that small changes don't trigger a send. fer * 32
        // / FER_MAX runs from 0 to 32, which is why the multiplier is 33. For example, 720 mB
        // gives step 16.
        signature = signature * 33 + fer * 32 / FER_MAX;              // jauge du bain
        // Same scheme for the lava: 0 to 16, hence the multiplier of 17. 4000 mB of lava gives 8.
        signature = signature * 17 + lave.getFluidAmount() * 16 / LAVE_MAX;
        signature = signature * 2 + (eauPleine() ? 1 : 0);            // jauge bleue : seau complet
        signature = signature * 8 + blocage;
        // The melt, the mould and the metal are added as large offsets rather than multiplied in,
        // so toggling any one of them shifts the sum and forces a send.
        signature = signature + (fonte > 0 ? 7919 : 0);               // fonte en cours
        // moule() + 1 runs from 0 for no mould to 4, so removing the mould also counts as a
        // change.
        signature = signature + (moule() + 1) * 104_729;              // poser/retirer un moule relance le rendu
        signature = signature + metal.ordinal() * 1_299_709;          // métal du bain

        if (signature == signatureDiffusee) {
            return;
        }

        signatureDiffusee = signature;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public void videSurLeSol(Level monde, BlockPos ou) {
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), entree.getStackInSlot(0));
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), sortie.getStackInSlot(0));
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), charbon.getStackInSlot(0));
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), moules.getStackInSlot(0));

        // Everything left, bath plus melt, drops as iron nuggets in stacks of at most 64. The
        // remainder under 10 mB is lost: 95 mB gives 9 nuggets.
        int pepites = (fer + fonte) / PEPITE_MB;

        while (pepites > 0) {
            int paquet = Math.min(64, pepites);
            Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                    new ItemStack(Items.f_42749_, paquet));
            pepites -= paquet;
        }
    }

    /* ===== Sauvegarde ===== */

    @Override
    public CompoundTag m_5995_() {
        // Called before each tag read or write.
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

        entree.deserializeNBT(etiquette.m_128469_("entree"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        charbon.deserializeNBT(etiquette.m_128469_("charbon"));
        courant.poser(etiquette.m_128451_("courant"));
        lave.readFromNBT(etiquette.m_128469_("lave"));
        eau.readFromNBT(etiquette.m_128469_("eau"));

        fer = etiquette.m_128451_("fer");
        fonte = etiquette.m_128451_("fonte");
        fonteTotal = etiquette.m_128451_("fonteTotal");
        phase = etiquette.m_128451_("phase");
        avance = etiquette.m_128451_("avance");
        pause = etiquette.m_128471_("pause");
        blocage = etiquette.m_128451_("blocage");

        moules.deserializeNBT(etiquette.m_128469_("moules"));

        // A metal name not found in the tag leaves the current metal unchanged.
        for (Metal quel : Metal.values()) {
            if (quel.m_7912_().equals(etiquette.m_128461_("metal"))) {
                metal = quel;
            }
        }

        // Missing from the tag means true, the same as the field's initial value.
        traiteEnCours = !etiquette.m_128441_("traiteEnCours") || etiquette.m_128471_("traiteEnCours");
        // The mould read from the tag is clamped between MOULE_AUCUN and MOULE_GROS so it can
        // never index outside LINGOTS_PAR_MOULE.
        mouleEnCours = etiquette.m_128441_("mouleEnCours")
                ? Math.min(MOULE_GROS, Math.max(MOULE_AUCUN, etiquette.m_128451_("mouleEnCours")))
                : MOULE_AUCUN;
        // Resets the interpolation reference on each read, so avanceVue starts again from the
        // received value.
        recuA = f_58857_ != null ? f_58857_.m_46467_() : 0L;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();

        super.m_183515_(etiquette);

        etiquette.m_128365_("entree", entree.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128365_("charbon", charbon.serializeNBT());
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128365_("lave", lave.writeToNBT(new CompoundTag()));
        etiquette.m_128365_("eau", eau.writeToNBT(new CompoundTag()));

        etiquette.m_128405_("fer", fer);
        etiquette.m_128405_("fonte", fonte);
        etiquette.m_128405_("fonteTotal", fonteTotal);
        etiquette.m_128405_("phase", phase);
        etiquette.m_128405_("avance", avance);
        etiquette.m_128379_("pause", pause);
        etiquette.m_128405_("blocage", blocage);

        etiquette.m_128365_("moules", moules.serializeNBT());
        etiquette.m_128405_("mouleEnCours", mouleEnCours);
        etiquette.m_128379_("traiteEnCours", traiteEnCours);
        etiquette.m_128359_("metal", metal.m_7912_());
    }

    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // 3 blocs autour : le rendu déborde du bloc.
        return new net.minecraft.world.phys.AABB(m_58899_()).m_82400_(3.0D);
    }
}
