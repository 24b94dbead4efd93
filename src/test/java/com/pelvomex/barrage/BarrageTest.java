package com.pelvomex.barrage;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.plomberie.Plomberie;

import java.util.Set;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** Le barrage : ses machines, son déversoir et ses pupitres (§D). */
class BarrageTest {

    /**
     * Laid out along z: lake water at -1, intake at 0, turbine at 5, outlet at 9. Pipes at 2 and 8
     * join the machines.
     */
    private static final BlockPos PRISE = new BlockPos(0, 1, 0), TURBINE = new BlockPos(0, 1, 5),
            SORTIE = new BlockPos(0, 1, 9), EAU_DU_LAC = new BlockPos(0, 1, -1);

    /** Prise (face au nord, l'eau devant), tuyau, turbine (face au sud), tuyau, sortie d'eau. */
    private static Exemple centrale() {
        Exemple ex = ouvrir();
        bloc(ex, EAU_DU_LAC, Blocks.f_49990_);
        // The direction passed is opposite the facing noted above: the intake placed with SOUTH
        // faces north.
        poser(ex, Barrage.PRISE_D_EAU.get(), PRISE, Direction.SOUTH);
        poser(ex, Barrage.TURBINE.get(), TURBINE, Direction.NORTH);
        poser(ex, Barrage.SORTIE_D_EAU.get(), SORTIE, Direction.NORTH);
        poser(ex, Plomberie.TUYAU.get(), new BlockPos(0, 1, 2), Direction.NORTH);
        poser(ex, Plomberie.TUYAU.get(), new BlockPos(0, 1, 8), Direction.NORTH);
        return ex;
    }

    @Test // 45
    void machinesDuBarrage() {
        Exemple ex = centrale();
        // 60 ticks let the water reach the turbine and the outlet.
        ex.tick(60);
        assertTrue(valeur(ex, PRISE, PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(valeur(ex, TURBINE, PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(valeur(ex, SORTIE, PieceDeBarrageBlock.EN_MARCHE));
        IEnergyStorage turbine = courant(ex, TURBINE);
        int produit = turbine.getEnergyStored();
        // At least 40 running ticks of 160 FE (6400 FE), and always a whole number of ticks'
        // worth.
        assertTrue(produit >= 160 * 40 && produit % 160 == 0, "160 FE par tick de marche : " + produit);
        // La retombée de la sortie : de l'eau source quatre blocs devant elle.
        assertTrue(ex.monde().m_6425_(SORTIE.m_5484_(Direction.SOUTH, 4)).m_76170_());

        poser(ex, Barrage.TRANSFORMATEUR.get(), new BlockPos(6, 1, 0), Direction.NORTH);
        IEnergyStorage transfo = courant(ex, new BlockPos(6, 1, 0));
        // The turbine accepts no energy from outside.
        assertEquals(0, turbine.receiveEnergy(1000, false));
        // The transformer takes the full 5000 drawn from the turbine.
        assertEquals(5000, transfo.receiveEnergy(turbine.extractEnergy(5000, false), false));
        ex.tick(1);
        assertTrue(valeur(ex, new BlockPos(6, 1, 0), PieceDeBarrageBlock.EN_MARCHE));
        // Asking 8000 returns only the 5000 stored.
        assertEquals(5000, transfo.extractEnergy(8000, false));
    }

    @Test // 45 : l'eau coupée en marche, la turbine tourne encore sur son inertie puis s'arrête, la retombée est rendue
    void eauCoupeeEnMarche() {
        Exemple ex = centrale();
        ex.tick(60);
        // The water in front of the intake is removed while everything runs.
        ex.monde().m_7731_(EAU_DU_LAC, Blocks.f_50016_.m_49966_(), 3);
        ex.tick(25);
        // 25 ticks after the cut, the turbine still runs on inertia.
        assertTrue(valeur(ex, TURBINE, PieceDeBarrageBlock.EN_MARCHE));
        int energie = courant(ex, TURBINE).getEnergyStored();
        ex.tick(80);
        assertFalse(valeur(ex, PRISE, PieceDeBarrageBlock.EN_MARCHE));
        assertFalse(valeur(ex, TURBINE, PieceDeBarrageBlock.EN_MARCHE));
        assertFalse(valeur(ex, SORTIE, PieceDeBarrageBlock.EN_MARCHE));
        int arretee = courant(ex, TURBINE).getEnergyStored();
        // Energy kept rising while it coasted.
        assertTrue(arretee > energie);
        ex.tick(20);
        // Once stopped, it produces nothing more.
        assertEquals(arretee, courant(ex, TURBINE).getEnergyStored());
        // The fall from the outlet is removed again, from 3 to 6 blocks south.
        for (int d = 3; d <= 6; d++) assertTrue(ex.monde().m_6425_(SORTIE.m_5484_(Direction.SOUTH, d)).m_76178_());
    }

    @Test // 45 : l'eau n'entre et ne sort que par les bonnes faces
    void facesDesMachines() {
        Exemple ex = ouvrir();
        poser(ex, Barrage.PRISE_D_EAU.get(), PRISE, Direction.SOUTH);
        poser(ex, Barrage.TURBINE.get(), TURBINE, Direction.NORTH);
        FluidStack seau = new FluidStack(Fluids.f_76193_, 1000);
        // Both points sit just outside the machines' rear faces; the turbine reaches two blocks
        // out from its centre.
        BlockPos dosDeLaPrise = PRISE.m_7918_(0, 0, 1), dosDeLaTurbine = TURBINE.m_7918_(0, 0, -2);
        // Sans eau devant, la prise ne donne rien ; elle ne prend jamais.
        assertTrue(fluide(ex, dosDeLaPrise, Direction.SOUTH).drain(250, FluidAction.SIMULATE).isEmpty());
        assertEquals(0, fluide(ex, dosDeLaPrise, Direction.SOUTH).fill(seau, FluidAction.EXECUTE));
        assertNull(fluide(ex, PRISE, Direction.EAST));
        // La turbine se remplit par le dos, pas par l'avant ni les flancs, et ne se vide pas par le dos.
        assertEquals(1000, fluide(ex, dosDeLaTurbine, Direction.NORTH).fill(seau, FluidAction.EXECUTE));
        assertTrue(fluide(ex, dosDeLaTurbine, Direction.NORTH).drain(1000, FluidAction.EXECUTE).isEmpty());
        assertEquals(0, fluide(ex, TURBINE.m_7918_(0, 0, 2), Direction.SOUTH).fill(seau, FluidAction.EXECUTE));
        assertNull(fluide(ex, TURBINE.m_7918_(2, 0, 0), Direction.EAST));
        // 1000 mB already went in, and 3000 more fit, so the turbine holds 4000 mB.
        assertEquals(3000, fluide(ex, dosDeLaTurbine, Direction.NORTH).fill(new FluidStack(Fluids.f_76193_, 9000), FluidAction.EXECUTE));
        // L'avant rend l'eau d'aval, au plus 1000 mB.
        ex.tick(40);
        // A drain of 5000 gives back at most 1000.
        assertEquals(1000, fluide(ex, TURBINE.m_7918_(0, 0, 2), Direction.SOUTH).drain(5000, FluidAction.EXECUTE).getAmount());
    }

    @Test // 45 : casser la sortie en marche rend l'eau tombée ; casser l'ancre de la turbine retire ses coquilles
    void casserLesMachines() {
        Exemple ex = centrale();
        ex.tick(60);
        BlockPos chute = SORTIE.m_5484_(Direction.SOUTH, 4);
        assertTrue(ex.monde().m_6425_(chute).m_76170_());
        // Breaking the running outlet removes the water it had dropped.
        ex.monde().m_7740_(SORTIE, true, ex.joueur(), 512);
        assertTrue(ex.monde().m_6425_(chute).m_76178_());
        ex.monde().m_7740_(TURBINE, true, ex.joueur(), 512);
        // Shells two blocks out from the anchor in each direction go with it.
        assertTrue(etat(ex, TURBINE.m_7918_(2, 4, 2)).m_60795_());
        assertTrue(etat(ex, TURBINE.m_7918_(-2, 0, -2)).m_60795_());
    }

    /** Le canal : crête (le lac derrière elle), deux coursiers, un saut, puis un coursier encore. */
    private static final BlockPos[] CANAL = { new BlockPos(0, 5, 0), new BlockPos(0, 4, -1), new BlockPos(0, 3, -2),
            new BlockPos(0, 2, -3), new BlockPos(0, 1, -4) };

    @Test // 46
    void deversoir() {
        Exemple ex = ouvrir();
        // Stone wall behind the crest, up to y = 4; the lake water goes at y = 5 on top of it.
        for (int y = 1; y <= 4; y++) bloc(ex, new BlockPos(0, y, 1), Blocks.f_50069_);
        // A stone column under each piece, up to the block below it.
        for (BlockPos ou : CANAL) for (int y = 1; y < ou.m_123342_(); y++) bloc(ex, new BlockPos(0, y, ou.m_123343_()), Blocks.f_50069_);
        poser(ex, Barrage.DEVERSOIR_CRETE.get(), CANAL[0], Direction.SOUTH);
        poser(ex, Barrage.DEVERSOIR_COURSIER.get(), CANAL[1], Direction.SOUTH);
        poser(ex, Barrage.DEVERSOIR_COURSIER.get(), CANAL[2], Direction.SOUTH);
        poser(ex, Barrage.DEVERSOIR_SAUT.get(), CANAL[3], Direction.SOUTH);
        poser(ex, Barrage.DEVERSOIR_COURSIER.get(), CANAL[4], Direction.SOUTH);
        // Placed with SOUTH, the crest faces north.
        assertEquals(Direction.NORTH, valeur(ex, CANAL[0], DeversoirBlock.FACING));
        for (BlockPos ou : CANAL) assertFalse(valeur(ex, ou, DeversoirBlock.EAU));

        bloc(ex, new BlockPos(0, 5, 1), Blocks.f_49990_);
        ex.tick(20);
        // The crest, both chutes and the drop carry water; the chute after the drop stays dry.
        for (int i = 0; i < 4; i++) assertTrue(valeur(ex, CANAL[i], DeversoirBlock.EAU), "pièce " + i);
        assertFalse(valeur(ex, CANAL[4], DeversoirBlock.EAU), "le saut ne passe pas son eau");
        // Le saut jette l'eau trois blocs plus loin, au sol.
        BlockPos retombee = new BlockPos(0, 1, -6);
        assertTrue(ex.monde().m_6425_(retombee).m_76170_());

        bloc(ex, new BlockPos(0, 5, 1), Blocks.f_50016_);
        // Without the lake, every piece dries within 10 ticks and the landing water is removed.
        ex.tick(10);
        for (BlockPos ou : CANAL) assertFalse(valeur(ex, ou, DeversoirBlock.EAU));
        assertTrue(ex.monde().m_6425_(retombee).m_76178_());

        // Une pièce mouillée cassée au milieu du canal assèche l'aval.
        bloc(ex, new BlockPos(0, 5, 1), Blocks.f_49990_);
        ex.tick(20);
        // Breaking chute 1 leaves the crest wet and dries everything downstream.
        ex.monde().m_7740_(CANAL[1], false, ex.joueur(), 512);
        ex.tick(10);
        assertTrue(valeur(ex, CANAL[0], DeversoirBlock.EAU));
        assertFalse(valeur(ex, CANAL[2], DeversoirBlock.EAU));
        assertFalse(valeur(ex, CANAL[3], DeversoirBlock.EAU));
    }

    @Test // 46 : la sortie du déversoir jette plus loin sous une plus forte charge d'amont, et rend l'eau quand elle tarit
    void jetDeLaSortie() {
        Exemple ex = ouvrir();
        BlockPos sortie = new BlockPos(0, 1, 0);
        poser(ex, Barrage.DEVERSOIR_SORTIE.get(), sortie, Direction.SOUTH);
        // Nothing is exposed on its north face.
        assertNull(fluide(ex, sortie, Direction.NORTH));
        // The south face takes at most 4000 of the 5000 offered.
        assertEquals(4000, fluide(ex, sortie, Direction.SOUTH).fill(new FluidStack(Fluids.f_76193_, 5000), FluidAction.EXECUTE));
        ex.tick(10);
        assertTrue(valeur(ex, sortie, DeversoirBlock.JET));
        // With no head of water behind, the jet lands 5 blocks out.
        assertTrue(ex.monde().m_6425_(sortie.m_5484_(Direction.NORTH, 5)).m_76170_());

        // A 24-block column of water behind the outlet raises the head: the jet reaches 16 blocks
        // and the water at 5 is cleared.
        for (int y = 1; y <= 24; y++) bloc(ex, new BlockPos(0, y, 1), Blocks.f_49990_);
        ex.tick(45);
        assertTrue(ex.monde().m_6425_(sortie.m_5484_(Direction.NORTH, 16)).m_76170_());
        assertTrue(ex.monde().m_6425_(sortie.m_5484_(Direction.NORTH, 5)).m_76178_());

        // The 4000 mB run out; the jet stops and its landing water is removed.
        ex.tick(80);
        assertFalse(valeur(ex, sortie, DeversoirBlock.JET));
        assertTrue(ex.monde().m_6425_(sortie.m_5484_(Direction.NORTH, 16)).m_76178_());
    }

    @Test // 47
    void blocsDeCommande() {
        Exemple ex = ouvrir();
        BlockPos lampadaire = new BlockPos(3, 1, 3), pupitre = new BlockPos(8, 1, 3);
        poser(ex, Barrage.LAMPADAIRE.get(), lampadaire, Direction.SOUTH);
        // The lamp gives light 0 when off and 15 when on.
        assertEquals(0, etat(ex, lampadaire).m_60791_());
        assertEquals(InteractionResult.CONSUME, cliquer(ex, lampadaire));
        assertTrue(valeur(ex, lampadaire, PieceDeBarrageBlock.EN_MARCHE));
        assertEquals(15, etat(ex, lampadaire).m_60791_());
        cliquer(ex, lampadaire);
        assertFalse(valeur(ex, lampadaire, PieceDeBarrageBlock.EN_MARCHE));

        // Un clic sur une coquille du pupitre bascule son ancre.
        poser(ex, Barrage.PUPITRE.get(), pupitre, Direction.SOUTH);
        // The offset (1,1,1) is a shell, not the anchor; the click still toggles the anchor.
        cliquer(ex, pupitre.m_7918_(1, 1, 1));
        assertTrue(valeur(ex, pupitre, PieceDeBarrageBlock.EN_MARCHE));
        // Breaking the anchor removes that shell too.
        ex.monde().m_7740_(pupitre, true, ex.joueur(), 512);
        assertTrue(etat(ex, pupitre.m_7918_(1, 1, 1)).m_60795_());

        // Les machines ne basculent pas au clic.
        poser(ex, Barrage.TRANSFORMATEUR.get(), new BlockPos(-6, 1, 3), Direction.SOUTH);
        // Machines ignore the click with PASS and stay off.
        assertEquals(InteractionResult.PASS, cliquer(ex, new BlockPos(-6, 1, 3)));
        assertFalse(valeur(ex, new BlockPos(-6, 1, 3), PieceDeBarrageBlock.EN_MARCHE));
    }

    @Test // 48
    void barrageBatiDansLeMonde() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        ex.commande("atelier barrage 0");
        // 200 ticks let the water, the turbine and the charging settle.
        ex.tick(200);
        // Le petit barrage : la crête de l'évacuateur en eau, la prise dans le lac, la turbine qui tourne et charge la
        // batterie par le transformateur et les câbles posés au raccordement.
        assertTrue(valeur(ex, new BlockPos(14, 12, 0), DeversoirBlock.EAU));
        assertTrue(valeur(ex, new BlockPos(-1, 3, 1), PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(valeur(ex, new BlockPos(-3, 1, -9), PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(courant(ex, new BlockPos(2, 1, -13)).getEnergyStored() > 0);
        // Le coffre de l'atelier d'entretien se remplit de sa table de butin à l'ouverture.
        RandomizableContainerBlockEntity coffre = (RandomizableContainerBlockEntity) ex.monde().m_7702_(new BlockPos(10, 1, -11));
        // Opening with a player fills the chest from its loot table.
        coffre.m_59640_(ex.joueur());
        Set<Item> permis = Set.of(Plomberie.TUYAU.get().m_5456_(), Atelier.CABLE.get(), Barrage.BETON_DE_BARRAGE.get().m_5456_(),
                Items.f_42416_, Atelier.MARTEAU.get(), Atelier.SCIE.get());
        int piles = 0;
        for (int i = 0; i < coffre.m_6643_(); i++) {
            ItemStack pile = coffre.m_8020_(i);
            if (pile.m_41619_()) continue;
            piles++;
            assertTrue(permis.contains(pile.m_41720_()), pile.toString());
        }
        // The loot table must yield at least two stacks.
        assertTrue(piles >= 2);
        // Ceux de la salle de commande, de la leur : toujours un panneau de commande ou un écran.
        int commande = 0;
        // Only containers at y = 1 within this square are scanned.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-24, 1, -24), new BlockPos(0, 1, 0))) {
            if (!(ex.monde().m_7702_(p) instanceof RandomizableContainerBlockEntity c)) continue;
            c.m_59640_(ex.joueur());
            for (int i = 0; i < c.m_6643_(); i++) {
                Item objet = c.m_8020_(i).m_41720_();
                if (objet == Atelier.PANNEAU.get() || objet == Atelier.ECRAN.get()) commande++;
            }
        }
        // Exactly two control items across all those containers together.
        assertEquals(2, commande);
    }
}
