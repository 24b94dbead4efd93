package com.pelvomex.electricite;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Une extrémité de câble : le bloc qui la porte, et un décalage par rapport à
 * lui, en seizièmes de bloc, tenu dans un seul int.
 */
public record Bout(BlockPos ou, int decalage) {

    /**
     * Quand ce bit est allumé, le décalage tient sur dix bits par axe ;
     * sinon c'est l'ancien format à cinq bits par axe.
     */
    private static final int ETENDU = 1 << 30;

    /**
     * The decalage int is stored as is, so both the five-bit and the ten-bit layouts survive a
     * save and reload unchanged.
     */
    public static final Codec<Bout> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockPos.f_121852_.fieldOf("ou").forGetter(Bout::ou),
            Codec.INT.fieldOf("decalage").forGetter(Bout::decalage))
            .apply(i, Bout::new));

    public static final StreamCodec<ByteBuf, Bout> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BLOCK_POS, Bout::ou,
            ByteBufCodecs.VAR_INT, Bout::decalage,
            Bout::new);

    /** Le bout posé à ce point, rangé au format étendu. */
    public static Bout de(BlockPos ou, Vec3 point) {
        // Each axis takes ten bits, x at 0, y at 10, z at 20, leaving bit 30 free for ETENDU; a
        // point 1.5 blocks above gives y = 24 + 512 = 536.
        int d = seizieme(point.f_82479_ - ou.m_123341_())
                | seizieme(point.f_82480_ - ou.m_123342_()) << 10
                | seizieme(point.f_82481_ - ou.m_123343_()) << 20;
        // ou is copied to an immutable position so a mutable one passed in cannot move the end
        // later.
        return new Bout(ou.m_7949_(), ETENDU | d);
    }

    /** L'écart en seizièmes de bloc, borné et décalé pour tenir sur dix bits. */
    private static int seizieme(double ecart) {
        // Range is -512..511 sixteenths, about -32 to +31.94 blocks; the +512 makes it 0..1023 so
        // no sign bit leaks into the neighbouring field.
        return Mth.m_14045_((int) Math.round(ecart * 16), -512, 511) + 512;
    }

    /** Le bout dans le monde, là où il pend pour de vrai. */
    public Vec3 point() {
        // Without the flag, the old layout is read: five bits per axis, offsets 0..31 sixteenths,
        // never negative.
        if ((decalage & ETENDU) != 0) {
            return new Vec3(ou.m_123341_() + ((decalage & 1023) - 512) / 16.0,
                    ou.m_123342_() + ((decalage >> 10 & 1023) - 512) / 16.0,
                    ou.m_123343_() + ((decalage >> 20 & 1023) - 512) / 16.0);
        }
        // Old layout: x at bits 0-4, y at 5-9, z at 10-14.
        return new Vec3(ou.m_123341_() + (decalage & 0x1f) / 16.0,
                ou.m_123342_() + (decalage >> 5 & 0x1f) / 16.0,
                ou.m_123343_() + (decalage >> 10 & 0x1f) / 16.0);
    }
}
