package com.pelvomex.electricite;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

/**
 * Un câble qui pend entre deux prises.
 */
public record Lien(Bout a, Bout b, boolean gaine) {

    /**
     * A saved cable that lacks "gaine" loads as sheathed.
     */
    public static final Codec<Lien> CODEC = RecordCodecBuilder.create(i -> i.group(
            Bout.CODEC.fieldOf("a").forGetter(Lien::a),
            Bout.CODEC.fieldOf("b").forGetter(Lien::b),
            Codec.BOOL.optionalFieldOf("gaine", true).forGetter(Lien::gaine))
            .apply(i, Lien::new));

    public static final StreamCodec<ByteBuf, Lien> STREAM_CODEC = StreamCodec.composite(
            Bout.STREAM_CODEC, Lien::a,
            Bout.STREAM_CODEC, Lien::b,
            ByteBufCodecs.BOOL, Lien::gaine,
            Lien::new);

    /** Vrai si le câble démarre ou finit sur cette case — pour le casser avec elle. */
    public boolean touche(BlockPos ou) {
        // Compares the carrying blocks only, not the offsets.
        return a.ou().equals(ou) || b.ou().equals(ou);
    }

    /** Vrai si les deux extrémités sont les mêmes, peu importe dans quel sens. */
    public boolean memesBlocs(Lien autre) {
        // A cable from X to Y and one from Y to X count as the same, whatever the offsets.
        return a.ou().equals(autre.a.ou()) && b.ou().equals(autre.b.ou())
                || a.ou().equals(autre.b.ou()) && b.ou().equals(autre.a.ou());
    }

    /** La distance entre les deux bouts du câble. */
    public double longueur() {
        // Measured between the real points, offsets included, not between block centres.
        return a.point().m_82554_(b.point());
    }
}
