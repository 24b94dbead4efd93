// Stand-in for Forge 1.20.1: a fluid with an amount (mB) and optional NBT; NBT and packet forms as Forge writes them.
package net.minecraftforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
	// NBT passes through as-is (FluidStack codecs are used with NbtOps).
	private static final Codec<CompoundTag> TAG_CODEC = new Codec<>() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> DataResult<T> encode(CompoundTag input, DynamicOps<T> ops, T prefix) {
			// Encoding and parsing only pass an NBT compound through, so the optional Tag field
			// fails with any ops other than NbtOps, such as JSON; Forge's CODEC uses
			// CompoundTag.CODEC, which converts the tag for any ops.
			return ops instanceof NbtOps ? DataResult.success((T) input) : DataResult.error(() -> "FluidStack tag needs NbtOps");
		}

		@Override
		public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
			return input instanceof CompoundTag tag ? DataResult.success(tag) : DataResult.error(() -> "Not a compound tag: " + input);
		}
	};

	public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.xmap(ForgeRegistries.FLUIDS::getValue, ForgeRegistries.FLUIDS::getKey).fieldOf("FluidName").forGetter(FluidStack::getFluid),
			Codec.INT.fieldOf("Amount").forGetter(FluidStack::getAmount),
			TAG_CODEC.optionalFieldOf("Tag").forGetter(stack -> Optional.ofNullable(stack.getTag())))
			.apply(instance, (fluid, amount, tag) -> {
				FluidStack stack = new FluidStack(fluid, amount);
				tag.ifPresent(stack::setTag);
				return stack;
			}));

	public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

	private boolean isEmpty;
	private int amount;
	private CompoundTag tag;
	private final Fluid fluid;

	public FluidStack(Fluid fluid, int amount) {
		// Only null is rejected here; Forge's constructor also throws IllegalArgumentException for
		// a fluid the registry has no key for.
		if (fluid == null) throw new IllegalArgumentException("Cannot create a FluidStack from a null fluid");
		this.fluid = fluid;
		this.amount = amount;
		updateEmpty();
	}

	public FluidStack(Fluid fluid, int amount, CompoundTag nbt) {
		this(fluid, amount);
		if (nbt != null) tag = nbt.m_6426_();
	}

	public FluidStack(FluidStack stack, int amount) {
		this(stack.getFluid(), amount, stack.tag);
	}

	public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
		if (nbt == null) return EMPTY;
		if (!nbt.m_128425_("FluidName", 8)) return EMPTY;
		ResourceLocation fluidName = new ResourceLocation(nbt.m_128461_("FluidName"));
		Fluid fluid = ForgeRegistries.FLUIDS.getValue(fluidName);
		if (fluid == null || fluid == Fluids.f_76191_) return EMPTY;
		FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
		if (nbt.m_128425_("Tag", 10)) stack.tag = nbt.m_128469_("Tag");
		return stack;
	}

	public CompoundTag writeToNBT(CompoundTag nbt) {
		ResourceLocation key = ForgeRegistries.FLUIDS.getKey(getFluid());
		nbt.m_128359_("FluidName", String.valueOf(key));
		nbt.m_128405_("Amount", amount);
		if (tag != null) nbt.m_128365_("Tag", tag);
		return nbt;
	}

	public void writeToPacket(FriendlyByteBuf buf) {
		if (isEmpty()) {
			buf.writeBoolean(false);
			return;
		}
		buf.writeBoolean(true);
		buf.m_130085_(ForgeRegistries.FLUIDS.getKey(getFluid()));
		buf.m_130130_(getAmount());
		buf.m_130079_(tag);
	}

	public static FluidStack readFromPacket(FriendlyByteBuf buf) {
		if (!buf.readBoolean()) return EMPTY;
		Fluid fluid = ForgeRegistries.FLUIDS.getValue(buf.m_130281_());
		int amount = buf.m_130242_();
		CompoundTag tag = buf.m_130260_();
		if (fluid == null || fluid == Fluids.f_76191_) return EMPTY;
		return new FluidStack(fluid, amount, tag);
	}

	public final Fluid getFluid() {
		return isEmpty ? Fluids.f_76191_ : fluid;
	}

	public final Fluid getRawFluid() {
		return fluid;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	protected void updateEmpty() {
		isEmpty = getRawFluid() == Fluids.f_76191_ || amount <= 0;
	}

	public int getAmount() {
		return isEmpty ? 0 : amount;
	}

	public void setAmount(int amount) {
		if (getRawFluid() == Fluids.f_76191_) throw new IllegalStateException("Can't modify the empty stack.");
		this.amount = amount;
		updateEmpty();
	}

	public void grow(int amount) {
		setAmount(this.amount + amount);
	}

	public void shrink(int amount) {
		setAmount(this.amount - amount);
	}

	public CompoundTag getTag() {
		return tag;
	}

	public void setTag(CompoundTag tag) {
		if (getRawFluid() == Fluids.f_76191_) throw new IllegalStateException("Can't modify the empty stack.");
		this.tag = tag;
	}

	public Component getDisplayName() {
		return getFluid().getFluidType().getDescription(this);
	}

	public FluidStack copy() {
		return new FluidStack(getFluid(), amount, tag);
	}

	public boolean isFluidEqual(FluidStack other) {
		return getFluid() == other.getFluid() && isFluidStackTagEqual(other);
	}

	private boolean isFluidStackTagEqual(FluidStack other) {
		return tag == null ? other.tag == null : other.tag != null && tag.equals(other.tag);
	}

	@Override
	public final int hashCode() {
		int code = 1;
		code = 31 * code + getFluid().hashCode();
		code = 31 * code + amount;
		if (tag != null) code = 31 * code + tag.hashCode();
		return code;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof FluidStack other && isFluidEqual(other);
	}

	@Override
	public String toString() {
		return getAmount() + " " + ForgeRegistries.FLUIDS.getKey(getFluid());
	}
}
