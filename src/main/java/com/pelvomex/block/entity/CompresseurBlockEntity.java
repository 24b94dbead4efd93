package com.pelvomex.block.entity;

import com.pelvomex.Atelier;
import com.pelvomex.block.Branchements;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Compresseur (BlockEntity) : comprime l'air contre de l'énergie et, quand une
 * bouteille est vissée, la remplit de CO₂ depuis sa réserve de gaz.
 */
public class CompresseurBlockEntity extends BlockEntity implements Branchements {

    /** Pression maximale. */
    public static final int CAPACITE = 800;
    /** Énergie consommée par tick de travail. */
    public static final int FE_PAR_TICK = 24;
    /** Pression gagnée par tick de compression. */
    public static final int PAR_TICK = 2;

    private final MachineEnergy courant = new MachineEnergy(16000, this::m_6596_);

    public static final net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> CO2 =
            net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256808_,
                    new net.minecraft.resources.ResourceLocation("c", "carbon_dioxide"));
    public static final int CO2_MAX = 4000;
    public static final int CO2_PAR_TICK = 10;

    /** La réserve de CO₂, qui n'accepte que les fluides du tag CO2. */
    private final net.minecraftforge.fluids.capability.templates.FluidTank co2 =
            new net.minecraftforge.fluids.capability.templates.FluidTank(
                    CO2_MAX, fluide -> com.morecubic.port1201.Fluides.is(fluide, CO2)) {
                @Override protected void onContentsChanged() { m_6596_(); }
            };

    /** La réserve vue de l'extérieur : on peut y verser du gaz, jamais en retirer. */
    private final net.minecraftforge.fluids.capability.IFluidHandler entreeCo2 =
            new net.minecraftforge.fluids.capability.IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public net.minecraftforge.fluids.FluidStack getFluidInTank(int t) { return co2.getFluid(); }
        @Override public int getTankCapacity(int t) { return CO2_MAX; }
        @Override public boolean isFluidValid(int t, net.minecraftforge.fluids.FluidStack f) { return co2.isFluidValid(f); }
        @Override public int fill(net.minecraftforge.fluids.FluidStack r, FluidAction a) { return co2.fill(r, a); }
        // Both drain methods return EMPTY, so gas leaves the tank only through mettreEnBouteille.
        @Override public net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.fluids.FluidStack r, FluidAction a) { return net.minecraftforge.fluids.FluidStack.EMPTY; }
        @Override public net.minecraftforge.fluids.FluidStack drain(int c, FluidAction a) { return net.minecraftforge.fluids.FluidStack.EMPTY; }
    };

    /** La bouteille vissée (vide si aucune) et le dernier seizième de remplissage envoyé au client. */
    private ItemStack bouteille = ItemStack.f_41583_;
    /**
     * -1 never equals a computed value (-2 or 0..16), forcing the next diffuserBouteille to send.
     */
    private int seiziemeDiffuse = -1;

    private int pression;
    private int battement;

    /** Dernier dixième de pression envoyé au client (-1 = jamais). */
    private int dixiemeDiffuse = -1;

    public CompresseurBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.COMPRESSEUR_BE.get(), ou, etat);
    }

    public MachineEnergy courant() { return courant; }

    @Override public net.minecraftforge.energy.IEnergyStorage courant(net.minecraft.core.Direction cote) {
        return courant;
    }

    /** L'entrée de gaz, quel que soit le côté. */
    @Override public net.minecraftforge.fluids.capability.IFluidHandler fluides(net.minecraft.core.Direction cote) {
        return entreeCo2;
    }

    /** Le gaz en réserve. */
    public int co2() { return co2.getFluidAmount(); }

    /** La bouteille vissée (vide si aucune). */
    public net.minecraft.world.item.ItemStack bouteille() { return bouteille; }

    /** Vrai si l'objet est un contenant qui accepterait du CO₂. */
    public static boolean prendLeCo2(net.minecraft.world.item.ItemStack objet) {
        var gaz = com.morecubic.port1201.Caps.get(objet,
                com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        if (gaz == null) return false;
        // Une goutte suffit au test.
        net.minecraftforge.fluids.FluidStack essai = unPeuDeCo2();
        // An empty CO2 tag gives an EMPTY test stack, and then no container is accepted.
        return !essai.isEmpty() && gaz.fill(essai,
                net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.SIMULATE) > 0;
    }

    /** Un millibucket du premier fluide du tag CO2 ; vide si le tag est vide ou absent. */
    private static net.minecraftforge.fluids.FluidStack unPeuDeCo2() {
        return net.minecraft.core.registries.BuiltInRegistries.f_257020_.m_203431_(CO2)
                .flatMap(liste -> liste.m_203614_().findFirst())
                .map(f -> new net.minecraftforge.fluids.FluidStack(f.m_203334_(), 1))
                .orElse(net.minecraftforge.fluids.FluidStack.EMPTY);
    }

    /** Envoie l'état au client quand le remplissage de la bouteille change de seizième. */
    private void diffuserBouteille() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // -2 marks "no bottle" so removing a bottle differs from an empty one at 0; e.g. a fill of
        // 0.5 gives round(8.0) = 8.
        int seizieme = bouteille.m_41619_() ? -2
                : java.lang.Math.round(remplissageBouteille() * 16f);
        if (seizieme == seiziemeDiffuse) return;
        seiziemeDiffuse = seizieme;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Visse une bouteille si aucune n'est en place et que l'objet prend du CO₂ ; faux sinon. */
    public boolean visser(net.minecraft.world.item.ItemStack objet) {
        if (!bouteille.m_41619_() || !prendLeCo2(objet)) return false;
        // Copies a single item; the caller keeps and must shrink its own stack.
        bouteille = objet.m_255036_(1);
        // Reset so the new bottle state is always sent even if its sixteenth equals the previous
        // one.
        seiziemeDiffuse = -1;
        m_6596_();
        diffuserBouteille();
        return true;
    }

    /** Rend la bouteille vissée. */
    public net.minecraft.world.item.ItemStack devisser() {
        var rendue = bouteille;
        bouteille = net.minecraft.world.item.ItemStack.f_41583_;
        seiziemeDiffuse = -1;
        m_6596_();
        diffuserBouteille();
        return rendue;
    }

    /** Remplissage de la bouteille entre 0 et 1 ; 0 si aucune ou sans capacité. */
    public float remplissageBouteille() {
        var gaz = bouteille.m_41619_() ? null
                : com.morecubic.port1201.Caps.get(bouteille,
                        com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        if (gaz == null || gaz.getTanks() == 0 || gaz.getTankCapacity(0) <= 0) return 0f;
        return (float) gaz.getFluidInTank(0).getAmount() / gaz.getTankCapacity(0);
    }

    public int pression() { return pression; }

    public boolean aAssez(int combien) { return pression >= combien; }

    /** Retire la pression demandée ; faux et rien de retiré s'il n'y en a pas assez. */
    public boolean souffler(int combien) {
        // Nothing is removed on failure, so a caller may retry later with the same amount.
        if (pression < combien) return false;
        pression -= combien;
        m_6596_();
        diffuser();
        return true;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, CompresseurBlockEntity machine) {
        machine.comprimer(monde, ou, etat);
    }

    /** Remplit d'abord la bouteille ; sinon comprime l'air tant que la pression n'est pas au plafond. */
    private void comprimer(Level monde, BlockPos ou, BlockState etat) {
        // Bottling takes priority: during a tick that fills the bottle, no pressure is built.
        if (mettreEnBouteille()) {
            battement++;
            // Sound every 45 ticks, offset by 3; bottling uses a higher pitch (0.75) than
            // compression (0.6).
            if (battement % 45 == 3) {
                monde.m_5594_(null, ou, SoundEvents.f_12311_, SoundSource.BLOCKS, 0.22f,
                        0.75f + monde.f_46441_.m_188501_() * 0.1f);
            }
            marquer(monde, ou, etat, true);
            return;
        }
        if (pression >= CAPACITE) {
            marquer(monde, ou, etat, false);
            return;
        }
        // Without energy the machine stops and EN_MARCHE goes false.
        if (!courant.alimenter(FE_PAR_TICK)) {
            marquer(monde, ou, etat, false);
            return;
        }
        battement++;
        // Clamped to CAPACITE; with 800 and 2 per tick, 400 ticks of work fill it from empty.
        pression = Math.min(CAPACITE, pression + PAR_TICK);
        if (battement % 45 == 3) {
            monde.m_5594_(null, ou, SoundEvents.f_12311_, SoundSource.BLOCKS, 0.22f,
                    0.6f + monde.f_46441_.m_188501_() * 0.1f);
        }
        marquer(monde, ou, etat, true);
        m_6596_();
        diffuser();
    }

    /** Envoie l'état au client quand la pression change de dixième. */
    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // E.g. pression 250 gives 250 * 10 / 800 = 3; the client is updated only when this tenth
        // changes.
        int dixieme = pression * 10 / CAPACITE;
        if (dixieme == dixiemeDiffuse) return;
        dixiemeDiffuse = dixieme;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Verse jusqu'à CO2_PAR_TICK de gaz dans la bouteille ; faux si rien ne passe. */
    private boolean mettreEnBouteille() {
        if (bouteille.m_41619_() || co2.isEmpty()) return false;
        var gaz = com.morecubic.port1201.Caps.get(bouteille,
                com.morecubic.port1201.Capabilities.FluidHandler.ITEM);
        if (gaz == null) return false;
        // Simulate first so the bottle decides how much it can take before anything leaves the
        // tank.
        var offert = co2.drain(CO2_PAR_TICK, IFluidHandler.FluidAction.SIMULATE);
        int pris = gaz.fill(offert, IFluidHandler.FluidAction.SIMULATE);
        // Energy is only spent once the bottle is known to accept gas; a full bottle costs
        // nothing.
        if (pris <= 0 || !courant.alimenter(FE_PAR_TICK)) return false;
        // Drains exactly what the bottle accepted, so no gas is lost between tank and bottle.
        gaz.fill(co2.drain(pris, IFluidHandler.FluidAction.EXECUTE),
                IFluidHandler.FluidAction.EXECUTE);
        // The handler may hand back a changed container, so the stored stack is replaced with it.
        bouteille = gaz.getContainer();
        m_6596_();
        // Son joué quand la bouteille est pleine.
        if (gaz.fill(offert,
                IFluidHandler.FluidAction.SIMULATE) <= 0
                && f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_,
                    net.minecraft.sounds.SoundEvents.f_12011_,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.7f, 1.8f);
        }
        diffuserBouteille();
        return true;
    }

    /** Met à jour la propriété EN_MARCHE du bloc si elle change. */
    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        // Writing only on change avoids a block update and client resync every tick.
        if (etat.m_61143_(com.pelvomex.block.CompresseurBlock.EN_MARCHE) == marche) return;
        monde.m_7731_(ou, etat.m_61124_(com.pelvomex.block.CompresseurBlock.EN_MARCHE, marche), 3);
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        com.morecubic.port1201.Registres.acces();
        var etiquette = new net.minecraft.nbt.CompoundTag();
        // The update tag carries the full saved state, bottle and CO2 included, for the client.
        m_183515_(etiquette);
        return etiquette;
    }

    @javax.annotation.Nullable
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        com.morecubic.port1201.Registres.acces();
        super.m_142466_(etiquette);
        pression = etiquette.m_128451_("pression");
        courant.poser(etiquette.m_128451_("courant"));
        co2.readFromNBT(etiquette.m_128469_("co2"));
        // No "bouteille" key means no bottle, matching the save that skips an empty one.
        bouteille = etiquette.m_128441_("bouteille")
                ? net.minecraft.world.item.ItemStack.m_41712_(etiquette.m_128469_("bouteille"))
                : net.minecraft.world.item.ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        com.morecubic.port1201.Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("pression", pression);
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128365_("co2", co2.writeToNBT(new net.minecraft.nbt.CompoundTag()));
        if (!bouteille.m_41619_()) {
            etiquette.m_128365_("bouteille", bouteille.m_41739_(new net.minecraft.nbt.CompoundTag()));
        }
    }

    /** Le rendu déborde du bloc : boîte élargie de deux blocs de chaque côté. */
    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        return new net.minecraft.world.phys.AABB(m_58899_()).m_82400_(2.0D);
    }
}
