package com.pelvomex.plomberie;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Le moteur du tuyau : il tire chez chaque voisin branché qui n'est pas un tuyau et répartit ce
 * qu'il tire dans ce qui, à travers le réseau, est branché et accepte le fluide.
 *
 * <p>Tout passe par la capacité {@link IFluidHandler} : un tuyau ne remplit que les destinations
 * moins pleines que la source, au plus {@link #DEBIT} par période.
 */
public class TuyauBlockEntity extends BlockEntity
{
    /** Le tuyau n'agit pas à chaque tick. */
    public static final int PERIODE = 5;

    /**
     * Most the pipe draws from one source per active tick, in the source's own units.
     */
    public static final int DEBIT = 250;

    /** Borne de sécurité pour le parcours du réseau. */
    public static final int TUYAUX_MAXIMUM = 256;

    /** Au-delà, le tuyau vitré oublie ce qui a coulé. */
    public static final int PERSISTANCE = 40;

    public TuyauBlockEntity(BlockPos ou, BlockState etat)
    {
        super(Plomberie.TUYAU_BE.get(), ou, etat);
    }

    /** Le dernier fluide vu — les verres s'en servent pour se teinter. Ne fait pas foi. */
    private FluidStack vu = FluidStack.EMPTY;

    private long dernier;

    /**
     * Runs every tick on the server; only tirer() is limited to one tick in PERIODE.
     */
    public static void couler(Level monde, BlockPos ou, TuyauBlockEntity tuyau)
    {
        // Forgetting is checked every tick, before the stagger, so a glass pipe clears close to
        // PERSISTANCE ticks after the last flow.
        if (tuyau.vitre())
            tuyau.oublier(monde, ou);

        // décalé selon la position : tout le réseau ne se réveille pas au même tick
        if ((monde.m_46467_() + Math.floorMod(ou.hashCode(), PERIODE)) % PERIODE != 0)
            return;
        tuyau.tirer(monde, ou);
    }

    /** Tirer chez chaque voisin branché qui n'est pas un tuyau et qui a du fluide à donner. */
    private void tirer(Level monde, BlockPos ou)
    {
        BlockState etat = m_58900_();
        for (Direction cote : Direction.values())
        {
            if (!etat.m_61143_(TuyauBlock.COTES.get(cote)))
                continue;

            BlockPos source = ou.m_121945_(cote);
            // A pipe holds no fluid, so draining one would move nothing; pipes only serve as the
            // path.
            if (monde.m_8055_(source).m_60734_() instanceof TuyauBlock)
                continue; // un tuyau ne tire jamais d'un autre tuyau

            IFluidHandler depuis = Caps.get(monde, Capabilities.FluidHandler.BLOCK, source, cote.m_122424_());
            if (depuis == null) continue;

            // A simulated drain: nothing leaves the source until a destination has accepted.
            FluidStack dispo = depuis.drain(DEBIT, IFluidHandler.FluidAction.SIMULATE);
            if (dispo.isEmpty()) continue;

            verser(monde, ou, source, depuis, dispo);
        }
    }

    /**
     * Verser le disponible de la source dans les destinations du réseau, par parts. Sans
     * destination, rien n'est tiré.
     */
    private void verser(Level monde, BlockPos depart, BlockPos source, IFluidHandler depuis, FluidStack dispo)
    {
        // Filled by destinations() with the visited pipes, then reused by montrer() to tint the
        // glass ones.
        Set<BlockPos> reseau = new HashSet<>();
        List<IFluidHandler> preneurs = destinations(monde, depart, source, dispo, depuis, reseau);
        if (preneurs.isEmpty()) return;

        int reste = dispo.getAmount();
        for (IFluidHandler vers : preneurs)
        {
            if (reste <= 0) break;
            // Each share is the current remainder divided by the number of takers, at least 1.
            // Example: 250 over three takers that take everything gives 83, 55 and 37, leaving 75
            // in the source.
            FluidStack part = Fluides.copyWithAmount(dispo, Math.max(1, reste / preneurs.size()));
            int accepte = vers.fill(part, IFluidHandler.FluidAction.SIMULATE);
            if (accepte <= 0) continue;

            // On ne tire de la source que ce que la destination accepte.
            FluidStack pris = depuis.drain(Fluides.copyWithAmount(dispo, accepte), IFluidHandler.FluidAction.EXECUTE);
            // The source gave nothing, so later takers would get nothing either.
            if (pris.isEmpty()) break;
            // Fills with what was actually drained, which may be less than accepte.
            vers.fill(pris, IFluidHandler.FluidAction.EXECUTE);
            reste -= pris.getAmount();
        }

        // Tint only if some fluid really moved this time.
        if (reste < dispo.getAmount())
            montrer(monde, reseau, dispo);
    }

    private static void montrer(Level monde, Set<BlockPos> reseau, FluidStack quoi)
    {
        for (BlockPos ou : reseau)
            if (monde.m_7702_(ou) instanceof TuyauBlockEntity tuyau && tuyau.vitre())
                tuyau.voir(monde, ou, quoi);
    }

    /** Le tuyau est-il de verre, donc tenu de se teinter ? */
    private boolean vitre()
    {
        return m_58900_().m_60734_() instanceof TuyauVitreBlock;
    }

    /** Ce que les verres doivent montrer : le dernier fluide vu. */
    public FluidStack contenu()
    {
        return vu;
    }

    /** Note le fluide qui passe, et prévient le client s'il a changé. */
    private void voir(Level monde, BlockPos ou, FluidStack quoi)
    {
        // Refreshed on every flow, even for the same fluid, so oublier() keeps waiting.
        dernier = monde.m_46467_();
        if (!Fluides.isSameFluid(vu, quoi))
        {
            // Only the fluid type matters for the tint, so the amount is kept at 1.
            vu = Fluides.copyWithAmount(quoi, 1);
            // le bloc ne change pas, mais le client doit apprendre le nouveau fluide
            monde.m_7260_(ou, m_58900_(), m_58900_(), 3);
        }
    }

    /** Plus rien n'a coulé depuis un moment : le tuyau oublie. */
    private void oublier(Level monde, BlockPos ou)
    {
        // Nothing is done when vu is already empty, so an idle pipe sends no updates.
        if (!vu.isEmpty() && monde.m_46467_() - dernier > PERSISTANCE)
        {
            vu = FluidStack.EMPTY;
            monde.m_7260_(ou, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Parcours en largeur du réseau de tuyaux depuis le départ, jusqu'à {@link #TUYAUX_MAXIMUM}
     * tuyaux : retient chaque réservoir branché, hors la source, qui accepte le fluide et qui est
     * moins plein que la source. Les tuyaux visités sont ajoutés à {@code vus}.
     */
    private static List<IFluidHandler> destinations(Level monde, BlockPos depart, BlockPos source, FluidStack quoi,
                                                    IFluidHandler depuis, Set<BlockPos> vus)
    {
        // Le niveau à battre : celui de la source si elle peut aussi recevoir ce fluide ;
        // sinon, aucune limite.
        float niveauSource = depuis.fill(Fluides.copyWithAmount(quoi, 1), IFluidHandler.FluidAction.SIMULATE) > 0
                ? proportion(depuis)
                : Float.MAX_VALUE;

        List<IFluidHandler> preneurs = new ArrayList<>();
        Deque<BlockPos> aVoir = new ArrayDeque<>();
        vus.add(depart);
        aVoir.add(depart);

        // The limit is checked only when the next pipe is taken, so vus can end a few entries
        // above TUYAUX_MAXIMUM.
        while (!aVoir.isEmpty() && vus.size() <= TUYAUX_MAXIMUM)
        {
            BlockPos ici = aVoir.poll();
            BlockState etat = monde.m_8055_(ici);
            // Only pipes are expanded; tanks end the walk on their branch.
            if (!(etat.m_60734_() instanceof TuyauBlock)) continue;

            for (Direction cote : Direction.values())
            {
                if (!etat.m_61143_(TuyauBlock.COTES.get(cote))) continue;

                BlockPos voisin = ici.m_121945_(cote);
                if (monde.m_8055_(voisin).m_60734_() instanceof TuyauBlock)
                {
                    // Set.add refuses duplicates, so a loop in the network visits each pipe once.
                    if (vus.add(voisin)) aVoir.add(voisin);
                    continue;
                }
                // The source is never its own destination, even when reached through another
                // branch.
                if (voisin.equals(source)) continue;

                IFluidHandler vers = Caps.get(monde, Capabilities.FluidHandler.BLOCK, voisin, cote.m_122424_());
                if (vers != null
                        && vers.fill(quoi, IFluidHandler.FluidAction.SIMULATE) > 0
                        && proportion(vers) < niveauSource - 0.001f)
                    preneurs.add(vers);
            }
        }
        return preneurs;
    }

    /** À quel point le réservoir est plein, de 0 à 1. */
    private static float proportion(IFluidHandler quoi)
    {
        // Summed as long so large tank capacities cannot overflow int.
        long contenu = 0, total = 0;
        for (int i = 0; i < quoi.getTanks(); i++)
        {
            contenu += quoi.getFluidInTank(i).getAmount();
            total += quoi.getTankCapacity(i);
        }
        // A handler with no capacity counts as full, so it is a taker only when the source has no
        // level to beat.
        return total == 0 ? 1f : (float) contenu / total;
    }

    // ─── sauvegarde & réseau ─────────────────────────────────────────────────────────────────

    /** Donné au client pour que les verres se teintent. */
    @Override
    public CompoundTag m_5995_()
    {
        RegistryAccess access = Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        // Only "vu" goes to the client, even empty: an empty tag would load nothing there.
        etiquette.m_128365_("vu", Fluides.save(vu, access));
        return etiquette;
    }

    @Override
    public void m_142466_(CompoundTag etiquette)
    {
        Registres.acces();
        super.m_142466_(etiquette);
        vu = etiquette.m_128441_("vu") ? FluidStack.loadFluidStackFromNBT(etiquette.m_128469_("vu")) : FluidStack.EMPTY;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_()
    {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
