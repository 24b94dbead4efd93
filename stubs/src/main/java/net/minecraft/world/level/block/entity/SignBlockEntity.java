// Stand-in for Minecraft 1.20.1: a sign's block entity with front/back text and the waxed flag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
	private SignText frontText = new SignText();
	private SignText backText = new SignText();
	private boolean isWaxed;

	public SignBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.f_58924_, pos, state);
	}

	public SignText m_277142_() {
		return frontText;
	}

	/**
	 * Always returns true and sends no block update here, whereas Minecraft returns false for
	 * unchanged text and sends an update.
	 */
	public boolean m_276956_(SignText text, boolean front) {
		if (front) this.frontText = text;
		else this.backText = text;
		m_6596_();
		return true;
	}

	public boolean m_277031_(boolean waxed) {
		if (isWaxed == waxed) return false;
		this.isWaxed = waxed;
		m_6596_();
		return true;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("front_text", write(frontText));
		tag.m_128365_("back_text", write(backText));
		tag.m_128379_("is_waxed", isWaxed);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		if (tag.m_128441_("front_text")) this.frontText = read(tag.m_128469_("front_text"));
		if (tag.m_128441_("back_text")) this.backText = read(tag.m_128469_("back_text"));
		this.isWaxed = tag.m_128471_("is_waxed");
	}

	private static CompoundTag write(SignText text) {
		CompoundTag tag = new CompoundTag();
		// Plain line0 to line3 strings are stored, unlike Minecraft's codec with color, glow and
		// JSON messages.
		for (int i = 0; i < 4; i++) tag.m_128359_("line" + i, text.m_276945_(i, false).getString());
		return tag;
	}

	private static SignText read(CompoundTag tag) {
		SignText text = new SignText();
		for (int i = 0; i < 4; i++) text = text.m_276913_(i, Component.m_237113_(tag.m_128461_("line" + i)));
		return text;
	}

	@Override
	public CompoundTag m_5995_() {
		return m_187480_();
	}
}
