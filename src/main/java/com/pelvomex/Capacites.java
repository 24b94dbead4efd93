/*
 * Registers the capabilities of the workshop's block entities: item handlers, energy storage,
 * fluid handlers, and the connection-point capability, whose value is the world position where a
 * cable hooks on. Each machine type gets small lambdas that forward to its own accessors. Shell
 * blocks of a multiblock forward to the machine returned by part.machine, trying types in a fixed
 * order. borne converts a machine's local terminals to world coordinates and keeps the one nearest
 * a target block. inscrire bundles the four registrations for any type implementing Branchements,
 * and brancher performs every registration when the registration event fires.
 */
package com.pelvomex;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.pelvomex.barrage.Barrage;
import com.pelvomex.barrage.DeversoirBlockEntity;
import com.pelvomex.barrage.MachineDeBarrageBlockEntity;
import com.pelvomex.block.BatterieCreativeBlock;
import com.pelvomex.block.BatterieRedstoneBlock;
import com.pelvomex.block.Branchements;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.block.entity.BatterieBlockEntity;
import com.pelvomex.block.entity.CompresseurBlockEntity;
import com.pelvomex.block.entity.CuveBlockEntity;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.block.entity.ForgeBlockEntity;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.block.entity.GenerateurBlockEntity;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.block.entity.PonceuseBlockEntity;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.carburant.Carburants;
import com.pelvomex.electricite.PointDeConnexion;
import com.pelvomex.foudre.Foudre;
import com.pelvomex.geothermie.Geothermie;
import com.pelvomex.manege.Manege;
import com.pelvomex.manege.ManegeBlockEntity;
import com.pelvomex.tapis.Tapis;
import com.pelvomex.vapeur.Vapeur;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

/**
 * Les capabilités Forge exposées par les machines de l'atelier.
 */
public final class Capacites {

    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private Capacites() {}

    /** La borne de la machine, en coordonnées du monde, la plus proche du bloc visé ;
     * null si la machine n'en a pas. */
    private static @Nullable Vec3 borne(BlockEntity machine, BlockPos vise) {
        // The terminal table comes from the first instanceof branch that matches, so a named
        // machine that also implemented Branchements would use its fixed table, not bornes().
        Vec3[] bornes;
        if (machine instanceof GenerateurBlockEntity) {
            bornes = PointDeConnexion.GENERATEUR;
        } else if (machine instanceof LaminoirBlockEntity) {
            bornes = PointDeConnexion.LAMINOIR;
        } else if (machine instanceof FraiseuseBlockEntity) {
            bornes = PointDeConnexion.FRAISEUSE;
        } else if (machine instanceof BatterieBlockEntity batterie
                && batterie.m_58900_().m_60734_() instanceof BatterieRedstoneBlock) {
            bornes = PointDeConnexion.BATTERIE_REDSTONE;
        } else if (machine instanceof PonceuseBlockEntity) {
            bornes = PointDeConnexion.PONCEUSE;
        } else if (machine instanceof PresseAMoulesBlockEntity) {
            bornes = PointDeConnexion.PRESSE_A_MOULES;
        } else if (machine instanceof MontePneuBlockEntity) {
            bornes = PointDeConnexion.MONTE_PNEU;
        } else if (machine instanceof EquilibreuseBlockEntity) {
            bornes = PointDeConnexion.EQUILIBREUSE;
        } else if (machine instanceof ForgeBlockEntity) {
            bornes = PointDeConnexion.FORGE;
        } else if (machine instanceof Fraiseuse5AxesBlockEntity) {
            bornes = PointDeConnexion.FRAISEUSE5;
        } else if (machine instanceof ManegeBlockEntity) {
            bornes = Manege.BORNE;
        } else if (machine instanceof Branchements branchee && branchee.bornes().length > 0) {
            bornes = branchee.bornes();
        } else {
            return null;
        }

        // Garde la borne la plus proche du centre du bloc visé.
        Vec3 centre = Vec3.m_82512_(vise);
        // meilleure starts null and ecart at Double.MAX_VALUE, so the first terminal with a
        // smaller distance replaces them.
        Vec3 meilleure = null;
        double ecart = Double.MAX_VALUE;
        for (Vec3 b : bornes) {
            // Each terminal is stored as local offsets and is turned into world coordinates from
            // the machine's position and block state before it is compared.
            Vec3 monde = GenerateurBlock.versMonde(machine.m_58899_(),
                    machine.m_58900_(), b.f_82479_, b.f_82480_, b.f_82481_);
            double d = monde.m_82557_(centre);
            // The test is strict, so when two terminals are equally far the earlier one in the
            // array is kept: with distances 4, 4 and 9, the first entry is returned.
            if (d < ecart) {
                ecart = d;
                meilleure = monde;
            }
        }
        return meilleure;
    }

    /**
     * Forge calls this subscriber with the registration event; every provider below is set up in
     * this one pass.
     */
    @SubscribeEvent
    static void brancher(RegisterCapabilitiesEvent evenement) {
        // The side is passed through so the laminoir can hand out a different item handler per
        // face.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.LAMINOIR_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        // Energy ignores the side: every face reaches the same storage.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.LAMINOIR_BE.get(),
                (entite, cote) -> entite.courant());

        // The compressor is given energy only here; it has no connection point and no item handler
        // of its own.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.COMPRESSEUR_BE.get(),
                (entite, cote) -> entite.courant());

        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.FRAISEUSE_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.FRAISEUSE_BE.get(),
                (entite, cote) -> entite.courant());

        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.PONCEUSE_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.PONCEUSE_BE.get(),
                (entite, cote) -> entite.courant());

        // Où un câble peut venir s'accrocher.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.PONCEUSE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.PRESSE_A_MOULES_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.PRESSE_A_MOULES_BE.get(),
                (entite, cote) -> entite.courant());

        // For a machine queried directly, the target is its own block, so the terminal nearest
        // that block's centre is returned and the side argument is ignored.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.PRESSE_A_MOULES_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.MONTE_PNEU_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.MONTE_PNEU_BE.get(),
                (entite, cote) -> entite.courant());

        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.MONTE_PNEU_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.EQUILIBREUSE_BE.get(),
                (entite, cote) -> entite.tuyau(cote));

        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.EQUILIBREUSE_BE.get(),
                (entite, cote) -> entite.courant());

        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.EQUILIBREUSE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        // Le générateur : courant en sortie, combustible et eau en entrée.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.GENERATEUR_BE.get(),
                (entite, cote) -> entite.sortie());

        // Fuel and water are offered on every face, since neither lambda looks at the side.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.GENERATEUR_BE.get(),
                (entite, cote) -> entite.combustible());

        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Atelier.GENERATEUR_BE.get(),
                (entite, cote) -> entite.entreeEau());

        // The generator hits the GenerateurBlockEntity branch of borne, so its terminals come from
        // PointDeConnexion.GENERATEUR.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.GENERATEUR_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        // Connection points for the laminoir and fraiseuse, which also appear in borne's chain
        // with their own tables.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.LAMINOIR_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.FRAISEUSE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        // The forge and the five-axis mill each resolve to their own fixed table in borne.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.FORGE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.FRAISEUSE5_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        // La 5-axes parle comme les autres machines : objets et courant.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.FRAISEUSE5_BE.get(),
                (entite, cote) -> entite.tuyau(cote));
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.FRAISEUSE5_BE.get(),
                (entite, cote) -> entite.courant());

        // La forge : la sortie par le bas, l'entrée et le charbon par les autres faces.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.FORGE_BE.get(),
                (entite, cote) -> tuyauDeForge(entite, cote));
        // The forge's energy, unlike its items, does not depend on the side.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.FORGE_BE.get(),
                (entite, cote) -> entite.courant());

        // The tank exposes the same fluid handler on every side.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Atelier.CUVE_BE.get(),
                (entite, cote) -> entite.cuve());
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Atelier.FORGE_BE.get(),
                (entite, cote) -> entite.entreeLiquides());

        // Le multibloc : une coquille prend la borne de la machine à son ancrage.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.COQUILLE_BE.get(),
                (part, rien) -> {
                    // Without a level there is nothing to look the anchor up in, so no borne is
                    // given.
                    if (part.m_58904_() == null) return null;
                    // The shell asks the machine stored at its anchor position, but passes its own
                    // position as the target, so each shell block gets the terminal nearest to
                    // itself; two shells of one machine can get different terminals.
                    BlockEntity machine = part.m_58904_().m_7702_(part.ancrage());
                    // A missing block entity at the anchor, or a machine type that borne knows no
                    // terminals for, both give null.
                    return machine == null ? null : borne(machine, part.m_58899_());
                });

        // The battery's energy is its reserve, whatever the side.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.BATTERIE_BE.get(),
                (entite, cote) -> entite.reserve());
        // Through borne, only the redstone battery variant yields a terminal by the fixed table;
        // other variants continue down the chain.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Atelier.BATTERIE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));

        // La batterie créative fournit un courant sans fond.
        evenement.registerBlock(Capabilities.EnergyStorage.BLOCK,
                (monde, ou, etat, entite, cote) -> BatterieCreativeBlock.SANS_FOND,
                Atelier.BATTERIE_CREATIVE.get());

        // La coquille relaie objets, courant et fluides à la machine qu'elle renferme.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Atelier.COQUILLE_BE.get(),
                (part, cote) -> {
                    // Lookups are tried in turn and the first non-null machine answers;
                    // Branchements comes first, so a machine implementing it answers through
                    // objets even if a later named type would also match.
                    Branchements branchee = part.machine(Branchements.class);
                    if (branchee != null) return branchee.objets(cote);

                    LaminoirBlockEntity laminoir = part.machine(LaminoirBlockEntity.class);
                    if (laminoir != null) return laminoir.tuyau(cote);
                    ForgeBlockEntity forge = part.machine(ForgeBlockEntity.class);
                    // Through a shell the forge keeps the same face split as when queried
                    // directly.
                    if (forge != null) return tuyauDeForge(forge, cote);
                    FraiseuseBlockEntity fraiseuse = part.machine(FraiseuseBlockEntity.class);
                    if (fraiseuse != null) return fraiseuse.tuyau(cote);
                    Fraiseuse5AxesBlockEntity fraiseuse5 = part.machine(Fraiseuse5AxesBlockEntity.class);
                    if (fraiseuse5 != null) return fraiseuse5.tuyau(cote);
                    MontePneuBlockEntity montePneu = part.machine(MontePneuBlockEntity.class);
                    if (montePneu != null) return montePneu.tuyau(cote);
                    EquilibreuseBlockEntity equilibreuse = part.machine(EquilibreuseBlockEntity.class);
                    if (equilibreuse != null) return equilibreuse.tuyau(cote);
                    // The generator returns its fuel inventory regardless of side.
                    GenerateurBlockEntity generateur = part.machine(GenerateurBlockEntity.class);
                    if (generateur != null) return generateur.combustible();
                    // Machines not listed here, such as the ponceuse or the compressor, give no
                    // item handler through a shell.
                    return null;
                });
        // The energy list covers more types than the item list: compressor, dam machine and manège
        // are reachable here only.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Atelier.COQUILLE_BE.get(),
                (part, cote) -> {
                    Branchements branchee = part.machine(Branchements.class);
                    if (branchee != null) return branchee.courant(cote);
                    LaminoirBlockEntity laminoir = part.machine(LaminoirBlockEntity.class);
                    if (laminoir != null) return laminoir.courant();
                    CompresseurBlockEntity compresseur = part.machine(CompresseurBlockEntity.class);
                    if (compresseur != null) return compresseur.courant();
                    ForgeBlockEntity forge = part.machine(ForgeBlockEntity.class);
                    if (forge != null) return forge.courant();
                    FraiseuseBlockEntity fraiseuse = part.machine(FraiseuseBlockEntity.class);
                    if (fraiseuse != null) return fraiseuse.courant();
                    Fraiseuse5AxesBlockEntity fraiseuse5 = part.machine(Fraiseuse5AxesBlockEntity.class);
                    if (fraiseuse5 != null) return fraiseuse5.courant();
                    MachineDeBarrageBlockEntity barrage = part.machine(MachineDeBarrageBlockEntity.class);
                    if (barrage != null) return barrage.courant();
                    MontePneuBlockEntity montePneu = part.machine(MontePneuBlockEntity.class);
                    if (montePneu != null) return montePneu.courant();
                    EquilibreuseBlockEntity equilibreuse = part.machine(EquilibreuseBlockEntity.class);
                    if (equilibreuse != null) return equilibreuse.courant();
                    ManegeBlockEntity manege = part.machine(ManegeBlockEntity.class);
                    if (manege != null) return manege.courant();
                    GenerateurBlockEntity generateur = part.machine(GenerateurBlockEntity.class);
                    // Through a shell the generator offers its output storage, as when it is
                    // queried directly.
                    if (generateur != null) return generateur.sortie();
                    return null;
                });
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Atelier.COQUILLE_BE.get(),
                (part, cote) -> {
                    Branchements branchee = part.machine(Branchements.class);
                    // Branchements receives the shell's own position, so the machine can tell
                    // which part of its body is being asked.
                    if (branchee != null) return branchee.fluides(part.m_58899_(), cote);
                    ForgeBlockEntity forge = part.machine(ForgeBlockEntity.class);
                    if (forge != null) return forge.entreeLiquides();
                    MachineDeBarrageBlockEntity barrage = part.machine(MachineDeBarrageBlockEntity.class);
                    // The dam machine's water handler depends on the side, both directly and
                    // through a shell.
                    if (barrage != null) return barrage.eau(cote);
                    GenerateurBlockEntity generateur = part.machine(GenerateurBlockEntity.class);
                    if (generateur != null) return generateur.entreeEau();
                    return null;
                });

        // Les pièces du barrage : l'eau et le courant.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Barrage.MACHINE_BE.get(),
                (entite, cote) -> entite.eau(cote));
        // The dam machine gives energy regardless of side; the spillway below gets only a fluid
        // handler.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Barrage.MACHINE_BE.get(),
                (entite, cote) -> entite.courant());
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Barrage.DEVERSOIR_BE.get(),
                (entite, cote) -> entite.eau(cote));

        // Les machines qui implémentent Branchements.
        inscrire(evenement, Tapis.TAPIS_BE.get());
        // Each type listed gets energy, fluids, items and a connection point from inscrire.
        inscrire(evenement, Vapeur.PETIT_GENERATEUR_BE.get());
        inscrire(evenement, Geothermie.GENERATEUR_BE.get());
        inscrire(evenement, Carburants.GROUPE_BE.get());
        inscrire(evenement, Tapis.MONSTRE_BE.get());
        inscrire(evenement, Foudre.CONDENSATEUR_BE.get());

        // Le manège : courant et borne.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Manege.MANEGE_BE.get(),
                (entite, cote) -> entite.courant());
        // The manège reaches the ManegeBlockEntity branch of borne, which uses Manege.BORNE.
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, Manege.MANEGE_BE.get(),
                (entite, rien) -> borne(entite, entite.m_58899_()));
    }

    /** Inscrit le courant, les fluides, les objets et la borne d'un type de machine à branchements. */
    public static <T extends BlockEntity & Branchements> void inscrire(RegisterCapabilitiesEvent evenement,
                                                                       BlockEntityType<T> genre) {
        // The intersection bound lets the lambdas call both BlockEntity methods such as m_58899_
        // and Branchements methods; calls only take effect while the registration event is being
        // handled.
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, genre,
                (entite, cote) -> entite.courant(cote));
        // Directly the machine's own position is passed to fluides, whereas a shell passes its
        // position, so the two paths differ only by that argument.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, genre,
                (entite, cote) -> entite.fluides(entite.m_58899_(), cote));
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, genre,
                (entite, cote) -> entite.objets(cote));
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE, genre,
                (entite, rien) -> borne(entite, entite.m_58899_()));
    }

    /**
     * A query on the bottom face sees only the output; a null side gets input, fuel and output
     * combined; any other face gets input and fuel, so the output is never offered on those faces.
     * A new wrapper is built for each non-bottom query.
     */
    private static IItemHandler tuyauDeForge(ForgeBlockEntity forge, @Nullable Direction cote) {
        if (cote == Direction.DOWN) return forge.sortie();
        if (cote == null) return new CombinedInvWrapper(forge.entree(), forge.charbon(), forge.sortie());
        return new CombinedInvWrapper(forge.entree(), forge.charbon());
    }
}
