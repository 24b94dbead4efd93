package com.pelvomex.eclairage;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.pelvomex.Atelier;
import com.pelvomex.electricite.PointDeConnexion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Enregistrement de l'éclairage de rue : la {@link LampeDeRueBlock lampe de rue},
 *  les lampadaires et le {@link FeuTricoloreBlock feu tricolore}, avec leurs
 *  blocs-entités et leurs capacités d'énergie et de point de connexion. */
public final class Eclairage {

    /**
     * Light level follows the ALLUMEE property of the state: 15 when lit, 0 otherwise.
     */
    public static final DeferredBlock<LampeDeRueBlock> LAMPE =
            Atelier.BLOCS.registerBlock("lampe_de_rue", LampeDeRueBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                            .m_60978_(1.5f).m_60918_(SoundType.f_56762_).m_60955_()
                            .m_60953_(etat -> etat.m_61143_(LampeDeRueBlock.ALLUMEE) ? 15 : 0));
    public static final DeferredItem<BlockItem> LAMPE_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(LAMPE);

    /** Bois pour lesquels un lampadaire est enregistré. */
    public static final String[] BOIS = {
            "oak", "spruce", "birch", "jungle", "acacia", "dark_oak",
            "mangrove", "cherry", "bamboo", "crimson", "warped"};
    /**
     * LinkedHashMap keeps the order of BOIS, so the creative tab lists the lampadaires in that
     * order.
     */
    public static final Map<String, DeferredBlock<LampadaireBlock>> LAMPADAIRES = new LinkedHashMap<>();
    public static final Map<String, DeferredItem<BlockItem>> LAMPADAIRES_OBJETS = new LinkedHashMap<>();
    static {
        // Les 11 lampadaires (un bloc par bois) : leur luminosité suit
        // l'allumage exactement comme la lampe de rue.
        for (String bois : BOIS) {
            // The light function reads LampeDeRueBlock.ALLUMEE, so every LampadaireBlock state
            // must carry that property or the lookup fails.
            DeferredBlock<LampadaireBlock> bloc = Atelier.BLOCS.registerBlock(
                    "lampadaire_" + bois, LampadaireBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                            .m_60978_(2f).m_60918_(SoundType.f_56736_).m_60955_()
                            .m_60953_(etat -> etat.m_61143_(LampeDeRueBlock.ALLUMEE) ? 15 : 0));
            LAMPADAIRES.put(bois, bloc);
            LAMPADAIRES_OBJETS.put(bois, Atelier.OBJETS.registerSimpleBlockItem(bloc));
        }
    }

    /**
     * The supplier runs later, at registration, so LAMPADAIRES is already filled by the static
     * block above; the block list is the lamp followed by the lampadaires in BOIS order.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LampeDeRueBlockEntity>> LAMPE_BE =
            Atelier.BLOCS_ENTITES.register("lampe_de_rue",
                    () -> BlockEntityType.Builder.m_155273_(LampeDeRueBlockEntity::new,
                                    // Le bloc-entité est partagé par la lampe
                                    // de rue et tous les lampadaires.
                                    Stream.concat(Stream.of(LAMPE), LAMPADAIRES.values().stream())
                                            .map(DeferredHolder::get).toArray(Block[]::new))
                            .m_58966_(null));

    public static final DeferredBlock<FeuTricoloreBlock> FEU =
            Atelier.BLOCS.registerBlock("feu_tricolore", FeuTricoloreBlock::new,
                    proprietesDesFeux());
    public static final DeferredItem<BlockItem> FEU_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(FEU);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FeuBlockEntity>> FEU_BE =
            Atelier.BLOCS_ENTITES.register("feu_tricolore",
                    () -> BlockEntityType.Builder.m_155273_(FeuBlockEntity::new, FEU.get())
                            .m_58966_(null));

    private Eclairage() {
    }

    /**
     * The light value is computed per state: ETAGE 1 or 3 gives 4 unless FEU is ETEINT, every
     * other state gives 0.
     */
    private static BlockBehaviour.Properties proprietesDesFeux() {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                .m_60978_(2f).m_60918_(SoundType.f_56743_).m_60955_()
                // Lumière 4 aux étages 1 et 3 tant que le feu n'est pas éteint.
                .m_60953_(etat -> etat.m_61143_(FeuTricoloreBlock.FEU) != Feu.ETEINT
                        && (etat.m_61143_(FeuTricoloreBlock.ETAGE) == 3
                        || etat.m_61143_(FeuTricoloreBlock.ETAGE) == 1) ? 4 : 0);
    }

    /** Blocs reconnus comme chaussée par {@link #versLaRue}. */
    private static final Set<Block> CHAUSSEE = Set.of(Blocks.f_50497_,
            Blocks.f_50513_, Blocks.f_50505_, Blocks.f_50574_,
            Blocks.f_50291_, Blocks.f_50498_);

    /** Direction horizontale vers la chaussée la plus proche, cherchée
     *  jusqu'à 8 blocs, au niveau du pied ou un bloc plus bas. Nord si
     *  aucune chaussée n'est trouvée. */
    public static Direction versLaRue(Level monde, BlockPos pied) {
        // Distance is tried first, so the nearest roadway wins; at equal distance the first
        // horizontal direction wins, and one block below the foot is checked before foot level.
        for (int k = 1; k <= 8; k++) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 0; dy++) {
                    if (CHAUSSEE.contains(monde.m_8055_(
                            pied.m_5484_(d, k).m_6630_(dy)).m_60734_())) return d;
                }
            }
        }
        // Also returned when no CHAUSSEE block lies within 8 blocks in any horizontal direction.
        return Direction.NORTH;
    }

    /** Pose un poteau de 9 blocs, ses bras et un lampadaire tourné vers la
     *  rue ; renvoie la position du lampadaire. */
    public static BlockPos poteau(Level monde, BlockPos pied, Direction rue) {
        BlockState fut = Blocks.f_50479_.m_49966_();
        // Nine blocks, from the foot (y 0) to y 8 inclusive.
        for (int y = 0; y <= 8; y++) {
            monde.m_7731_(pied.m_6630_(y), fut, 3);
        }
        // Un bras de chaque côté, perpendiculaire à la rue, là où la place
        // est libre.
        Direction travers = rue.m_122427_();
        // k takes only -1 and 1, one arm on each side of the pole at height 8.
        for (int k = -1; k <= 1; k += 2) {
            BlockPos bras = pied.m_6630_(8).m_5484_(travers, k);
            // An arm is placed only where the existing state passes this test; otherwise that side
            // is left untouched.
            if (monde.m_8055_(bras).m_247087_()) {
                monde.m_7731_(bras, Block.m_49931_(fut, monde, bras), 3);
                monde.m_7731_(bras.m_7494_(),
                        Blocks.f_152587_.m_49966_(), 3);
            }
        }
        // The lamp replaces the pole block at height 6 and faces the road.
        BlockPos lampe = pied.m_6630_(6);
        // Always the spruce variant, so "spruce" must stay in BOIS or get() fails here.
        monde.m_7731_(lampe, LAMPADAIRES.get("spruce").get().m_49966_()
                .m_61124_(LampeDeRueBlock.FACING, rue), 3);
        return lampe;
    }

    /** Force le chargement de la classe (et donc l'enregistrement). */
    public static void charger() {
    }

    /** Ajoute les objets d'éclairage à l'onglet créatif. */
    public static void remplir(CreativeModeTab.Output sortie) {
        // The lamp comes first, then the lampadaires in BOIS order, then the traffic light.
        sortie.m_246326_(LAMPE_OBJET.get());
        LAMPADAIRES_OBJETS.values().forEach(o -> sortie.m_246326_(o.get()));
        sortie.m_246326_(FEU_OBJET.get());
    }

    /** Enregistre les capacités d'énergie et de point de connexion de la
     *  lampe et du feu. */
    @SubscribeEvent
    static void brancher(RegisterCapabilitiesEvent evenement) {
        evenement.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                LAMPE_BE.get(),
                (entite, cote) -> entite.courant());
        // The lampadaires share this block-entity type; the connection point is given only when
        // the block is a LampeDeRueBlock, otherwise null.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE,
                LAMPE_BE.get(),
                (entite, rien) -> {
                    var bloc = entite.m_58900_().m_60734_();
                    return bloc instanceof LampeDeRueBlock lampe
                            ? lampe.borne(entite.m_58899_(), entite.m_58900_()) : null;
                });
        // Le courant du feu est stocké dans le bloc-entité de la case
        // désignée par caseDuCourant.
        evenement.registerBlock(
                Capabilities.EnergyStorage.BLOCK,
                (monde, ou, etat, entite, cote) -> {
                    // Null when the cell named by caseDuCourant holds no FeuBlockEntity, so the
                    // light then exposes no energy.
                    var e = monde.m_7702_(FEU.get().caseDuCourant(ou, etat));
                    return e instanceof FeuBlockEntity feu ? feu.courant() : null;
                }, FEU.get());
        evenement.registerBlock(PointDeConnexion.CAPACITE,
                (monde, ou, etat, entite, rien) -> FEU.get().borne(ou, etat),
                FEU.get());
    }
}
