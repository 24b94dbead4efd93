package com.pelvomex.commande;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.morecubic.port1201.Caps;
import com.pelvomex.barrage.Demonstration;
import com.pelvomex.eclairage.Eclairage;
import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.PointDeConnexion;
import com.pelvomex.electricite.Reseau;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Commandes de l'atelier :
 *
 *   /atelier reseau                 : les cables de la dimension pres de
 *                                     vous, et le role de chaque bout
 *   /atelier cable de X Y Z a X Y Z : cable gaine entre deux accroches
 *   /atelier lampes R               : les lanternes posees sur un poteau
 *                                     dans le rayon R deviennent des
 *                                     poteaux a lampe de rue
 *   /atelier barrages               : le chantier de demonstration des
 *                                     barrages
 *   /atelier barrage T              : un barrage de taille T (0 a 2) ici
 */
public final class CommandesAtelier {

    /** Distance (blocs) jusqu'a laquelle un cable est liste. */
    private static final int PORTEE = 64;

    private CommandesAtelier() {}

    @SubscribeEvent
    public static void enregistrer(RegisterCommandsEvent evenement) {
        // reserve aux operateurs
        evenement.getDispatcher().register(Commands.m_82127_("atelier")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reseau")
                        .executes(c -> dire(c.getSource())))
                .then(Commands.m_82127_("cable")
                        .then(Commands.m_82129_("de", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("a", BlockPosArgument.m_118239_())
                                .executes(c -> cable(c.getSource(),
                                        BlockPosArgument.m_118242_(c, "de"),
                                        BlockPosArgument.m_118242_(c, "a"))))))
                .then(Commands.m_82127_("lampes")
                        .then(Commands.m_82129_("rayon", IntegerArgumentType.integer(1, 256))
                        .executes(c -> lampes(c.getSource(),
                                IntegerArgumentType.getInteger(c, "rayon")))))
                .then(Commands.m_82127_("barrages")
                        .executes(c -> barrages(c.getSource())))
                .then(Commands.m_82127_("barrage")
                        .then(Commands.m_82129_("taille", IntegerArgumentType.integer(0, 2))
                        .executes(c -> barrage(c.getSource(),
                                IntegerArgumentType.getInteger(c, "taille"))))));
    }

    /** Le chantier des barrages, construit a la position de la source. */
    private static int barrages(CommandSourceStack source) {
        BlockPos ici = BlockPos.m_274446_(source.m_81371_());
        source.m_288197_(() -> Component.m_237113_(
                "Chantier des barrages, quelques secondes..."), false);
        // Each line returned by the build is echoed to the source in order.
        for (String ligne : Demonstration.construire(source.m_81372_(), ici)) {
            source.m_288197_(() -> Component.m_237113_(ligne), false);
        }
        return 1;
    }

    private static int barrage(CommandSourceStack source, int taille) {
        BlockPos ici = BlockPos.m_274446_(source.m_81371_());
        boolean bati = Demonstration.dansLeMonde(source.m_81372_(), ici, taille);
        if (bati) {
            source.m_288197_(() -> Component.m_237113_(
                    "Barrage bati en " + ici.m_123344_()), false);
        } else {
            source.m_81352_(Component.m_237113_(
                    "Lieu refuse : trop d'eau, trop de relief, ou vallee"
                            + " pas chargee (voir le journal)."));
        }
        // The return value is the success count: 0 when the site is refused.
        return bati ? 1 : 0;
    }

    private static int lampes(CommandSourceStack source, int rayon) {
        ServerLevel monde = source.m_81372_();
        BlockPos ici = BlockPos.m_274446_(source.m_81371_());
        List<BlockPos> lanternes = new ArrayList<>();
        // colonnes chargees seulement, et 48 blocs au-dessus et en dessous de soi
        int bas = Math.max(monde.m_141937_() + 1, ici.m_123342_() - 48);
        int haut = Math.min(monde.m_151558_() - 1, ici.m_123342_() + 48);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = ici.m_123341_() - rayon; x <= ici.m_123341_() + rayon; x++) {
            for (int z = ici.m_123343_() - rayon; z <= ici.m_123343_() + rayon; z++) {
                // Unloaded columns are skipped from the source's own height, so reading a column
                // never loads it.
                if (!monde.m_46805_(p.m_122178_(x, ici.m_123342_(), z))) continue;
                for (int y = bas; y <= haut; y++) {
                    BlockState etat = monde.m_8055_(p.m_122178_(x, y, z));
                    // lanternes posees (pas suspendues), sur un poteau
                    if (!etat.m_60713_(Blocks.f_50681_)
                            || etat.m_61143_(LanternBlock.f_153459_)) continue;
                    if (!poteau(monde.m_8055_(p.m_7495_()))) continue;
                    // The mutable position is reused, so an immutable copy must be stored.
                    lanternes.add(p.m_7949_());
                }
            }
        }
        // Positions are gathered first and changed afterwards, so removing blocks never affects
        // the scan still running.
        for (BlockPos lanterne : lanternes) {
            BlockPos pied = lanterne.m_7495_();
            // on descend jusqu'au pied du poteau, puis on retire poteau et lanterne
            while (poteau(monde.m_8055_(pied.m_7495_()))) pied = pied.m_7495_();
            for (BlockPos q = pied; q.m_123342_() <= lanterne.m_123342_(); q = q.m_7494_()) {
                // Flag 3 updates neighbours and sends the change to clients.
                monde.m_7731_(q, Blocks.f_50016_.m_49966_(), 3);
            }
            Eclairage.poteau(monde, pied, Eclairage.versLaRue(monde, pied.m_7495_()));
        }
        int fait = lanternes.size();
        source.m_288197_(() -> Component.m_237113_(
                fait + " reverbere(s) change(s) en poteau(x) a lampe de rue"), true);
        return fait;
    }

    /** Ce qui peut servir de poteau sous une lanterne. */
    private static boolean poteau(BlockState etat) {
        // Fences, walls and one extra block count as a post; anything else under a lantern is
        // ignored.
        return etat.m_204336_(BlockTags.f_13032_) || etat.m_204336_(BlockTags.f_13039_)
                || etat.m_60713_(Blocks.f_50183_);
    }

    private static int cable(CommandSourceStack source, BlockPos de, BlockPos a) {
        ServerLevel monde = source.m_81372_();
        // The cable made by this command is always sheathed.
        Lien lien = new Lien(accroche(monde, de), accroche(monde, a), true);
        // ajouter returning false means the two ends were already joined, reported as "deja
        // relies".
        boolean pose = Reseau.de(monde).ajouter(monde, lien);
        source.m_288197_(() -> Component.m_237113_(pose ? "cable tendu" : "deja relies"), false);
        return pose ? 1 : 0;
    }

    /**
     * Le point d'accroche expose par le bloc, ou a defaut le centre du bloc.
     */
    private static Bout accroche(ServerLevel monde, BlockPos ou) {
        // A block without the connection point gets a cable end at its own centre.
        Vec3 borne = Caps.get(monde, PointDeConnexion.CAPACITE, ou, null);
        return Bout.de(ou, borne != null ? borne : Vec3.m_82512_(ou));
    }

    /**
     * Liste les cables de la dimension proches de la source, gaine ou nu,
     * avec le role et l'energie de chaque bout.
     */
    private static int dire(CommandSourceStack source) {
        ServerLevel monde = source.m_81372_();
        BlockPos ici = BlockPos.m_274446_(source.m_81371_());
        Reseau reseau = Reseau.de(monde);
        List<Lien> liens = reseau.liens();
        List<String> lignes = new ArrayList<>();
        lignes.add(liens.size() + " cable(s) dans cette dimension");
        for (Lien lien : liens) {
            // seulement les cables dont un bout est a portee
            if (lien.a().ou().m_123331_(ici) > PORTEE * PORTEE
                    && lien.b().ou().m_123331_(ici) > PORTEE * PORTEE) continue;
            lignes.add((lien.gaine() ? "gaine  " : "nu     ")
                    + bout(monde, lien.a().ou()) + "  <->  " + bout(monde, lien.b().ou()));
        }
        // Only the header line means no cable was close; the text repeats the 64 of PORTEE.
        if (lignes.size() == 1) lignes.add("aucun cable a moins de 64 blocs d'ici");
        for (String ligne : lignes) {
            source.m_288197_(() -> Component.m_237113_(ligne), false);
        }
        return 1;
    }

    /** Nom, position, role et energie d'un bout de cable. */
    private static String bout(ServerLevel monde, BlockPos ou) {
        String nom = monde.m_8055_(ou).m_60734_().m_49954_().getString();
        IEnergyStorage stockage = Reseau.stockage(monde, ou);
        if (stockage == null) return nom + " " + ou.m_123344_() + " [RIEN A BRANCHER]";
        // The role comes from what the storage allows: both ways is a battery, only extracting a
        // source, only receiving a machine.
        String role = stockage.canExtract() && stockage.canReceive() ? "batterie"
                : stockage.canExtract() ? "source"
                : stockage.canReceive() ? "machine" : "inerte";
        return nom + " " + ou.m_123344_() + " [" + role + " "
                + stockage.getEnergyStored() + "/" + stockage.getMaxEnergyStored() + " FE]";
    }
}
