/*
 * Tests the steam chain built up one column: a campfire at FEU, the copper bucket block SEAU above
 * it, the propeller HELICE above that, and small generators set against the propeller's sides. Its
 * clic follows the server's right-click order, trying the block first unless the player crouches
 * with an item, and aims at the middle of the chosen face; utiliser covers use in the air. Boiling
 * starts after 100 ticks on a lit fire, and the propeller, the generator state and the energy all
 * follow from it.
 */
package com.pelvomex.vapeur;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;

class VapeurTest {

    private static final BlockPos FEU = new BlockPos(3, 1, 3);
    private static final BlockPos SEAU = FEU.m_7494_();
    private static final BlockPos HELICE = SEAU.m_7494_();

    @Test
    @DisplayName("82 : le seau en cuivre puise et verse l'eau, et se pose plein sur un feu de camp")
    void seauEnCuivre() {
        Exemple ex = Exemple.demarrer(false);
        ServerPlayer joueur = ex.joueur();
        BlockPos source = new BlockPos(0, 0, 2);
        ex.monde().m_46597_(source, Blocks.f_49990_.m_49966_());
        // Pitch 40 points the player down toward the water block at (0, 0, 2), so that use in the
        // air reaches it.
        joueur.m_146926_(40);

        // Filling turns the empty copper bucket into the full one and removes the water; using the
        // full one puts the water back.
        ItemStack plein = utiliser(ex, new ItemStack(Vapeur.SEAU_EN_CUIVRE.get()));
        assertTrue(plein.m_150930_(Vapeur.SEAU_EN_CUIVRE_D_EAU.get()));
        assertTrue(ex.monde().m_8055_(source).m_60795_());
        ItemStack vide = utiliser(ex, plein);
        assertTrue(vide.m_150930_(Vapeur.SEAU_EN_CUIVRE.get()));
        assertTrue(ex.monde().m_8055_(source).m_60713_(Blocks.f_49990_));

        // On a lit campfire, the full copper bucket clicked on its top face becomes the
        // SEAU_SUR_FEU block holding CONTENANCE, and the stack in hand is used up.
        allumer(ex, true);
        ItemStack seau = tenir(ex, new ItemStack(Vapeur.SEAU_EN_CUIVRE_D_EAU.get()));
        clic(ex, FEU, Direction.UP);
        assertTrue(ex.monde().m_8055_(SEAU).m_60713_(Vapeur.SEAU_SUR_FEU.get()));
        assertEquals(SeauSurFeuBlockEntity.CONTENANCE, seauSurFeu(ex).eau());
        assertTrue(seau.m_41619_());
    }

    @Test
    @DisplayName("83 : sur un feu allumé, l'eau chauffe 100 ticks puis bout et s'évapore ; on remplit, on reprend le seau")
    void seauSurLeFeu() {
        Exemple ex = Exemple.demarrer(false);
        poserLeSeau(ex, true, Vapeur.SEAU_EN_CUIVRE_D_EAU.get());

        // 99 ticks is one short of the heating time, so the 100th tick starts the boil.
        ex.tick(99);
        assertFalse(bout(ex));
        ex.tick(1);
        assertTrue(bout(ex));
        // 120 ticks of boiling take 10 mB from the bucket, leaving 990.
        ex.tick(120);
        assertEquals(990, seauSurFeu(ex).eau());

        // Items.f_42447_ tops the bucket back up to CONTENANCE. The hand then holds
        // Items.f_42446_, while the stack passed in keeps its count of 1.
        ItemStack seau = tenir(ex, new ItemStack(Items.f_42447_));
        clic(ex, SEAU, Direction.UP);
        assertEquals(SeauSurFeuBlockEntity.CONTENANCE, seauSurFeu(ex).eau());
        assertTrue(ex.joueur().m_21205_().m_150930_(Items.f_42446_));
        assertEquals(1, seau.m_41613_());

        // An empty-handed click on a full bucket removes the block and gives back one full copper
        // bucket.
        tenir(ex, ItemStack.f_41583_);
        clic(ex, SEAU, Direction.UP);
        assertTrue(ex.monde().m_8055_(SEAU).m_60795_());
        assertEquals(1, ex.joueur().m_150109_().m_18947_(Vapeur.SEAU_EN_CUIVRE_D_EAU.get()));
    }

    @Test
    @DisplayName("83 : feu éteint ou seau vide ne bouent pas ; entamé, le seau revient vide ; feu cassé, il tombe")
    void seauQuiNeBoutPas() {
        Exemple ex = Exemple.demarrer(false);
        poserLeSeau(ex, false, Vapeur.SEAU_EN_CUIVRE_D_EAU.get());
        // On an unlit fire the boil never starts.
        ex.tick(150);
        assertFalse(bout(ex));

        // Once lit, 120 ticks boil some water away, so picking it up gives an empty copper bucket,
        // since it is no longer full.
        allumer(ex, true);
        ex.tick(120);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, SEAU, Direction.UP);
        assertEquals(1, ex.joueur().m_150109_().m_18947_(Vapeur.SEAU_EN_CUIVRE.get()), "999 mB ne font pas un seau plein");

        // An empty copper bucket on a lit fire does not boil. Removing the fire below also removes
        // the bucket and drops exactly one empty copper bucket nearby.
        poserLeSeau(ex, true, Vapeur.SEAU_EN_CUIVRE.get());
        ex.tick(150);
        assertFalse(bout(ex));
        ex.monde().m_46597_(FEU, Blocks.f_50016_.m_49966_());
        assertTrue(ex.monde().m_8055_(SEAU).m_60795_());
        List<ItemEntity> tombes = ex.monde().m_6443_(ItemEntity.class, new AABB(SEAU).m_82400_(1), i -> true);
        assertEquals(1, tombes.size());
        assertTrue(tombes.get(0).m_32055_().m_150930_(Vapeur.SEAU_EN_CUIVRE.get()));
    }

    @Test
    @DisplayName("84 : l'hélice tourne au-dessus du seau qui bout et entraîne le petit générateur dans son axe")
    void heliceEtGenerateur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos generateur = poserLaMachine(ex);

        // At 99 ticks nothing runs; by 120 the propeller turns and drives the generator north of
        // it.
        ex.tick(99);
        assertFalse(ex.monde().m_8055_(generateur).m_61143_(PetitGenerateurBlock.EN_MARCHE));
        ex.tick(21);
        assertTrue(ex.monde().m_8055_(HELICE).m_61143_(HeliceBlock.TOURNE));
        assertTrue(ex.monde().m_8055_(generateur).m_61143_(PetitGenerateurBlock.EN_MARCHE));
        IEnergyStorage courant = Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, generateur, Direction.UP);
        int stock = courant.getEnergyStored();
        // About 20 ticks of boiling at 10 FE/t give 200 FE, so the stock must be a multiple of 10
        // between 190 and 210, a tick either way. The marche message repeats the 10 and the stock.
        assertTrue(stock >= 190 && stock <= 210 && stock % 10 == 0, "stock " + stock);

        tenir(ex, ItemStack.f_41583_);
        clic(ex, generateur, Direction.UP);
        assertEquals("message.moreindustry_workshop.petit_generateur.marche 10 " + stock, dernierMessage(ex));
        // The generator accepts no energy but gives it out: 60 FE can be taken from it.
        assertEquals(0, courant.receiveEnergy(50, false));
        assertEquals(60, courant.extractEnergy(60, false));
    }

    @Test
    @DisplayName("84 : hors de l'axe, ou feu éteint, le générateur s'arrête ; plein, sa réserve plafonne")
    void generateurArrete() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos generateur = poserLaMachine(ex);
        // A second generator on the propeller's east face is off its axis, so it never runs and
        // reports arret, while the one on the axis fills to CAPACITE in 900 ticks.
        tenir(ex, new ItemStack(Vapeur.PETIT_GENERATEUR_OBJET.get()));
        clic(ex, HELICE, Direction.EAST);
        BlockPos deTravers = HELICE.m_121945_(Direction.EAST);

        ex.tick(900);
        IEnergyStorage courant = Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, generateur, Direction.UP);
        assertEquals(PetitGenerateurBlockEntity.CAPACITE, courant.getEnergyStored());
        assertFalse(ex.monde().m_8055_(deTravers).m_61143_(PetitGenerateurBlock.EN_MARCHE));
        tenir(ex, ItemStack.f_41583_);
        clic(ex, deTravers, Direction.UP);
        assertEquals("message.moreindustry_workshop.petit_generateur.arret", dernierMessage(ex));

        // After the fire is put out, 102 ticks are enough for the propeller and the generator to
        // stop.
        allumer(ex, false);
        ex.tick(102);
        assertFalse(ex.monde().m_8055_(HELICE).m_61143_(HeliceBlock.TOURNE));
        assertFalse(ex.monde().m_8055_(generateur).m_61143_(PetitGenerateurBlock.EN_MARCHE));
    }

    // --- gestes ---

    private static ItemStack tenir(Exemple ex, ItemStack pile) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        return pile;
    }

    /** Clic droit au milieu d'une face de bloc, comme ServerPlayerGameMode.useItemOn (accroupi, l'objet passe avant le bloc). */
    private static InteractionResult clic(Exemple ex, BlockPos ou, Direction face) {
        ServerPlayer joueur = ex.joueur();
        ItemStack tenu = joueur.m_21205_();
        // The block's centre plus half the face's normal is the middle of that face. For NORTH on
        // (3, 3, 3) this gives (3.5, 3.5, 3.0).
        Vec3 point = Vec3.m_82512_(ou).m_82549_(new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_()).m_82490_(0.5));
        BlockHitResult coup = new BlockHitResult(point, face, ou, false);
        // Crouching with an item in hand skips the block's handler and goes straight to the item.
        // Otherwise the block acts first, and the item is used only if that result's m_19077_ is
        // false.
        if (!(joueur.m_36341_() && !tenu.m_41619_())) {
            InteractionResult bloc = ex.monde().m_8055_(ou).m_60664_(ex.monde(), joueur, InteractionHand.MAIN_HAND, coup);
            if (bloc.m_19077_()) return bloc;
        }
        return tenu.m_41619_() ? InteractionResult.PASS : tenu.m_41661_(new UseOnContext(joueur, InteractionHand.MAIN_HAND, coup));
    }

    /** Clic droit dans le vide avec la pile : rend la pile que le joueur garde en main. */
    private static ItemStack utiliser(Exemple ex, ItemStack pile) {
        tenir(ex, pile);
        // Use in the air may hand back a different stack, such as a filled bucket; that stack is
        // put into the hand and returned.
        ItemStack rendu = pile.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND).m_19095_();
        return tenir(ex, rendu);
    }

    private static void allumer(Exemple ex, boolean allume) {
        // Replaces whatever is at FEU with a new campfire state whose CampfireBlock.f_51227_ is
        // set to allume, so calling it again lights or puts out the fire in place.
        ex.monde().m_46597_(FEU, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, allume));
    }

    private static void poserLeSeau(Exemple ex, boolean allume, ItemLike seau) {
        allumer(ex, allume);
        tenir(ex, new ItemStack(seau));
        clic(ex, FEU, Direction.UP);
    }

    /** Le feu, le seau plein, l'hélice posée dessus face au joueur et le générateur au nord d'elle. */
    private static BlockPos poserLaMachine(Exemple ex) {
        poserLeSeau(ex, true, Vapeur.SEAU_EN_CUIVRE_D_EAU.get());
        tenir(ex, new ItemStack(Vapeur.HELICE_OBJET.get()));
        // Crouching lets the propeller item place on top of the bucket; without it, the bucket
        // block's own handler would get the click first.
        ex.joueur().m_20260_(true);
        clic(ex, SEAU, Direction.UP);
        ex.joueur().m_20260_(false);
        tenir(ex, new ItemStack(Vapeur.PETIT_GENERATEUR_OBJET.get()));
        // The generator goes against the propeller's north face, so it sits one block north, the
        // position returned.
        clic(ex, HELICE, Direction.NORTH);
        return HELICE.m_121945_(Direction.NORTH);
    }

    private static SeauSurFeuBlockEntity seauSurFeu(Exemple ex) {
        return (SeauSurFeuBlockEntity) ex.monde().m_7702_(SEAU);
    }

    private static boolean bout(Exemple ex) {
        return ex.monde().m_8055_(SEAU).m_61143_(SeauSurFeuBlock.BOUT);
    }

    private static String dernierMessage(Exemple ex) {
        List<?> messages = ex.joueur().receivedMessages();
        return messages.get(messages.size() - 1).toString();
    }
}
