/*
 * Keeps a single-tank fluid in a stack's component through Composants: getFluid reads it, with an
 * empty default, and setFluid writes it back or removes the component when the new content is
 * empty. fill and drain work out the amount to move first and write only when the action executes,
 * so a simulated call returns the same amount without changing the stack. Every transfer is
 * refused unless container.m_41613_() is 1.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/**
 * Le réservoir d'une pile, rangé dans un composant : une seule cuve, remplie ou vidée seulement
 * quand la pile est seule.
 */
public class FluidHandlerItemStack implements IFluidHandlerItem {

    protected final Supplier<DataComponentType<SimpleFluidContent>> componentType;
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(Supplier<DataComponentType<SimpleFluidContent>> componentType, ItemStack container, int capacity) {
        this.componentType = componentType;
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        return Composants.getOrDefault(container, componentType.get(), SimpleFluidContent.EMPTY).copy();
    }

    protected void setFluid(FluidStack fluide) {
        // An empty stack removes the component instead of storing an empty value, so a fully
        // drained container ends up with no component.
        if (fluide.isEmpty()) {
            setContainerToEmpty();
        } else {
            Composants.set(container, componentType.get(), SimpleFluidContent.copyOf(fluide));
        }
    }

    protected void setContainerToEmpty() {
        Composants.remove(container, componentType.get());
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int cuve) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int cuve) {
        return capacity;
    }

    @Override
    public boolean isFluidValid(int cuve, FluidStack fluide) {
        return true;
    }

    @Override
    public int fill(FluidStack offert, FluidAction action) {
        if (container.m_41613_() != 1 || offert.isEmpty() || !canFillFluidType(offert)) {
            return 0;
        }
        FluidStack dedans = getFluid();
        if (dedans.isEmpty()) {
            // Empty tank: it takes up to capacity, so with a capacity of 1000, an offer of 1500
            // fills 1000 and an offer of 300 fills 300.
            int verse = Math.min(capacity, offert.getAmount());
            if (action.execute()) {
                FluidStack rempli = offert.copy();
                rempli.setAmount(verse);
                setFluid(rempli);
            }
            return verse;
        }
        if (!dedans.isFluidEqual(offert)) {
            return 0;
        }
        // Partly full: the room is capacity minus contents, so 1000 holding 800 and offered 500
        // takes 200. Negative room writes nothing and returns 0.
        int verse = Math.min(capacity - dedans.getAmount(), offert.getAmount());
        if (action.execute() && verse > 0) {
            dedans.grow(verse);
            setFluid(dedans);
        }
        return Math.max(verse, 0);
    }

    @Override
    public FluidStack drain(FluidStack voulu, FluidAction action) {
        if (container.m_41613_() != 1 || voulu.isEmpty() || !voulu.isFluidEqual(getFluid())) {
            return FluidStack.EMPTY;
        }
        // After checking that the fluid matches what is inside, this delegates with the requested
        // amount.
        return drain(voulu.getAmount(), action);
    }

    @Override
    public FluidStack drain(int combien, FluidAction action) {
        if (container.m_41613_() != 1 || combien <= 0) {
            return FluidStack.EMPTY;
        }
        FluidStack dedans = getFluid();
        if (dedans.isEmpty() || !canDrainFluidType(dedans)) {
            return FluidStack.EMPTY;
        }
        // At most the contents leave: holding 300 and asked for 500 returns 300, and when executed
        // it empties the stack, which removes the component.
        int pris = Math.min(dedans.getAmount(), combien);
        FluidStack sorti = dedans.copy();
        sorti.setAmount(pris);
        if (action.execute()) {
            dedans.shrink(pris);
            setFluid(dedans);
        }
        return sorti;
    }

    /**
     * Subclass hook that fill consults, as canDrainFluidType is for drain; here it accepts every
     * fluid.
     */
    public boolean canFillFluidType(FluidStack fluide) {
        return true;
    }

    public boolean canDrainFluidType(FluidStack fluide) {
        return true;
    }
}
