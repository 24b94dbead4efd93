/*
 * Builds concrete hydro dams and a test bench in a server level by setting blocks directly, then
 * wires them up. Both public entry points make an instance whose footprint is given in local
 * coordinates around an origin. Each one clears that footprint with raser, lays out the works, and
 * ends with raccorder. raccorder must come last: it connects the pipes, crest blocks, batteries
 * and cables gathered in lists while building. Local x and z map to world positions through ici,
 * which mirrors both when retourne is set. Layout helpers take either a full local x or an offset
 * from the current dam centre cx, and the two must not be mixed.
 */
package com.pelvomex.barrage;

import com.mojang.logging.LogUtils;
import com.pelvomex.Atelier;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.block.Machine;
import com.pelvomex.block.entity.BatterieBlockEntity;
import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.Reseau;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.plomberie.TuyauBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LightningRodBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Construit les ouvrages de démonstration : soit un champ complet (un banc d'essai et
 * trois barrages de tailles croissantes), soit un seul barrage posé dans le monde.
 */
public final class Demonstration {

    /** L'emprise du champ de démonstration, relative à l'origine. */
    private static final int X_MIN = -14;
    /**
     * With X_MIN this spans 289 columns along x. The largest dam of the field, centred at x 220,
     * reaches 220 + 52 = 272, inside this bound; the z bounds of ±52 are shared by all three dams.
     */
    private static final int X_MAX = 274;
    private static final int Z_MIN = -52;
    private static final int Z_MAX = 52;

    /** Hauteur vidée au-dessus de l'origine avant de construire. */
    private static final int HAUTEUR_RASEE = 40;

    /** Mise à jour envoyée aux clients, sans mise à jour des voisins. */
    private static final int DRAPEAUX = 18;

    private final ServerLevel monde;
    /**
     * Local (0,0,0) is this block. raser rebuilds grass at local y -1, so y 0 is the first layer
     * above the rebuilt ground.
     */
    private final BlockPos origine;
    /** L'emprise en coordonnées locales. */
    private final int xMin;
    private final int xMax;
    private final int zMin;
    private final int zMax;
    /**
     * Top local y cleared by raser and the start of the downward scan in sommet; dansLEmprise
     * accepts y from -1 up to this value.
     */
    private final int hauteurRasee;

    /** De quoi raccorder et allumer une fois les ouvrages posés. */
    private final List<BlockPos> tuyaux = new ArrayList<>();
    /**
     * Links built while laying turbine units and the bench, handed to the network only in
     * raccorder.
     */
    private final List<Lien> cables = new ArrayList<>();
    /**
     * Battery positions, emptied in raccorder after everything is built.
     */
    private final List<BlockPos> batteries = new ArrayList<>();
    /** Les seuils déversants, dont l'état d'eau est calculé au raccordement. */
    private final List<BlockPos> cretes = new ArrayList<>();

    /** Vrai si l'ouvrage est tourné de 180° (barrage orienté vers le sud). */
    private boolean retourne;

    /**
     * Private: instances come only from dansLeMonde and construire, which choose the footprint and
     * the clearing height for what they build.
     */
    private Demonstration(ServerLevel monde, BlockPos origine, int xMin, int xMax, int zMin, int zMax,
        int hauteurRasee) {
        this.monde = monde;
        this.origine = origine;
        this.xMin = xMin;
        this.xMax = xMax;
        this.zMin = zMin;
        this.zMax = zMax;
        this.hauteurRasee = hauteurRasee;
    }

    public static final int PORTEE_DANS_LE_MONDE = 64;

    /** Largeur de la bande qui raccorde l'emprise au terrain naturel. */
    private static final int TALUS = 10;
    /** Écart maximal accepté entre le premier et le dernier décile du sol. */
    private static final int RELIEF_TOLERE = 14;
    private static final int T = 5;
    /** Hauteur du toit de l'usine. */
    private static final int TOIT = 8;

    /**
     * Pose un barrage dans le monde autour de {@code centre}.
     *
     * @return vrai si le barrage est posé ; faux, et rien n'est touché, si le terrain
     *         ne s'y prête pas.
     */
    public static boolean dansLeMonde(ServerLevel monde, BlockPos centre, int taille) {
        return dansLeMonde(monde, centre, taille, false);
    }

    /**
     * Checks the terrain first and places nothing when a chunk is not loaded, when more than 15%
     * of the sampled columns are water, or when the ground spread exceeds RELIEF_TOLERE. Only then
     * does it clear, build, shape the talus and connect. The footprint follows the valley of the
     * chosen plan: for taille 0, demiX = 18 + 9 + 6 = 33, zMin = -34, zMax = 18 + 1 + 8 + 2 = 29.
     * plan(taille, 0) puts the dam axis at local x 0, on the given centre.
     */
    public static boolean dansLeMonde(ServerLevel monde, BlockPos centre, int taille, boolean versLeSud) {
        // -1 mirrors the sampling the same way ici mirrors a reversed build, so the measured
        // columns are exactly the ones that will be built on.
        int sens = versLeSud ? -1 : 1;
        Plan p = plan(taille, 0);
        int demiX = p.demiLargeur() + pente(p) + 6;
        int zMin = -(p.hauteur() + 20);
        int zMax = p.lac() + 1 + (p.hauteur() + 3) / 2 + 2;
        /* Retourné, l'emprise s'étend de l'autre côté du centre : on borne par min et max. */
        int za = centre.m_123343_() + Math.min(zMin * sens, zMax * sens);
        int zb = centre.m_123343_() + Math.max(zMin * sens, zMax * sens);
        /* Tous les chunks de l'emprise et de son talus doivent être chargés. */
        for (int x = (centre.m_123341_() - demiX - TALUS) >> 4;
             x <= ((centre.m_123341_() + demiX + TALUS) >> 4); x++)
            for (int z = (za - TALUS) >> 4; z <= ((zb + TALUS) >> 4); z++)
                if (!monde.m_7232_(x, z)) {
                    LogUtils.getLogger().info("Barrage remis en {} : la vallee n'est pas chargee",
                        centre.m_123344_());
                    return false;
                }
        /* On mesure avant de toucher : part de colonnes en eau, hauteur du sol, sommet
         * de la surface. */
        List<Integer> sols = new ArrayList<>();
        // haut starts at the smallest int so the first surface sample always replaces it.
        int eau = 0, haut = Integer.MIN_VALUE;
        for (int x = -demiX; x <= demiX; x++)
            for (int z = zMin; z <= zMax; z++) {
                int ax = centre.m_123341_() + x * sens;
                int az = centre.m_123343_() + z * sens;
                // Each heightmap value minus one gives the y of the top block of that kind: ground
                // under any water, or the highest surface block.
                int sol = monde.m_6924_(Heightmap.Types.OCEAN_FLOOR, ax, az) - 1;
                int surface = monde.m_6924_(Heightmap.Types.WORLD_SURFACE, ax, az) - 1;
                if (!monde.m_6425_(new BlockPos(ax, surface, az)).m_76178_()) eau++;
                haut = Math.max(haut, surface);
                sols.add(sol);
            }
        // Ascending order makes indices n/10, n/2 and 9n/10 the first decile, the median and the
        // last decile. For the small plan there are 67 × 64 = 4288 columns, so the deciles are at
        // indices 428 and 3859 and the median at 2144.
        sols.sort(null);
        int n = sols.size();
        int relief = sols.get(n * 9 / 10) - sols.get(n / 10);
        // The water test compares in double: for 4288 columns the limit is 643.2, so 644 water
        // columns or more reject the site.
        if (eau > n * 0.15 || relief > RELIEF_TOLERE) {
            LogUtils.getLogger().info("Barrage refuse en {} : {}% d'eau, {} blocs de relief",
                centre.m_123344_(), eau * 100 / n, relief);
            return false;
        }
        /* On pose sur la médiane du sol, et l'on rase jusqu'au plus haut de la surface. */
        BlockPos origine = new BlockPos(centre.m_123341_(), sols.get(n / 2) + 1, centre.m_123343_());
        // Clears at least the dam height plus 6, more if the highest surface is taller. Example:
        // surface 9 above the origin with taille 0 gives max(20, 10) = 20.
        int rasee = Math.max(p.hauteur() + 6, haut - origine.m_123342_() + 1);
        Demonstration d = new Demonstration(monde, origine, -demiX, demiX, zMin, zMax, rasee);
        // Must be set before raser, since ici, tourne, machine and dansLEmprise all read it.
        d.retourne = versLeSud;
        // raser runs before building so built blocks are not erased. talus runs after barrage
        // because it reads sommet at the footprint edge, which includes the valley slopes laid by
        // vallee.
        d.raser();
        d.barrage(p);
        d.talus();
        d.raccorder();
        return true;
    }

    /* ------------------------------------------------------------------------------ */

    /**
     * Construit le champ de démonstration : un banc d'essai puis les trois barrages.
     *
     * @return une ligne par ouvrage, avec sa position.
     */
    public static List<String> construire(ServerLevel monde, BlockPos ou) {
        // The field is never reversed: retourne keeps its default false.
        Demonstration d = new Demonstration(monde, ou, X_MIN, X_MAX, Z_MIN, Z_MAX,
            HAUTEUR_RASEE);
        d.raser();

        List<String> baptemes = new ArrayList<>();
        // The bench is built before any dam, while cx is still 0. Its pad spans x -9..11, clear of
        // the small dam whose valley starts at x 47 - 33 = 14.
        d.banc(0, 0);
        baptemes.add("Banc d'essai : " + d.ici(0, 0, -10).m_123344_());

        // These are the x positions of the three dam axes, passed as Plan.centre. The valleys span
        // 47 ± 33, 124 ± 43 and 220 ± 52, that is x 14–80, 81–167 and 168–272: side by side
        // without overlap.
        int[] zs = {47, 124, 220};
        for (int taille = 0; taille < 3; taille++) {
            Plan p = plan(taille, zs[taille]);
            d.barrage(p);
            // The reported position is the top of the crest on the dam axis, at local (centre,
            // hauteur, 0).
            baptemes.add(p.nom() + " (" + p.hauteur() + " de haut, " + p.groupes()
                + " turbine(s)) : " + d.ici(zs[taille], p.hauteur(), 0).m_123344_());
        }

        // A single raccorder call serves the bench and all three dams, since the lists accumulate
        // across them.
        d.raccorder();
        return baptemes;
    }

    /**
     * centre is the local x of the dam axis. hauteur gives crete = hauteur - 1 and a lake level of
     * hauteur - 3. demiLargeur is the half-width of the flat valley floor and lac the lake length
     * toward +z. passes is the number of spillway bays, groupes the number of turbine units, and
     * hauteurPrise the y of the unit intakes.
     */
    private record Plan(String nom, int centre, int hauteur, int demiLargeur, int lac, int passes,
        int groupes, int hauteurPrise) {}

    /**
     * Any taille other than 0 or 1, negative values included, gives the large dam.
     */
    private static Plan plan(int taille, int centre) {
        return switch (taille) {
            case 0 -> new Plan("Petit barrage", centre, 14, 18, 18, 1, 1, 2);
            case 1 -> new Plan("Barrage moyen", centre, 20, 25, 24, 2, 2, 3);
            default -> new Plan("Grand barrage", centre, 26, 31, 30, 3, 3, 4);
        };
    }

    /** Raccorde en douceur le bord de l'emprise au terrain naturel qui l'entoure. */
    private void talus() {
        BlockState terre = Blocks.f_50493_.m_49966_();
        BlockState herbe = Blocks.f_50440_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        // (bx, bz) is the nearest footprint column, found by clamping, and d is the straight-line
        // distance to it. Columns inside the footprint (d = 0) or farther than TALUS are skipped,
        // which rounds the corners of the band.
        for (int x = xMin - TALUS; x <= xMax + TALUS; x++)
            for (int z = zMin - TALUS; z <= zMax + TALUS; z++) {
                int bx = Mth.m_14045_(x, xMin, xMax), bz = Mth.m_14045_(z, zMin, zMax);
                double d = Math.sqrt((double) (x - bx) * (x - bx) + (double) (z - bz) * (z - bz));
                if (d == 0.0 || d > TALUS) continue;
                BlockPos colonne = ici(x, 0, z);
                // naturel is the top ground block in local y. The column lies outside the
                // footprint, so the earlier clearing and building did not change it.
                int naturel = monde.m_6924_(Heightmap.Types.OCEAN_FLOOR, colonne.m_123341_(), colonne.m_123343_())
                    - 1 - origine.m_123342_();
                // bord is the top solid block at the nearest edge column. The rebuilt grass layer
                // makes it at least -1.
                int bord = sommet(bx, bz);
                /* Interpolation lissée entre le bord de l'emprise et le sol naturel. */
                double t = d / 11.0;
                // Smoothstep 3t² − 2t³ is flat at both ends, so the slope leaves the footprint and
                // meets the natural ground without a kink. Example: d = 1 gives t ≈ 0.091 and
                // about 0.023 after smoothing.
                t = t * t * (3.0 - 2.0 * t);
                int cible = (int) Math.round(bord + (naturel - bord) * t);
                // When raising, a grass top that is now buried becomes the terre block. The new
                // blocks are terre, capped with herbe.
                if (cible > naturel) {
                    if (monde.m_8055_(ici(x, naturel, z)).m_60713_(Blocks.f_50440_))
                        poser(x, naturel, z, terre);
                    for (int y = naturel + 1; y <= cible; y++) poser(x, y, z, y == cible ? herbe : terre);
                } else if (cible < naturel) {
                    int surface = monde.m_6924_(Heightmap.Types.WORLD_SURFACE, colonne.m_123341_(),
                        colonne.m_123343_()) - 1 - origine.m_123342_();
                    for (int y = surface; y > cible; y--) poser(x, y, z, air);
                    poser(x, cible, z, herbe);
                }
            }
    }

    /** Le plus haut bloc solide de la colonne, ou -1 s'il n'y en a pas. */
    private int sommet(int x, int z) {
        // The scan stops above the stone base that raser rebuilds at -6.
        for (int y = hauteurRasee; y > -6; y--)
            if (monde.m_8055_(ici(x, y, z)).m_280555_()) return y;
        return -1;
    }

    /**
     * Inverse of ici: removes the origin offset, undoes the mirroring, then tests the box. raser
     * uses it to pick cables, and a cable with only one end inside is enough.
     */
    private boolean dansLEmprise(BlockPos ou) {
        int sens = retourne ? -1 : 1;
        int x = (ou.m_123341_() - origine.m_123341_()) * sens;
        int y = ou.m_123342_() - origine.m_123342_();
        int z = (ou.m_123343_() - origine.m_123343_()) * sens;
        return x >= xMin && x <= xMax && z >= zMin && z <= zMax && y >= -1 && y <= hauteurRasee;
    }

    /** Coordonnées locales vers position dans le monde. */
    private BlockPos ici(int x, int y, int z) {
        // Mirroring both x and z is a 180° turn about the origin column; y is never mirrored.
        return retourne ? origine.m_7918_(-x, y, -z) : origine.m_7918_(x, y, z);
    }

    private void poser(int x, int y, int z, BlockState etat) {
        // Every state set here goes through tourne, so facings written for the unturned layout
        // follow the turn.
        monde.m_7731_(ici(x, y, z), tourne(etat), DRAPEAUX);
    }

    private BlockState tourne(BlockState etat) {
        return retourne ? etat.m_60717_(Rotation.CLOCKWISE_180) : etat;
    }

    private BlockState beton() {
        return Barrage.BETON_DE_BARRAGE.get().m_49966_();
    }

    /**
     * Vide l'emprise : câbles qui la touchent, machines, contenus des coffres, puis
     * tous les blocs ; le sol est refait en pierre sous une couche d'herbe.
     */
    private void raser() {
        // Loops over a copy of the links, so the loop is not disturbed if the removal changes the
        // live list. The removal is asked around end a, even when only end b lies inside the
        // footprint.
        Reseau reseau = Reseau.de(monde);
        for (Lien lien : new ArrayList<>(reseau.liens())) {
            if (!dansLEmprise(lien.a().ou()) && !dansLEmprise(lien.b().ou())) continue;
            reseau.retirerAutourDe(monde, lien.a().ou());
        }
        for (int x = xMin; x <= xMax; x++)
            for (int z = zMin; z <= zMax; z++)
                for (int y = hauteurRasee; y >= 0; y--) {
                    if (monde.m_8055_(ici(x, y, z)).m_60734_() instanceof Machine)
                        poser(x, y, z, Blocks.f_50016_.m_49966_());
                    if (monde.m_7702_(ici(x, y, z)) instanceof RandomizableContainerBlockEntity coffre) {
                        coffre.m_59626_(null, 0L);
                        coffre.m_6211_();
                    }
                }
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState pierre = Blocks.f_50069_.m_49966_();
        BlockState herbe = Blocks.f_50440_.m_49966_();
        for (int x = xMin; x <= xMax; x++)
            for (int z = zMin; z <= zMax; z++) {
                // Only non-air cells are set, which saves a block update for each empty cell.
                for (int y = hauteurRasee; y >= 0; y--)
                    if (!monde.m_8055_(ici(x, y, z)).m_60795_()) poser(x, y, z, air);
                // Every column gets stone from -6 to -2 and grass at -1 whatever was there before,
                // which flattens the footprint to local ground level.
                for (int y = -6; y <= -2; y++) poser(x, y, z, pierre);
                poser(x, -1, z, herbe);
            }
    }

    /* ------------------------------------------------------------------------------ */

    /** Largeur du talus de la vallée de part et d'autre du barrage. */
    private static int pente(Plan p) { return (p.hauteur() + 3 + 1) / 2; }

    /** Hauteur du terrain de la vallée à l'écart {@code dx} du centre. */
    private static int relief(Plan p, int dx) {
        // Zero on the flat floor, then two blocks up per column outward, capped at hauteur + 3.
        // Small plan: dx = ±22 gives 8, and dx = ±27 or farther gives 17.
        int ecart = Math.abs(dx) - p.demiLargeur();
        return ecart <= 0 ? 0 : Math.min(p.hauteur() + 3, ecart * 2);
    }

    /**
     * Layout of one dam, as offsets from its axis. Small plan: crete 13, niveau 11, zFacade -17,
     * az -9, spillway 13..17, powerhouse mass -15..11, hall -7..3, bout 24, one turbine at -3.
     */
    private static final class Cotes {
        final int crete, niveau, zFacade, az, xs0, xs1, xr0, xr1, hx0, hx1, bout, groupes;

        Cotes(Plan p) {
            crete = p.hauteur() - 1;
            niveau = crete - 2;
            // Matches the downstream face of the body at y 0, where corps makes it 5 + crete
            // thick, from z -(4 + crete) to 0.
            zFacade = -(5 + crete - 1);
            az = zFacade + 8;
            xs1 = p.demiLargeur() - 1;
            xs0 = xs1 - 4 * p.passes();
            xr1 = xs0 - 2;
            // The powerhouse mass reaches from hx0 - 8 to hx1 + 8. That leaves the side rooms hx0
            // - 7..hx0 - 2 and hx1 + 2..hx1 + 7 with one outer wall on each side.
            xr0 = xr1 - (9 * p.groupes() + 18) + 1;
            hx0 = xr0 + 8;
            hx1 = hx0 + 9 * p.groupes() + 1;
            // At ±bout, relief is 2 × (crete / 2), the crest height rounded down to even. The last
            // six columns on each side hold the towers.
            bout = p.demiLargeur() + (crete / 2);
            groupes = p.groupes();
        }

        boolean evacuateur(int dx) { return dx >= xs0 && dx <= xs1; }
        /**
         * With xs0 = 13, offsets 1 to 3 are bays and columns 13 and 17 are piers. Each added passe
         * adds four columns and shares the pier between bays.
         */
        boolean passe(int dx) { return evacuateur(dx) && ((dx - xs0) % 4 != 0); }
        boolean usine(int dx) { return dx >= xr0 && dx <= xr1; }
        boolean tourelle(int dx) { return Math.abs(dx) >= bout - 5 && Math.abs(dx) <= bout; }
        /**
         * Units are 9 apart, the first 4 in from hx0. hx1 = hx0 + 9·groupes + 1 leaves 5 columns
         * past the last unit.
         */
        int turbine(int k) { return hx0 + 4 + 9 * k; }
    }

    /**
     * Local x of the dam being built, set by barrage. pose, etat, vide, porte, coffre, tonneau,
     * piller and panneau add it. poser, machine, tuyau, riviere, vanneDeFond and parapets expect a
     * full local x.
     */
    private int cx;

    private void pose(int dx, int y, int z, BlockState etat) {
        poser(cx + dx, y, z, etat);
    }

    private BlockState etat(int dx, int y, int z) {
        return monde.m_8055_(ici(cx + dx, y, z));
    }

    /**
     * x and z may come in either order, but the y range must rise or nothing is cleared.
     */
    private void vide(int x0, int x1, int y0, int y1, int z0, int z1) {
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                for (int y = y0; y <= y1; y++) pose(x, y, z, air);
    }

    /**
     * Order matters. vallee and corps lay terrain and concrete before usine and galeries carve
     * into them. galeries runs after lac and vallee, so the water and stone next to its corridors
     * become concrete walls. The units come after usine, so its clearing does not remove their
     * machines. The rivers run last.
     */
    private void barrage(Plan p) {
        cx = p.centre();
        Cotes c = new Cotes(p);
        vallee(p);
        corps(p, c);
        evacuateur(c);
        lac(p);
        galeries(c);
        usine(c);
        couronnement(p, c);
        tourelle(c, c.bout - 5, false);
        tourelle(c, -c.bout, true);
        for (int k = 0; k < p.groupes(); k++) groupe(p, c, c.turbine(k));
        /* Vannes de fond seulement si la retenue est assez haute. */
        if (c.niveau - 3 >= 6)
            for (int k = 0; k < p.passes(); k++)
                vanneDeFond(cx + c.xs0 + 2 + 4 * k, c.niveau, 3);
        // Three beds: under the unit outlets along the façade, below the foot of the spillway
        // chute at z -(niveau + 1), and a link between them 6 in front of the façade.
        riviere(cx + c.hx0, cx + c.hx1, c.zFacade - 1);
        riviere(cx + c.xs0 + 1, cx + c.xs1 - 1, -(c.niveau + 1));
        riviere(cx + c.hx1 + 1, cx + c.xs0, c.zFacade - 6);
    }

    /** Les coteaux de la vallée et la berge au fond du lac. */
    private void vallee(Plan p) {
        int pente = pente(p);
        for (int dx = -(p.demiLargeur() + pente + 6); dx <= p.demiLargeur() + pente + 6; dx++) {
            int h = relief(p, dx);
            for (int z = zMin; z <= zMax; z++) {
                /* Au-delà du lac, le terrain remonte en pente. */
                int hz = h;
                // At z = lac + 1 the bank stands hauteur + 3 high and closes the lake, then drops
                // by two per block farther out. Small plan: 17 at z 19 and 1 at z 27; beyond that
                // only valley relief remains.
                int berge = z - (p.lac() + 1);
                if (berge >= 0) hz = Math.max(h, p.hauteur() + 3 - berge * 2);
                for (int y = 0; y < hz; y++)
                    pose(dx, y, z, y == hz - 1 ? Blocks.f_50440_.m_49966_() : Blocks.f_50069_.m_49966_());
                /* Fond du lac en gravier. */
                if (hz == 0 && z >= 1 && z <= p.lac())
                    pose(dx, -1, z, Blocks.f_49994_.m_49966_());
            }
        }
    }

    private void vanneDeFond(int x, int n, int h) {
        // x is a full local x. A three-wide plinth at z 1 carries an intake at height h facing the
        // lake, and a pipe runs north through the dam to an outlet at z -(n - h). For n 11 and h
        // 3, the pipe runs from z -1 to -7 and the outlet is at -8, on the chute where the step is
        // at y 3.
        int d = n - h;
        for (int dx = -1; dx <= 1; dx++)
            for (int y = 0; y < h; y++) poser(x + dx, y, 1, beton());
        machine(Barrage.PRISE_D_EAU.get(), x, h, 1, Direction.SOUTH);
        for (int z = -1; z > -d; z--) tuyau(x, h, z, false);
        poser(x, h, -d, oriente(Barrage.DEVERSOIR_SORTIE.get().m_49966_(), Direction.NORTH));
    }

    private void corps(Plan p, Cotes c) {
        int pente = pente(p);
        // Columns in the spillway, and columns whose ground is above the crest, are skipped. Every
        // other column gets concrete from its ground to crete, 5 + (crete - y) deep toward -z. The
        // upstream face at z 0 is vertical and the downstream face recedes one block per level: 18
        // deep at y 0 and 5 at the crest when crete is 13.
        for (int dx = -(p.demiLargeur() + pente); dx <= p.demiLargeur() + pente; dx++) {
            int sol = relief(p, dx);
            if (sol > c.crete || c.evacuateur(dx)) continue;
            for (int y = sol; y <= c.crete; y++) {
                int epaisseur = 5 + (c.crete - y);
                for (int z = -(epaisseur - 1); z <= 0; z++) pose(dx, y, z, beton());
            }
            // The powerhouse columns become a solid block down to -2, later hollowed out by usine.
            if (c.usine(dx))
                for (int y = -2; y <= TOIT; y++)
                    for (int z = c.zFacade; z <= 0; z++) pose(dx, y, z, beton());
        }
    }

    /* ------------------------------------------------------------------------------ */

    private void evacuateur(Cotes c) {
        int n = c.niveau;
        // At z 0 each column rises to niveau - 1. Bays get a crest block at niveau, recorded for
        // raccorder, and piers rise on to the crest. Downstream the face drops one block per block
        // out, at y = n - d for d = 1..n. Each bay ends with its last piece at y 0, z -n.
        for (int dx = c.xs0; dx <= c.xs1; dx++) {
            boolean passe = c.passe(dx);
            for (int y = 0; y < n; y++) pose(dx, y, 0, beton());
            if (passe) {
                pose(dx, n, 0, oriente(Barrage.DEVERSOIR_CRETE.get().m_49966_(), Direction.NORTH));
                cretes.add(ici(cx + dx, n, 0));
            } else
                for (int y = n; y < c.crete; y++)
                    pose(dx, y, 0, oriente(Barrage.PILE_DE_VANNE.get().m_49966_(), Direction.NORTH));
            for (int d = 1; d <= n; d++) {
                int y = n - d;
                for (int yy = 0; yy < y; yy++) pose(dx, yy, -d, beton());
                if (passe) {
                    Block piece = d == n ? Barrage.DEVERSOIR_SAUT.get() : Barrage.DEVERSOIR_COURSIER.get();
                    pose(dx, y, -d, oriente(piece.m_49966_(), Direction.NORTH));
                } else {
                    pose(dx, y, -d, beton());
                    pose(dx, y + 1, -d, beton());
                }
            }
            // A walkway across the spillway at crest height, five deep like the rest of the crest.
            for (int z = 0; z >= -4; z--) pose(dx, c.crete, z, beton());
        }
    }

    private void lac(Plan p) {
        int pente = pente(p);
        // hauteur - 3 equals Cotes.niveau, so the water reaches the y of the spillway crest
        // blocks. Columns whose relief is above it get no water.
        int niveau = p.hauteur() - 3;
        for (int dx = -(p.demiLargeur() + pente); dx <= p.demiLargeur() + pente; dx++) {
            int sol = relief(p, dx);
            for (int z = 1; z <= p.lac(); z++)
                for (int y = sol; y <= niveau; y++) pose(dx, y, z, Blocks.f_49990_.m_49966_());
        }
    }

    private void couronnement(Plan p, Cotes c) {
        // Parapets at z 0 and -4 edge the five-wide crest wherever the ground stays at or below
        // it, except over the towers. Lamps go every 8 columns at offsets ≡ 4 mod 8, kept off the
        // spillway and at least 8 columns from each end.
        for (int dx = -c.bout; dx <= c.bout; dx++) {
            if (relief(p, dx) <= c.crete && !c.tourelle(dx)) {
                parapets(cx + dx, c.crete);
                if (Math.floorMod(dx, 8) == 4 && !c.evacuateur(dx) && Math.abs(dx) < c.bout - 7)
                    pose(dx, c.crete + 1, -1, allume(Barrage.LAMPADAIRE.get()));
            }
        }
    }

    /* ------------------------------------------------------------------------------ */

    /**
     * Les galeries d'inspection dans le corps du barrage, reliées à l'usine. Autour de
     * leurs cases, les blocs vanilla voisins sont remplacés par du béton.
     */
    private void galeries(Cotes c) {
        // Keys in a set, so overlapping runs are carved once and the wall step can test
        // membership.
        Set<Long> cases = new HashSet<>();
        int ouest = -c.bout + 6, est = c.bout - 6;
        // The main gallery is two wide at z -2 and -3. It runs from 6 inside each crest end to 4
        // short of the hall on each side.
        for (int x = ouest; x <= c.hx0 - 4; x++) { cases.add(cle(x, -2)); cases.add(cle(x, -3)); }
        for (int x = c.hx1 + 4; x <= est; x++) { cases.add(cle(x, -2)); cases.add(cle(x, -3)); }
        // Two-wide branches run beside the hall's side rooms from z -4 down to az + 5. For the
        // small plan az + 5 = -4, so each branch is a single row.
        for (int z = -4; z >= c.az + 5; z--) {
            cases.add(cle(c.hx0 - 5, z)); cases.add(cle(c.hx0 - 4, z));
            cases.add(cle(c.hx1 + 4, z)); cases.add(cle(c.hx1 + 5, z));
        }
        Block atelier = Barrage.BETON_DE_BARRAGE.get();
        for (long k : cases) {
            int x = (int) (k >> 32), z = (int) k;
            for (int y = 0; y <= 2; y++) pose(x, y, z, Blocks.f_50016_.m_49966_());
            pose(x, -1, z, Blocks.f_50470_.m_49966_());
            /* Une lampe au plafond tous les cinq blocs. */
            boolean lampe = (Math.floorMod(x, 5) == 0 && z == -2)
                || (Math.floorMod(z, 5) == 0 && (x == c.hx0 - 5 || x == c.hx1 + 4) && z <= -4);
            pose(x, 3, z, lampe ? Blocks.f_50386_.m_49966_() : beton());
            // Any neighbour outside the set whose block lies in the minecraft namespace becomes
            // concrete from y 0 to 2. Terrain and water next to a gallery are thus sealed off,
            // while blocks from other namespaces stay.
            for (Direction cote : Direction.Plane.HORIZONTAL) {
                int vx = x + cote.m_122429_(), vz = z + cote.m_122431_();
                if (cases.contains(cle(vx, vz))) continue;
                for (int y = 0; y <= 2; y++) {
                    BlockState la = etat(vx, y, vz);
                    if (!la.m_60713_(atelier)
                        && BuiltInRegistries.f_256975_.m_7981_(la.m_60734_()).m_135827_().equals("minecraft"))
                        pose(vx, y, vz, beton());
                }
            }
        }
    }

    /** Clé d'une case : x dans les 32 bits hauts, z dans les 32 bits bas. */
    private static long cle(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    private void usine(Cotes c) {
        // Hollows the powerhouse out of the mass from corps. The hall spans hx0..hx1, 8 high, from
        // nord = az - 6 to sud = az + 3, with a 4-high side room on each side: the control room to
        // the west and the workshop to the east.
        int az = c.az;
        int nord = az - 6;
        int sud = az + 3;
        BlockState dalle = Blocks.f_50387_.m_49966_();
        vide(c.hx0, c.hx1, 0, 7, nord, sud);
        vide(c.hx0 - 7, c.hx0 - 2, 0, 3, nord, sud);
        vide(c.hx1 + 2, c.hx1 + 7, 0, 3, nord, sud);
        for (int x = c.hx0 - 7; x <= c.hx1 + 7; x++)
            for (int z = nord; z <= sud; z++) pose(x, -1, z, dalle);
        // The door cells in the hall's side walls also get floor slabs.
        pose(c.hx0 - 1, -1, az - 5, dalle);
        pose(c.hx1 + 1, -1, az - 5, dalle);
        for (int z = az - 4; z <= az + 1; z++)
            for (int y = 1; y <= 2; y++) {
                pose(c.hx0 - 1, y, z, vitre(false));
                pose(c.hx1 + 1, y, z, vitre(false));
            }
        porte(c.hx0 - 1, 0, az - 5, Direction.EAST);
        vide(c.hx1 + 1, c.hx1 + 1, 0, 1, az - 5, az - 5);
        // The openings at az + 4 meet the gallery branches, which run down to az + 5 in columns
        // hx0 - 5, hx0 - 4, hx1 + 4 and hx1 + 5.
        porte(c.hx0 - 5, 0, az + 4, Direction.NORTH);
        vide(c.hx1 + 5, c.hx1 + 5, 0, 1, az + 4, az + 4);
        vide(c.hx1 + 4, c.hx1 + 4, 0, 1, az + 4, az + 4);
        // Every third column stays concrete as a mullion. nord is zFacade + 2, so clearing zFacade
        // + 1 joins each window to the room behind it.
        for (int x = c.hx0; x <= c.hx1; x++)
            if ((x - c.hx0) % 3 != 2)
                for (int y = 1; y <= 5; y++) {
                    pose(x, y, c.zFacade, vitre(true));
                    pose(x, y, c.zFacade + 1, Blocks.f_50016_.m_49966_());
                }
        // These windows light the two side rooms and skip the columns kept as mullions.
        for (int x : new int[] {c.hx0 - 6, c.hx0 - 5, c.hx0 - 3, c.hx1 + 3, c.hx1 + 5, c.hx1 + 6})
            for (int y = 1; y <= 2; y++) {
                pose(x, y, c.zFacade, vitre(true));
                pose(x, y, c.zFacade + 1, Blocks.f_50016_.m_49966_());
            }
        /* Le toit de la salle des machines et ses lampes. */
        for (int x = c.hx0; x <= c.hx1; x++) {
            pose(x, TOIT, az - 1, Blocks.f_50058_.m_49966_());
            pose(x, TOIT, az - 2, Blocks.f_50058_.m_49966_());
            if (Math.floorMod(x - c.hx0, 4) == 1) {
                pose(x, TOIT, az + 2, Blocks.f_50386_.m_49966_());
                pose(x, TOIT, az - 5, Blocks.f_50386_.m_49966_());
            }
        }
        for (int x : new int[] {c.hx0 - 5, c.hx0 - 4, c.hx1 + 4, c.hx1 + 5}) {
            pose(x, TOIT - 4, az + 1, Blocks.f_50386_.m_49966_());
            pose(x, TOIT - 4, az - 4, Blocks.f_50386_.m_49966_());
        }
        /* Le contour au sol de chaque turbine. */
        for (int k = 0; k < c.groupes; k++) {
            int ax = c.turbine(k);
            for (int x = ax - 3; x <= ax + 3; x++)
                for (int z = az - 3; z <= az + 3; z++)
                    if (Math.abs(x - ax) == 3 || Math.abs(z - az) == 3)
                        pose(x, -1, z, Blocks.f_50494_.m_49966_());
        }
        for (int x = c.hx0; x <= c.hx1; x++) {
            pose(x, 6, sud, Blocks.f_50505_.m_49966_());
            pose(x, 6, nord, Blocks.f_50505_.m_49966_());
        }
        // A line across the hall 5 east of the first unit: a run at y 7, a hanging column from y 4
        // to 6, and a lightning rod facing down at y 3.
        int gx = c.turbine(0) + 5;
        for (int z = nord; z <= sud; z++) pose(gx, 7, z, Blocks.f_50494_.m_49966_());
        for (int y = 4; y <= 6; y++) pose(gx, y, az, Blocks.f_50184_.m_49966_());
        pose(gx, 3, az, Blocks.f_152587_.m_49966_().m_61124_(LightningRodBlock.f_52588_, Direction.DOWN));
        /* La terrasse sur le toit de l'usine, bordée de couronnement. */
        int finTerrasse = -(5 + c.crete - 9);
        for (int x = c.xr0; x <= c.xr1; x++) {
            pose(x, TOIT + 1, c.zFacade, oriente(Barrage.COURONNEMENT.get().m_49966_(), Direction.NORTH));
            if (Math.floorMod(x - c.xr0, 8) == 4)
                pose(x, TOIT + 1, c.zFacade + 1, allume(Barrage.LAMPADAIRE.get()));
        }
        for (int z = c.zFacade + 1; z <= finTerrasse; z++) {
            pose(c.xr0, TOIT + 1, z, oriente(Barrage.COURONNEMENT.get().m_49966_(), Direction.WEST));
            pose(c.xr1, TOIT + 1, z, oriente(Barrage.COURONNEMENT.get().m_49966_(), Direction.EAST));
        }
        // machine takes a full local x, hence cx + here. coffre, tonneau and panneau add cx
        // themselves.
        machine(Barrage.PUPITRE.get(), cx + c.hx0 - 3, 0, az - 1, Direction.WEST);
        for (int z = az - 1; z <= az + 2; z++)
            machine(Barrage.ARMOIRE.get(), cx + c.hx0 - 7, 0, z, Direction.EAST);
        // Containers are filled from loot tables when opened, seeded from the level's random.
        coffre(c.hx0 - 7, az - 4, Direction.EAST, BUTIN_COMMANDE);
        tonneau(c.hx0 - 7, az - 6, BUTIN_COMMANDE);
        panneau(c.hx0, 2, az - 5, Direction.EAST, "salle_de_commande");
        panneau(c.hx0 - 2, 2, az - 5, Direction.WEST, "salle_des_machines");
        /* L'atelier d'entretien. */
        pose(c.hx1 + 3, 0, nord, Blocks.f_50091_.m_49966_());
        pose(c.hx1 + 4, 0, nord, Blocks.f_50322_.m_49966_().m_61124_(AnvilBlock.f_48764_, Direction.EAST));
        pose(c.hx1 + 5, 0, nord, Blocks.f_50623_.m_49966_()
            .m_61124_(GrindstoneBlock.f_53179_, AttachFace.FLOOR)
            .m_61124_(GrindstoneBlock.f_54117_, Direction.SOUTH));
        pose(c.hx1 + 6, 0, nord, Blocks.f_50625_.m_49966_());
        for (int z = az + 1; z <= sud; z++) tonneau(c.hx1 + 7, z, BUTIN_ENTRETIEN);
        coffre(c.hx1 + 7, az - 2, Direction.WEST, BUTIN_ENTRETIEN);
        coffre(c.hx1 + 7, az - 4, Direction.WEST, BUTIN_ENTRETIEN);
        panneau(c.hx1, 2, az - 5, Direction.WEST, "atelier_d_entretien");
    }

    /**
     * Une tourelle en bout de couronnement : un escalier tournant relie la galerie au
     * couronnement, avec une porte vers la chaussée.
     */
    private void tourelle(Cotes c, int sx0, boolean ouest) {
        // The shell is 6 × 6 from sx0, at z -5..0, with walls, a floor at -1 and a roof at haut +
        // 4. sx0 is bout - 5 on the east and -bout on the west, matching Cotes.tourelle.
        int haut = c.crete;
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = sx0; x <= sx0 + 5; x++)
            for (int z = -5; z <= 0; z++) {
                boolean mur = x == sx0 || x == sx0 + 5 || z == 0 || z == -5;
                // The 2 × 2 central pillar holds a lamp wherever y ≡ 3 mod 6, and is concrete
                // elsewhere.
                boolean pilier = (x == sx0 + 2 || x == sx0 + 3) && (z == -2 || z == -3);
                for (int y = -1; y <= haut + 4; y++)
                    pose(x, y, z, pilier && y >= 0 && y <= haut + 3 && Math.floorMod(y, 6) == 3
                        ? Blocks.f_50386_.m_49966_() : (mur || pilier || y == -1 || y == haut + 4 ? beton() : air));
            }
        int ix0 = sx0 + 1;
        // The 12 cells ring the pillar. Indices 0–3 lie along z -1, 4–6 go down column ix0 + 3,
        // 7–9 run back along z -4, and 10–11 climb column ix0. The steps wrap modulo 12.
        List<int[]> tour = new ArrayList<>();
        for (int x = ix0; x <= ix0 + 3; x++) tour.add(new int[] { x, -1 });
        for (int z = -2; z >= -4; z--) tour.add(new int[] { ix0 + 3, z });
        for (int x = ix0 + 2; x >= ix0; x--) tour.add(new int[] { x, -4 });
        for (int z = -3; z <= -2; z++) tour.add(new int[] { ix0, z });
        // depart is the ring cell beside the wall that faces the gallery. On the east tower this
        // is (ix0, -2), index 11.
        int depart = 0;
        for (int i = 0; i < tour.size(); i++)
            if (tour.get(i)[0] == (ouest ? ix0 + 3 : ix0) && tour.get(i)[1] == -2) depart = i;
        for (int j = 0; j <= haut; j++) {
            int[] ou = tour.get((depart + j) % 12);
            Direction monte;
            if (j == 0) monte = ouest ? Direction.WEST : Direction.EAST;
            else {
                int[] avant = tour.get((depart + j - 1) % 12);
                // After the first step, each stair faces the direction of travel from the previous
                // cell, so the flight climbs the way it turns.
                monte = Direction.m_122378_(ou[0] - avant[0], 0, ou[1] - avant[1]);
            }
            /* Au premier tour, la marche repose sur du béton plein ; ensuite, sur une
             * marche renversée. */
            pose(ou[0], j, ou[1], marche(monte, Half.BOTTOM));
            // Once j reaches 12, the step 12 below already occupies the column, so only a top-half
            // stair goes under the new step.
            if (j < 12) for (int y = 0; y < j; y++) pose(ou[0], y, ou[1], beton());
            else pose(ou[0], j - 1, ou[1], marche(monte, Half.TOP));
        }
        // The landing at haut covers every ring cell except the top step and the three cells
        // before it, which stay open above the flight. East tower, haut 13: the top step is index
        // 0, and the open cells are 11, 10 and 9.
        List<Integer> trous = List.of((depart + haut - 1) % 12, (depart + haut - 2) % 12, (depart + haut - 3) % 12);
        for (int i = 0; i < 12; i++)
            if (i != (depart + haut) % 12 && !trous.contains(i)) pose(tour.get(i)[0], haut, tour.get(i)[1], beton());
        // A three-high opening at z -2 in the wall facing the dam joins the tower to the gallery.
        vide(ouest ? sx0 + 5 : sx0, ouest ? sx0 + 5 : sx0, 0, 2, -2, -2);
        /* La porte haute s'ouvre face à la première case du palier qui n'est pas une trémie. */
        int xi = ouest ? ix0 + 3 : ix0, zp = -2;
        // The door goes in the column beside the outer wall, at the first z in the order -2, -3,
        // -1, -4 whose cell is not open. East tower, haut 13: indices 11 and 10 are open, so zp is
        // -1.
        cherche:
        for (int z : new int[] { -2, -3, -1, -4 })
            for (int i = 0; i < 12; i++)
                if (tour.get(i)[0] == xi && tour.get(i)[1] == z && !trous.contains(i)) { zp = z; break cherche; }
        int mur = ouest ? sx0 + 5 : sx0, dehors = ouest ? sx0 + 6 : sx0 - 1;
        Direction versLaChaussee = ouest ? Direction.EAST : Direction.WEST;
        porte(mur, haut + 1, zp, versLaChaussee);
        vide(dehors, dehors, haut + 1, haut + 2, zp, zp);
        pose(dehors, haut, zp, beton());
        panneau(dehors, haut + 2, zp == -2 ? -3 : -2, versLaChaussee, "acces");
        int cote = ouest ? sx0 : sx0 + 5;
        for (int z = -3; z <= -2; z++) pose(cote, haut + 2, z, vitre(false));
        for (int x = ix0 + 1; x <= ix0 + 2; x++) pose(x, haut + 2, -5, vitre(true));
        pose(sx0 + 2, haut + 5, -2, allume(Barrage.LAMPADAIRE.get()));
    }

    /**
     * Un groupe : prise d'eau, conduite forcée, turbine, restitution, transformateur et
     * batterie, avec leurs câbles.
     */
    private void groupe(Plan p, Cotes c, int ax) {
        // xi and ax are offsets from cx. Concrete up to yi - 1 at z 1 carries the intake at yi,
        // and a pipe runs north at that height to az + 4.
        int az = c.az, yi = p.hauteurPrise();
        /* Le socle de la prise, dans le lac contre le parement. */
        int xi = ax + 2;
        for (int dx = -1; dx <= 1; dx++)
            for (int y = 0; y < yi; y++) pose(xi + dx, y, 1, beton());
        machine(Barrage.PRISE_D_EAU.get(), cx + xi, yi, 1, Direction.SOUTH);
        for (int z = -1; z >= az + 4; z--) tuyau(cx + xi, yi, z, false);
        /* La conduite descend jusqu'à la turbine. */
        for (int y = yi - 1; y >= 1; y--) tuyau(cx + xi, y, az + 4, false);
        tuyau(cx + xi, 1, az + 3, true);
        machine(Barrage.TURBINE.get(), cx + ax, 0, az, Direction.NORTH);
        tuyau(cx + ax, 0, az - 3, true);
        tuyau(cx + ax, -1, az - 3, true);
        // The tailrace leaves at (ax, 0, az - 3), runs under the floor at y -2 to zFacade + 1,
        // then climbs to the outlet set into the façade.
        for (int z = az - 3; z >= c.zFacade + 1; z--) tuyau(cx + ax, -2, z, false);
        /* Remontée vers la sortie d'eau, dans la façade aval. */
        tuyau(cx + ax, -1, c.zFacade + 1, false);
        tuyau(cx + ax, 0, c.zFacade + 1, false);
        machine(Barrage.SORTIE_D_EAU.get(), cx + ax, 0, c.zFacade, Direction.NORTH);
        machine(Barrage.TRANSFORMATEUR.get(), cx + ax + 3, 0, az - 4, Direction.NORTH);
        BlockPos batterie = ici(cx + ax + 5, 0, az - 4);
        // The battery is set directly, with no facing and no placement hook, unlike the machines.
        monde.m_7731_(batterie, Atelier.BATTERIE.get().m_49966_(), 3);
        batteries.add(batterie);
        BlockPos t = ici(cx + ax, 0, az), r = ici(cx + ax + 3, 0, az - 4);
        // Anchor offsets are in sixteenths of a block in the machine's own frame: (8, 39.9, 19) is
        // (0.5, about 2.49, 1.19) blocks.
        cables.add(new Lien(Bout.de(t, point(t, 38.5, 60, 8)),
            Bout.de(r, point(r, 8, 39.9, 19)), true));
        /* Le transformateur charge la batterie. */
        cables.add(new Lien(Bout.de(r, point(r, 8, 46.9, 11)),
            Bout.de(batterie, Vec3.m_82512_(batterie).m_82520_(0, 0.5, 0)), true));
    }

    /** Point d'accroche d'un câble, donné en seizièmes de bloc dans le repère de la machine. */
    private Vec3 point(BlockPos ancrage, double x, double y, double z) {
        // Reads the block state at the anchor, so the machine must already be placed before its
        // cable points are computed.
        return GenerateurBlock.versMonde(ancrage, monde.m_8055_(ancrage), x / 16.0, y / 16.0, z / 16.0);
    }

    /** La sortie d'eau au pied d'une turbine. */
    private void restitution(int ax, int az) {
        tuyau(ax, 0, az - 3, false);
        machine(Barrage.SORTIE_D_EAU.get(), ax, 0, az - 4, Direction.NORTH);
    }

    /** Un lit de rivière jusqu'au bord aval de l'emprise. */
    private void riviere(int x0, int x1, int zDepart) {
        // By default the bed ends at zMin + 1, which puts its stone stopper on the last footprint
        // row.
        riviere(x0, x1, zDepart, zMin + 1);
    }

    /** Eau sur gravier, fermée au bout par une rangée de pierre. */
    private void riviere(int x0, int x1, int zDepart, int zFin) {
        // x0..x1 is a full local x range, inclusive. The water sits at -1 over gravel at -2, and a
        // stone block at zFin - 1 closes each column.
        for (int x = x0; x <= x1; x++) {
            for (int z = zDepart; z >= zFin; z--) {
                poser(x, -1, z, Blocks.f_49990_.m_49966_());
                poser(x, -2, z, Blocks.f_49994_.m_49966_());
            }
            poser(x, -1, zFin - 1, Blocks.f_50069_.m_49966_());
        }
    }

    /**
     * Each pipe is recorded, since its connections can only be set in raccorder once its
     * neighbours exist.
     */
    private void tuyau(int x, int y, int z, boolean vitre) {
        Block bloc = vitre ? Plomberie.TUYAU_VITRE.get() : Plomberie.TUYAU.get();
        poser(x, y, z, bloc.m_49966_());
        tuyaux.add(ici(x, y, z));
    }

    /**
     * The state is set without going through tourne, so the facing is reversed here when retourne
     * is set. The block's placement hook then runs with no placer and an empty stack.
     */
    private void machine(Block bloc, int x, int y, int z, Direction face) {
        BlockPos ou = ici(x, y, z);
        BlockState etat = bloc.m_49966_().m_61124_(PieceDeBarrageBlock.FACING,
            retourne ? face.m_122424_() : face);
        /* Les pièces de décor sont posées allumées. */
        if (bloc instanceof PieceDeBarrageBlock piece
            && piece.genre() == PieceDeBarrageBlock.Genre.DECOR)
            etat = etat.m_61124_(PieceDeBarrageBlock.EN_MARCHE, true);
        monde.m_7731_(ou, etat, 3);
        bloc.m_6402_(monde, ou, etat, null, ItemStack.f_41583_);
    }

    /**
     * The facing is not turned here; poser turns it, since every caller passes the result to poser
     * or pose.
     */
    private static BlockState oriente(BlockState etat, Direction face) {
        return etat.m_61124_(BetonFaconneBlock.FACING, face);
    }

    private void parapets(int x, int crete) {
        poser(x, crete + 1, 0, oriente(Barrage.COURONNEMENT.get().m_49966_(), Direction.SOUTH));
        poser(x, crete + 1, -4, oriente(Barrage.COURONNEMENT.get().m_49966_(), Direction.NORTH));
    }

    private static BlockState allume(Block bloc) {
        return bloc.m_49966_().m_61124_(PieceDeBarrageBlock.EN_MARCHE, true);
    }

    private static BlockState marche(Direction monte, Half moitie) {
        return Blocks.f_50641_.m_49966_()
            .m_61124_(StairBlock.f_56841_, monte)
            .m_61124_(StairBlock.f_56842_, moitie);
    }

    /**
     * Callers pass true for panes in rows that run along x (façade, tower back) and false for
     * panes in columns that run along z (hall and tower side walls).
     */
    private static BlockState vitre(boolean estOuest) {
        return Blocks.f_50185_.m_49966_()
            .m_61124_(CrossCollisionBlock.f_52310_, estOuest)
            .m_61124_(CrossCollisionBlock.f_52312_, estOuest)
            .m_61124_(CrossCollisionBlock.f_52309_, !estOuest)
            .m_61124_(CrossCollisionBlock.f_52311_, !estOuest);
    }

    /**
     * Both halves are set one by one, and through pose, so x is an offset from cx.
     */
    private void porte(int x, int y, int z, Direction face) {
        BlockState bas = Blocks.f_50484_.m_49966_()
            .m_61124_(DoorBlock.f_52726_, face)
            .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        pose(x, y, z, bas);
        pose(x, y + 1, z, bas.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
    }

    private void coffre(int x, int z, Direction face, ResourceLocation butin) {
        pose(x, 0, z, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, face));
        piller(x, 0, z, butin);
    }

    private void tonneau(int x, int z, ResourceLocation butin) {
        pose(x, 0, z, Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.UP));
        piller(x, 0, z, butin);
    }

    private void piller(int x, int y, int z, ResourceLocation butin) {
        // Looks up cx + x because coffre and tonneau pass an offset from cx.
        if (monde.m_7702_(ici(cx + x, y, z)) instanceof RandomizableContainerBlockEntity contenant)
            contenant.m_59626_(butin, monde.m_213780_().m_188505_());
    }

    private static final ResourceLocation BUTIN_COMMANDE =
        new ResourceLocation("moreindustry_workshop", "chests/barrage_commande");
    private static final ResourceLocation BUTIN_ENTRETIEN =
        new ResourceLocation("moreindustry_workshop", "chests/barrage_entretien");

    /** Un panneau mural dont les deux lignes viennent des traductions de {@code nom}. */
    private void panneau(int x, int y, int z, Direction versLeVisiteur, String nom) {
        // Placed directly rather than through poser, so the state is turned here and the position
        // adds cx.
        BlockPos ou = ici(cx + x, y, z);
        BlockState etat = tourne(Blocks.f_50159_.m_49966_()
            .m_61124_(WallSignBlock.f_58064_, versLeVisiteur));
        monde.m_7731_(ou, etat, DRAPEAUX);
        if (monde.m_7702_(ou) instanceof SignBlockEntity panneau) {
            String cle = "moreindustry_workshop.barrage.panneau." + nom;
            SignText texte = panneau.m_277142_()
                .m_276913_(1, Component.m_237115_(cle))
                .m_276913_(2, Component.m_237115_(cle + ".2"));
            panneau.m_276956_(texte, true);
            panneau.m_277031_(true);
            panneau.m_6596_();
            monde.m_7260_(ou, etat, etat, 2);
        }
    }

    /**
     * Le banc d'essai : un bassin, sa prise d'eau, une conduite avec un tronçon vitré,
     * une turbine, un transformateur et une batterie.
     */
    private void banc(int bx, int bz) {
        // A concrete pad under the whole bench, x bx-9..bx+11 and z bz-30..bz+8, at y -1.
        for (int x = bx - 9; x <= bx + 11; x++)
            for (int z = bz - 30; z <= bz + 8; z++) poser(x, -1, z, beton());
        for (int x = bx - 3; x <= bx + 3; x++)
            for (int z = bz; z <= bz + 6; z++) {
                // The front wall at z bz stops two blocks short of the axis, leaving a gap of
                // three for the intake plinth set at y 0.
                boolean mur = x == bx - 3 || x == bx + 3 || z == bz + 6 || (z == bz && Math.abs(x - bx) >= 2);
                for (int y = 0; y <= 3; y++) {
                    if (mur) poser(x, y, z, beton());
                    else if (z > bz && y <= 2) poser(x, y, z, Blocks.f_49990_.m_49966_());
                }
            }
        for (int dx = -1; dx <= 1; dx++) {
            poser(bx + dx, 0, bz, beton());
            poser(bx + dx, 0, bz - 1, beton());
        }
        machine(Barrage.PRISE_D_EAU.get(), bx, 1, bz, Direction.SOUTH);
        // A glass side branch runs east at z bz - 3 to an outlet at bx + 5, beside the main line.
        for (int x = bx + 1; x <= bx + 4; x++) tuyau(x, 1, bz - 3, true);
        poser(bx + 5, 0, bz - 3, beton());
        poser(bx + 5, 1, bz - 3, oriente(Barrage.DEVERSOIR_SORTIE.get().m_49966_(), Direction.EAST));
        for (int z = bz - 2; z >= bz - 4; z--) tuyau(bx, 1, z, false);
        for (int y = 1; y <= 4; y++) tuyau(bx, y, bz - 5, true);
        // z % 2 keeps the sign in Java, but 0 versus non-zero still splits even from odd, so glass
        // sections alternate along the span.
        for (int z = bz - 6; z >= bz - 9; z--) {
            Block bloc = z % 2 == 0 ? Plomberie.TUYAU_VITRE_DANGER.get() : Plomberie.TUYAU_VITRE.get();
            poser(bx, 4, z, bloc.m_49966_());
            tuyaux.add(ici(bx, 4, z));
        }
        for (int y = 4; y >= 1; y--) tuyau(bx, y, bz - 10, true);
        tuyau(bx, 1, bz - 11, true);
        tuyau(bx, 1, bz - 12, true);
        // The turbine sits at (bx - 2, 0, bz - 15); the pipe ending at bz - 12 meets its inlet at
        // (ax + 2, 1, az + 3).
        int ax = bx - 2, az = bz - 15;
        machine(Barrage.TURBINE.get(), ax, 0, az, Direction.NORTH);
        restitution(ax, az);
        machine(Barrage.TRANSFORMATEUR.get(), ax + 5, 0, az - 1, Direction.NORTH);
        BlockPos batterie = ici(ax + 5, 0, az - 5);
        monde.m_7731_(batterie, Atelier.BATTERIE.get().m_49966_(), 3);
        batteries.add(batterie);
        BlockPos turbine = ici(ax, 0, az), transfo = ici(ax + 5, 0, az - 1);
        cables.add(new Lien(Bout.de(turbine, point(turbine, 38.5, 60, 8)),
            Bout.de(transfo, point(transfo, 8, 39.9, 19)), true));
        cables.add(new Lien(Bout.de(transfo, point(transfo, 8, 46.9, 11)),
            Bout.de(batterie, Vec3.m_82512_(batterie).m_82520_(0, 0.5, 0)), true));
        machine(Barrage.PUPITRE.get(), ax, 0, az - 13, Direction.NORTH);
        machine(Barrage.ARMOIRE.get(), ax - 3, 0, az - 12, Direction.NORTH);
        machine(Barrage.ARMOIRE.get(), ax + 3, 0, az - 12, Direction.NORTH);
        /* Un lampadaire à chaque coin de la dalle. */
        for (int[] l : new int[][] { { bx - 8, bz + 7 }, { bx + 10, bz + 7 }, { bx - 8, bz - 29 }, { bx + 10, bz - 29 } })
            poser(l[0], 0, l[1], allume(Barrage.LAMPADAIRE.get()));
    }

    /** Branche les tuyaux, met en eau les seuils, vide les batteries et pose les câbles. */
    private void raccorder() {
        // Runs after every block is placed, since each pipe's connections depend on its
        // neighbours.
        for (BlockPos ou : tuyaux) {
            BlockState etat = monde.m_8055_(ou);
            if (etat.m_60734_() instanceof TuyauBlock)
                monde.m_7731_(ou, TuyauBlock.brancher(monde, ou, etat), 3);
        }
        // Crest blocks get their water state only now that the lake beside them has been filled.
        for (BlockPos ou : cretes) {
            BlockState etat = monde.m_8055_(ou);
            if (etat.m_60734_() instanceof DeversoirBlock crete)
                monde.m_7731_(ou, etat.m_61124_(DeversoirBlock.EAU, crete.couleSur(monde, ou, etat)), 3);
        }
        for (BlockPos ou : batteries)
            if (monde.m_7702_(ou) instanceof BatterieBlockEntity batterie) batterie.prendreLaCharge(0);
        // The links go to the level's network last, after every machine and battery they join is
        // in place.
        Reseau reseau = Reseau.de(monde);
        for (Lien lien : cables) reseau.ajouter(monde, lien);
    }
}
