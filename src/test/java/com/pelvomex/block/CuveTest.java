/*
 * Tests the tank. It is filled and emptied by clicking with bucket items, filled by pipe through
 * the fluid capability, and reports its contents in a chat message whose key and arguments are
 * checked. dernierMessage casts the last received component to MutableComponent so that key() and
 * args() can be read, and throws on an empty list.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CuveBlockEntity;

import java.util.List;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class CuveTest {

    private static MutableComponent dernierMessage(Exemple ex) {
        List<Component> messages = ex.joueur().receivedMessages();
        return (MutableComponent) messages.get(messages.size() - 1);
    }

    @Test
    @DisplayName("33 — la cuve se remplit et se vide au seau ; main vide, elle dit son contenu")
    void cuve() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.CUVE_OBJET.get());
        CuveBlockEntity cuve = machine(ex, ou);
        // One click with Items.f_42447_ stores 1000 mB and leaves Items.f_42446_ in the hand. The
        // following cliquer turns the hand back into f_42447_ and empties the tank.
        cliquerAvec(ex, ou, new ItemStack(Items.f_42447_));
        assertEquals(1000, cuve.contenu().getAmount());
        assertEquals(Items.f_42446_, ex.joueur().m_21205_().m_41720_());
        cliquer(ex, ou);
        assertEquals(Items.f_42447_, ex.joueur().m_21205_().m_41720_());
        assertTrue(cuve.contenu().isEmpty());

        // With an empty hand, the cuve_bloc message carries a component as its first argument,
        // here cuve_vide for the empty tank.
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertEquals("message.moreindustry_workshop.cuve_bloc", dernierMessage(ex).key());
        assertEquals("message.moreindustry_workshop.cuve_vide", ((MutableComponent) dernierMessage(ex).args()[0]).key());
    }

    @Test
    @DisplayName("33 — par le tuyau au plus 32 000 mB ; cuve pleine, le seau plein n'y entre pas ; d'une pile de seaux vides, un seul se remplit")
    void cuvePleine() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.CUVE_OBJET.get());
        CuveBlockEntity cuve = machine(ex, ou);
        // 40 000 mB offered from above is capped at CAPACITE. A later click with a full f_42447_
        // is then refused and stays in the hand, and the message's second argument is the stored
        // amount.
        assertEquals(CuveBlockEntity.CAPACITE, Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, Direction.UP)
                .fill(new FluidStack(Fluids.f_76193_, 40_000), FluidAction.EXECUTE));
        cliquerAvec(ex, ou, new ItemStack(Items.f_42447_));
        assertEquals(Items.f_42447_, ex.joueur().m_21205_().m_41720_());
        assertEquals("message.moreindustry_workshop.cuve_bloc", dernierMessage(ex).key());
        assertEquals(CuveBlockEntity.CAPACITE, dernierMessage(ex).args()[1]);

        // From a pile of two f_42446_ only one is filled. One stays in the hand, the filled one
        // goes to the pockets, and the tank loses 1000 mB.
        cliquerAvec(ex, ou, new ItemStack(Items.f_42446_, 2));
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
        assertEquals(1, Poches.compter(ex, Items.f_42447_));
        assertEquals(CuveBlockEntity.CAPACITE - 1000, cuve.contenu().getAmount());
    }
}
