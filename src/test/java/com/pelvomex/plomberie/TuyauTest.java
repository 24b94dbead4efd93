/*
 * Tests the pipes. Tanks and pipes are placed as a player would, by using the item on the top face
 * of the block below; tanks are filled with a bucket click; after some ticks the tanks' fluid
 * handlers and the pipes' block states are checked. SOURCE and DESTINATION lie four blocks apart
 * on one row, so pipes at x + 1 to x + 3 join them.
 */
package com.pelvomex.plomberie;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.pelvomex.Atelier;

import exemple.Exemple;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.capability.IFluidHandler;

class TuyauTest {

    private static final BlockPos SOURCE = new BlockPos(2, 1, 3);
    private static final BlockPos DESTINATION = new BlockPos(6, 1, 3);

    @Test
    @DisplayName("78 : les tuyaux transvasent d'une cuve dans la moins pleine, et le verre montre le dernier fluide")
    void transvaser() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Atelier.CUVE_OBJET.get(), SOURCE);
        poser(ex, Atelier.CUVE_OBJET.get(), DESTINATION);
        // The bucket puts 1000 mB into the source. With one other tank on the line, 30 ticks must
        // leave 500 in each, since fluid moves toward the less full tank until the two are level.
        remplir(ex, SOURCE, new ItemStack(Items.f_42447_));
        poser(ex, Plomberie.TUYAU_OBJET.get(), SOURCE.m_7918_(1, 0, 0));
        poser(ex, Plomberie.TUYAU_VITRE_OBJET.get(), SOURCE.m_7918_(2, 0, 0));
        poser(ex, Plomberie.TUYAU_OBJET.get(), SOURCE.m_7918_(3, 0, 0));

        ex.tick(30);

        assertEquals(500, cuve(ex, SOURCE).getFluidInTank(0).getAmount());
        assertEquals(500, cuve(ex, DESTINATION).getFluidInTank(0).getAmount());
        // The glass pipe in the middle reports the fluid it last carried, and it must be empty
        // once PERSISTANCE + 5 ticks pass with no flow.
        TuyauBlockEntity verre = (TuyauBlockEntity) ex.monde().m_7702_(SOURCE.m_7918_(2, 0, 0));
        assertSame(Fluids.f_76193_, verre.contenu().getFluid());
        ex.tick(TuyauBlockEntity.PERSISTANCE + 5);
        assertTrue(verre.contenu().isEmpty());
    }

    @Test
    @DisplayName("78 : un tuyau se branche aux tuyaux et aux blocs à fluide, même posés après lui, pas à la pierre")
    void branchements() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos tuyau = SOURCE.m_7918_(1, 0, 0);
        // Stone goes north of the pipe before the pipe is placed, while the glass pipe to the east
        // and the tank to the west come after it, so EST and OUEST test links made when a
        // neighbour appears. The block below is the ground, so BAS stays false.
        ex.monde().m_46597_(tuyau.m_121945_(Direction.NORTH), Blocks.f_50069_.m_49966_());
        poser(ex, Plomberie.TUYAU_OBJET.get(), tuyau);
        poser(ex, Plomberie.TUYAU_VITRE_DANGER_OBJET.get(), tuyau.m_121945_(Direction.EAST));
        poser(ex, Atelier.CUVE_OBJET.get(), SOURCE);

        BlockState etat = ex.monde().m_8055_(tuyau);
        assertTrue(etat.m_61143_(TuyauBlock.OUEST));
        assertTrue(etat.m_61143_(TuyauBlock.EST));
        assertFalse(etat.m_61143_(TuyauBlock.NORD));
        assertFalse(etat.m_61143_(TuyauBlock.BAS), "l'herbe n'a pas de fluide");
    }

    @Test
    @DisplayName("78 : sans destination, ou vers une cuve d'un autre fluide, rien ne coule")
    void rienNeCoule() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Atelier.CUVE_OBJET.get(), SOURCE);
        remplir(ex, SOURCE, new ItemStack(Items.f_42447_));
        poser(ex, Plomberie.TUYAU_OBJET.get(), SOURCE.m_7918_(1, 0, 0));
        // With only a pipe and no other tank, the 1000 mB stay in the source.
        ex.tick(20);
        assertEquals(1000, cuve(ex, SOURCE).getFluidInTank(0).getAmount());

        // A second tank two blocks east, reached through the pipe, gets a different bucket
        // (Items.f_42448_); since its fluid differs, neither tank changes.
        poser(ex, Atelier.CUVE_OBJET.get(), SOURCE.m_7918_(2, 0, 0));
        remplir(ex, SOURCE.m_7918_(2, 0, 0), new ItemStack(Items.f_42448_));
        ex.tick(20);
        assertEquals(1000, cuve(ex, SOURCE).getFluidInTank(0).getAmount());
        assertEquals(1000, cuve(ex, SOURCE.m_7918_(2, 0, 0)).getFluidInTank(0).getAmount());
    }

    // --- gestes ---

    /** Pose le bloc de l'objet en ou, comme un joueur qui clique le dessus du bloc d'en dessous. */
    private static void poser(Exemple ex, ItemLike objet, BlockPos ou) {
        ItemStack pile = new ItemStack(objet);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        // The hit is on the UP face of the block below ou, so the item places its block at ou.
        BlockHitResult coup = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou.m_7495_(), false);
        pile.m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, coup));
    }

    /** Vide un seau dans la cuve d'un clic droit. */
    private static void remplir(Exemple ex, BlockPos ou, ItemStack seau) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, seau);
        // Calls the block's own click handler rather than the item's, so the tank decides what to
        // do with the bucket.
        BlockHitResult coup = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        ex.monde().m_8055_(ou).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, coup);
    }

    private static IFluidHandler cuve(Exemple ex, BlockPos ou) {
        // Reads the tank's fluid handler from the UP side; the tests check tank 0.
        return Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, Direction.UP);
    }
}
