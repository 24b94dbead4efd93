package com.pelvomex.electricite;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Donnees;
import com.morecubic.port1201.PacketDistributor;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.gaine.Conduits;
import com.pelvomex.gaine.GaineBlock;
import com.pelvomex.gaine.TransformateurDeGaineBlock;
import com.pelvomex.gaine.TransformateurDeGaineBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Tout l'état du câblage d'un monde, plus la mécanique, en un seul service.
 *
 * <p>Vit dans les données sauvegardées du monde.</p>
 */
public class Reseau extends SavedData {

    private static final String NOM = "moreindustry_workshop_cables";

    public static final int PORTEE = 16;

    /** Tous les câbles posés. */
    private final List<Lien> liens = new ArrayList<>();

    /** Les câbles nus qui prennent la pluie ; ils ne conduisent plus. */
    private Set<Lien> mouilles = new HashSet<>();

    /** La position de chaque bloc de gaine posé. */
    private final Set<BlockPos> gaines = new HashSet<>();

    /** Les groupes de blocs reliés, construits à mesure. null = à refaire. */
    @Nullable
    private List<Groupe> groupes;

    private int tour;

    /** Tous les combien de ticks la première machine servie change. */
    public static final int TOUR_DE_ROLE = 200;

    /** La plus grosse tranche servie d'un coup à une machine. */
    public static final int TRANCHE_MAX = 4000;

    private record Groupe(List<BlockPos> blocs, List<BlockPos> transformateurs) {}

    public static Reseau de(ServerLevel monde) {
        // One network per level, created empty the first time and then read from the save under
        // NOM.
        return monde.m_8895_().m_164861_(Donnees.lire(Reseau::charger), Reseau::new, NOM);
    }

    private static Reseau charger(CompoundTag etiquette, HolderLookup.Provider registres) {
        Reseau reseau = new Reseau();
        if (etiquette.m_128441_("liens")) {
            // If the list fails to parse, no cables are loaded; the gaines are still read.
            Lien.CODEC.listOf().parse(NbtOps.f_128958_, etiquette.m_128423_("liens"))
                    .result().ifPresent(reseau.liens::addAll);
        }
        for (long ou : etiquette.m_128467_("gaines")) {
            reseau.gaines.add(BlockPos.m_122022_(ou));
        }
        return reseau;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag etiquette) {
        // Called before encoding, before the cable codec runs.
        Registres.acces();
        Lien.CODEC.listOf().encodeStart(NbtOps.f_128958_, liens).result()
                .ifPresent(liste -> etiquette.m_128365_("liens", liste));
        etiquette.m_128388_("gaines", gaines.stream().mapToLong(BlockPos::m_121878_).toArray());
        return etiquette;
    }

    /**
     * La réserve d'énergie de cet endroit, s'il en a une : d'abord sans côté,
     * puis par chacun des côtés.
     */
    @Nullable
    public static IEnergyStorage stockage(Level monde, BlockPos ou) {
        // The side-less query is tried first; after that the first side that answers wins, in
        // Direction order.
        IEnergyStorage trouve = Caps.get(monde, Capabilities.EnergyStorage.BLOCK, ou, null);
        if (trouve != null) {
            return trouve;
        }
        for (Direction cote : Direction.values()) {
            trouve = Caps.get(monde, Capabilities.EnergyStorage.BLOCK, ou, cote);
            if (trouve != null) {
                return trouve;
            }
        }
        return null;
    }

    // ─── La saisie ───

    public List<Lien> liens() {
        return Collections.unmodifiableList(liens);
    }

    /** Ajoute le câble, sauf si un autre relie déjà les mêmes blocs. */
    public boolean ajouter(ServerLevel monde, Lien lien) {
        // Refuses a second cable between the same two blocks, either way round, even with
        // different offsets.
        for (Lien deja : liens) {
            if (deja.memesBlocs(lien)) {
                return false;
            }
        }
        liens.add(lien);
        changer(monde);
        return true;
    }

    /** Retire tous les câbles attachés à ce bloc et les rend. */
    public List<Lien> retirerAutourDe(ServerLevel monde, BlockPos ou) {
        List<Lien> retires = new ArrayList<>();
        for (Lien lien : liens) {
            if (lien.touche(ou)) {
                retires.add(lien);
            }
        }
        if (!retires.isEmpty()) {
            // A removed cable is taken out of the wet set as well, so the wet set stays a subset
            // of the cables.
            liens.removeAll(retires);
            mouilles.removeAll(retires);
            changer(monde);
        }
        return retires;
    }

    // ─── Les câbles cachés ───

    /** Note une gaine posée à cet endroit. */
    public void poserGaine(BlockPos ou) {
        // The position is stored as an immutable copy so a mutable one cannot change inside the
        // set.
        if (gaines.add(ou.m_7949_())) {
            groupes = null;
            m_77762_();
        }
    }

    /** Oublie la gaine de cet endroit. */
    public void retirerGaine(BlockPos ou) {
        if (gaines.remove(ou)) {
            groupes = null;
            m_77762_();
        }
    }

    /** Force à refaire les groupes au prochain tour. */
    public void regrouper() {
        groupes = null;
    }

    /** L'objet qui correspond au câble : gainé ou en cuivre nu. */
    public static ItemStack objet(Lien lien, int combien) {
        return new ItemStack(lien.gaine() ? Atelier.CABLE.get() : Atelier.CABLE_CUIVRE.get(), combien);
    }

    private void changer(ServerLevel monde) {
        groupes = null;
        m_77762_();
        // The whole dimension gets the new list, so every client's copy follows each change.
        diffuser(monde);
    }

    // ─── Le réseau ───

    private void diffuser(ServerLevel monde) {
        PacketDistributor.sendToPlayersInDimension(monde, paquet());
    }

    private LiensPayload paquet() {
        return new LiensPayload(List.copyOf(liens), List.copyOf(mouilles));
    }

    public void envoyerA(ServerPlayer joueur) {
        PacketDistributor.sendToPlayer(joueur, paquet());
    }

    /**
     * Un tick du réseau : vérification et pluie toutes les 20 ticks, groupes
     * refaits au besoin, puis l'énergie distribuée groupe par groupe.
     */
    public void tourner(ServerLevel monde) {
        // A level with no cables and no gaines costs nothing per tick and the counter does not
        // even advance.
        if (liens.isEmpty() && gaines.isEmpty()) {
            return;
        }
        tour++;
        if (tour % 20 == 0) {
            verifier(monde);
            pluie(monde);
        }
        // Groups are rebuilt every 100 ticks when there are gaines, since gaine links can change
        // without going through poserGaine.
        if (tour % 100 == 0 && !gaines.isEmpty()) {
            groupes = null;
        }
        if (groupes == null) {
            groupes = grouper(monde);
        }
        for (Groupe groupe : groupes) {
            int passe = distribuer(monde, groupe.blocs());
            for (BlockPos ou : groupe.transformateurs()) {
                // Only loaded transformers are told how much energy passed through their group
                // this tick.
                if (monde.m_46749_(ou) && monde.m_7702_(ou) instanceof TransformateurDeGaineBlockEntity t) {
                    t.relever(passe);
                }
            }
        }
    }

    /**
     * Oublie les gaines disparues et casse les câbles dont un bout n'a plus
     * de support, en lâchant leur objet.
     */
    private void verifier(ServerLevel monde) {
        // Only loaded positions can be forgotten; a gaine in an unloaded chunk is kept.
        if (gaines.removeIf(ou -> monde.m_46749_(ou) && !(monde.m_8055_(ou).m_60734_() instanceof GaineBlock))) {
            groupes = null;
            m_77762_();
        }

        List<Lien> casses = new ArrayList<>();
        for (Lien lien : liens) {
            if (orphelin(monde, lien.a().ou()) || orphelin(monde, lien.b().ou())) {
                casses.add(lien);
            }
        }
        if (casses.isEmpty()) {
            return;
        }
        // L'objet tombe là où le câble a perdu son support.
        for (Lien lien : casses) {
            // If both ends are orphaned, the item drops at end a.
            BlockPos ou = orphelin(monde, lien.a().ou()) ? lien.a().ou() : lien.b().ou();
            Block.m_49840_(monde, ou, objet(lien, 1));
        }
        liens.removeAll(casses);
        mouilles.removeAll(casses);
        changer(monde);
    }

    /** Vrai si le bloc est chargé mais ne peut plus tenir de câble. */
    private static boolean orphelin(ServerLevel monde, BlockPos ou) {
        // An unloaded block never counts as orphaned, so cables into unloaded chunks are left in
        // place.
        return monde.m_46749_(ou)
                && !(monde.m_8055_(ou).m_60734_() instanceof TientLeCable)
                && stockage(monde, ou) == null;
    }

    /**
     * Recompte les câbles nus mouillés, avec un son pour chaque câble qui vient
     * de se mouiller.
     */
    private void pluie(ServerLevel monde) {
        Set<Lien> neufs = new HashSet<>();
        // When it is not raining, neufs stays empty, so every cable dries at the next check.
        if (monde.m_46471_()) {
            for (Lien lien : liens) {
                if (!lien.gaine() && sousLaPluie(monde, lien)) {
                    neufs.add(lien);
                }
            }
        }
        // Unchanged wet set means no sound, no regrouping and no packet.
        if (neufs.equals(mouilles)) {
            return;
        }
        for (Lien lien : neufs) {
            if (!mouilles.contains(lien)) {
                Vec3 milieu = lien.a().point().m_82549_(lien.b().point()).m_82490_(0.5);
                monde.m_6263_(null, milieu.f_82479_, milieu.f_82480_, milieu.f_82481_,
                        SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 1.6F);
            }
        }
        // Wet cables stop conducting, so the groups have to be rebuilt.
        mouilles = neufs;
        groupes = null;
        diffuser(monde);
    }

    /** On marche le long du câble et on regarde s'il pleut sur un de ses blocs. */
    private static boolean sousLaPluie(ServerLevel monde, Lien lien) {
        Vec3 a = lien.a().point();
        Vec3 b = lien.b().point();
        // About one sample per block of length, both ends included; a 5.3-block cable is sampled 7
        // times.
        int pas = Math.max(1, (int) Math.ceil(a.m_82554_(b)));
        for (int i = 0; i <= pas; i++) {
            BlockPos ou = BlockPos.m_274446_(a.m_165921_(b, (double) i / pas));
            if (monde.m_46749_(ou) && monde.m_46758_(ou)) {
                return true;
            }
        }
        return false;
    }

    // ─── La mécanique de distribution de l'énergie ───

    /** Regroupe les blocs reliés par des câbles secs ou par des gaines. */
    private List<Groupe> grouper(ServerLevel monde) {
        Map<BlockPos, List<BlockPos>> voisins = new HashMap<>();
        for (Lien lien : liens) {
            // Wet cables link nothing.
            if (mouilles.contains(lien)) {
                continue;
            }
            voisins.computeIfAbsent(lien.a().ou(), k -> new ArrayList<>()).add(lien.b().ou());
            voisins.computeIfAbsent(lien.b().ou(), k -> new ArrayList<>()).add(lien.a().ou());
        }
        // Les gaines ajoutent leurs propres liaisons.
        Conduits.relier(monde, gaines, voisins);

        List<Groupe> trouves = new ArrayList<>();
        Set<BlockPos> vus = new HashSet<>();
        for (BlockPos depart : voisins.keySet()) {
            // A block already reached from an earlier start belongs to that group.
            if (!vus.add(depart)) {
                continue;
            }
            List<BlockPos> groupe = new ArrayList<>();
            ArrayDeque<BlockPos> file = new ArrayDeque<>();
            file.add(depart);
            while (!file.isEmpty()) {
                BlockPos ici = file.poll();
                groupe.add(ici);
                // Every node put in the queue is a key of voisins.
                for (BlockPos suivant : voisins.get(ici)) {
                    if (vus.add(suivant)) {
                        file.add(suivant);
                    }
                }
            }
            // Les transformateurs du groupe.
            List<BlockPos> transformateurs = new ArrayList<>();
            for (BlockPos ou : groupe) {
                if (monde.m_46749_(ou) && monde.m_8055_(ou).m_60734_() instanceof TransformateurDeGaineBlock) {
                    transformateurs.add(ou);
                }
            }
            trouves.add(new Groupe(groupe, transformateurs));
        }
        return trouves;
    }

    /**
     * Partage l'énergie du groupe : des sources vers les machines, puis des
     * générateurs vers les batteries. Rend ce qui est passé.
     */
    private int distribuer(ServerLevel monde, List<BlockPos> groupe) {
        List<IEnergyStorage> generateurs = new ArrayList<>();
        List<IEnergyStorage> batteries = new ArrayList<>();
        // Keyed by identity, so one storage reached from several blocks is counted once, at its
        // lowest packed position.
        Map<IEnergyStorage, Long> machines = new IdentityHashMap<>();
        Set<IEnergyStorage> deja = Collections.newSetFromMap(new IdentityHashMap<>());
        for (BlockPos ou : groupe) {
            if (!monde.m_46749_(ou)) {
                continue;
            }
            IEnergyStorage stockage = stockage(monde, ou);
            if (stockage == null) {
                continue;
            }
            boolean donne = stockage.canExtract();
            boolean prend = stockage.canReceive();
            // A storage that both gives and takes is a battery; it is fed only by generators in
            // verser, never by other batteries.
            if (donne && prend) {
                if (deja.add(stockage)) {
                    batteries.add(stockage);
                }
            } else if (donne) {
                if (deja.add(stockage)) {
                    generateurs.add(stockage);
                }
            } else if (prend) {
                // Pure receivers keep the smallest packed position, which fixes their serving
                // order from tick to tick.
                machines.merge(stockage, ou.m_121878_(), Math::min);
            }
        }

        // Les générateurs d'abord, puis les batteries ; les machines dans l'ordre de leur position.
        List<IEnergyStorage> sources = new ArrayList<>(generateurs);
        sources.addAll(batteries);
        List<IEnergyStorage> file = new ArrayList<>(machines.keySet());
        file.sort((a, b) -> Long.compare(machines.get(a), machines.get(b)));
        // Machines are served first; generators top up the batteries only with what is left.
        long passe = (long) servir(sources, file) + verser(generateurs, batteries);
        return (int) Math.min(Integer.MAX_VALUE, passe);
    }

    /** La première part d'une machine : un dixième de sa capacité, borné à TRANCHE_MAX. */
    static int tranche(IEnergyStorage machine, int demande) {
        // At least 1 and at most TRANCHE_MAX; a 100000 storage gets 4000, a 5 storage gets 1.
        int dixieme = Math.max(1, Math.min(TRANCHE_MAX, machine.getMaxEnergyStored() / 10));
        return Math.min(demande, dixieme);
    }

    /**
     * Sert les machines à tour de rôle, une tranche chacune tant qu'il en
     * reste assez, puis complète celles qui ont été servies.
     */
    private int servir(List<IEnergyStorage> sources, List<IEnergyStorage> machines) {
        if (sources.isEmpty() || machines.isEmpty()) {
            return 0;
        }
        long passe = 0;
        long reste = 0;
        for (IEnergyStorage source : sources) {
            // Simulated, so nothing is drawn yet; reste is only an estimate of what the sources
            // hold.
            reste += Math.max(0, source.extractEnergy(Integer.MAX_VALUE, true));
        }

        int n = machines.size();
        // The first machine served moves by one every TOUR_DE_ROLE ticks, so no machine is always
        // last.
        int premiere = (tour / TOUR_DE_ROLE) % n;
        boolean[] servies = new boolean[n];
        for (int k = 0; k < n && reste > 0; k++) {
            int i = (premiere + k) % n;
            IEnergyStorage machine = machines.get(i);
            int demande = Math.max(0, machine.receiveEnergy(Integer.MAX_VALUE, true));
            if (demande <= 0) {
                continue;
            }
            int tranche = tranche(machine, demande);
            // A machine whose slice is larger than what remains is skipped, not part-served, and
            // smaller ones after it may still be served.
            if (tranche > reste) {
                continue;
            }
            servies[i] = true;
            int tire = tirer(sources, machine, tranche);
            reste -= tire;
            passe += tire;
        }

        // The second pass, in the same order, gives leftovers only to machines that got a slice in
        // the first pass.
        for (int k = 0; k < n && reste > 0; k++) {
            int i = (premiere + k) % n;
            if (!servies[i]) {
                continue;
            }
            IEnergyStorage machine = machines.get(i);
            int encore = Math.max(0, machine.receiveEnergy(Integer.MAX_VALUE, true));
            int tire = tirer(sources, machine, (int) Math.min(encore, reste));
            reste -= tire;
            passe += tire;
        }
        return (int) Math.min(Integer.MAX_VALUE, passe);
    }

    /** Tire jusqu'à combien d'énergie des sources, dans l'ordre, vers le puits. */
    private static int tirer(List<IEnergyStorage> sources, IEnergyStorage puits, int combien) {
        int passe = 0;
        for (IEnergyStorage source : sources) {
            if (passe >= combien) {
                break;
            }
            int dispo = source.extractEnergy(combien - passe, true);
            if (dispo <= 0) {
                continue;
            }
            // Simulates acceptance before taking, so the source never gives more than the receiver
            // can take.
            int accepte = puits.receiveEnergy(dispo, true);
            int pris = source.extractEnergy(accepte, false);
            passe += puits.receiveEnergy(pris, false);
        }
        return passe;
    }

    /** Répartit l'offre entre les receveurs, au prorata de leur demande. */
    private static int verser(List<IEnergyStorage> depuis, List<IEnergyStorage> vers) {
        if (depuis.isEmpty() || vers.isEmpty()) {
            return 0;
        }
        long[] voulus = new long[vers.size()];
        long demande = 0;
        for (int i = 0; i < vers.size(); i++) {
            voulus[i] = Math.max(0, vers.get(i).receiveEnergy(Integer.MAX_VALUE, true));
            demande += voulus[i];
        }
        if (demande <= 0) {
            return 0;
        }
        long offre = 0;
        for (IEnergyStorage source : depuis) {
            offre += Math.max(0, source.extractEnergy(Integer.MAX_VALUE, true));
        }
        if (offre <= 0) {
            return 0;
        }
        long passe = 0;
        // part is capped at 1, so nobody gets more than it asked for; offre 300 against demande
        // 600 gives each half its want, rounded down.
        double part = Math.min(1.0, (double) offre / demande);
        for (int i = 0; i < vers.size(); i++) {
            // Rounding down can leave a small remainder of the offer undelivered.
            int voulu = (int) Math.min(Integer.MAX_VALUE, (long) Math.floor(voulus[i] * part));
            if (voulu > 0) {
                passe += tirer(depuis, vers.get(i), voulu);
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, passe);
    }
}
