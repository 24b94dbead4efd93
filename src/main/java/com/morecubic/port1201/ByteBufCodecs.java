/*
 * Supplies stream codecs for primitives, strings, positions, ingredients and stacks, plus
 * combinators that build list, map and optional codecs from element codecs. Collection sizes and
 * string byte lengths are written as VarInts by ecrireVarInt, and the decoding side reads them
 * back with lireVarInt. Decoders check declared lengths before allocating, so a bad length fails
 * early rather than reserving a huge array.
 */
package com.morecubic.port1201;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Les flux de base.
 */
public final class ByteBufCodecs {

    /**
     * Both string directions cap the byte length at this value times 3, which is 98301 bytes.
     */
    private static final int UTF8_MAX = 32767;

    private ByteBufCodecs() {
    }

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);

    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::ecrireVarInt, ByteBufCodecs::lireVarInt);

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(ByteBufCodecs::ecrireUtf8, ByteBufCodecs::lireUtf8);

    /**
     * A position travels as a single eight-byte long in both directions.
     */
    public static final StreamCodec<ByteBuf, BlockPos> BLOCK_POS = StreamCodec.of(
            (tampon, ou) -> tampon.writeLong(ou.m_121878_()), tampon -> BlockPos.m_122022_(tampon.readLong()));

    public static final StreamCodec<FriendlyByteBuf, Ingredient> INGREDIENT = StreamCodec.of(
            (tampon, ingredient) -> ingredient.m_43923_(tampon), Ingredient::m_43940_);

    public static final StreamCodec<FriendlyByteBuf, ItemStack> ITEM_STACK = StreamCodec.of(
            FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_);

    /**
     * Returns a function, so one call can wrap any element codec. The size goes first as a VarInt,
     * and decoding always yields a mutable ArrayList.
     */
    public static <B extends ByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list() {
        return element -> StreamCodec.of((tampon, liste) -> {
            ecrireVarInt(tampon, liste.size());
            for (V valeur : liste) {
                element.encode(tampon, valeur);
            }
        }, tampon -> {
            int taille = lireVarInt(tampon);
            // Capacity is capped at 65536 so a large declared size does not preallocate before
            // elements arrive. A negative size, which a five-byte VarInt can produce, makes the
            // ArrayList constructor throw.
            List<V> liste = new ArrayList<>(Math.min(taille, 65536));
            for (int i = 0; i < taille; i++) {
                liste.add(element.decode(tampon));
            }
            return liste;
        });
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> fabrique,
            StreamCodec<? super B, K> cles, StreamCodec<? super B, V> valeurs) {
        return StreamCodec.of((tampon, table) -> {
            ecrireVarInt(tampon, table.size());
            table.forEach((cle, valeur) -> {
                cles.encode(tampon, cle);
                valeurs.encode(tampon, valeur);
            });
        }, tampon -> {
            int taille = lireVarInt(tampon);
            // The factory gets the capped size as well. A duplicate key read later overwrites the
            // earlier entry, so the map can end up smaller than taille.
            M table = fabrique.apply(Math.min(taille, 65536));
            for (int i = 0; i < taille; i++) {
                K cle = cles.decode(tampon);
                table.put(cle, valeurs.decode(tampon));
            }
            return table;
        });
    }

    /**
     * One boolean byte flags presence, and the element bytes follow only when it is true.
     */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> element) {
        return StreamCodec.of((tampon, valeur) -> {
            tampon.writeBoolean(valeur.isPresent());
            valeur.ifPresent(v -> element.encode(tampon, v));
        }, tampon -> tampon.readBoolean() ? Optional.of(element.decode(tampon)) : Optional.empty());
    }

    /**
     * Writes seven bits per byte, lowest group first, with the high bit set on every byte except
     * the last. The unsigned shift lets negatives end after five bytes. For example, 300 becomes
     * 0xAC 0x02.
     */
    static void ecrireVarInt(ByteBuf tampon, int valeur) {
        while ((valeur & ~0x7F) != 0) {
            tampon.writeByte((valeur & 0x7F) | 0x80);
            valeur >>>= 7;
        }
        tampon.writeByte(valeur);
    }

    static int lireVarInt(ByteBuf tampon) {
        int valeur = 0;
        // Accepts at most five bytes, at shifts 0 to 28, and bits of the fifth byte above bit 31
        // are dropped. Decoding 0xAC 0x02 gives 0x2C | 2<<7 = 300.
        for (int decalage = 0; decalage < 35; decalage += 7) {
            byte octet = tampon.readByte();
            valeur |= (octet & 0x7F) << decalage;
            if ((octet & 0x80) == 0) {
                return valeur;
            }
        }
        throw new IllegalArgumentException("VarInt trop long");
    }

    private static void ecrireUtf8(ByteBuf tampon, String texte) {
        byte[] octets = texte.getBytes(StandardCharsets.UTF_8);
        // The limit applies to encoded UTF-8 bytes, not to chars.
        if (octets.length > UTF8_MAX * 3) {
            throw new IllegalArgumentException("Texte trop long : " + octets.length + " octets");
        }
        ecrireVarInt(tampon, octets.length);
        tampon.writeBytes(octets);
    }

    private static String lireUtf8(ByteBuf tampon) {
        int taille = lireVarInt(tampon);
        // A negative length, an over-cap length, or a length larger than the readable bytes is
        // rejected before the array is allocated.
        if (taille < 0 || taille > UTF8_MAX * 3 || taille > tampon.readableBytes()) {
            throw new IllegalArgumentException("Texte de longueur invalide : " + taille);
        }
        byte[] octets = new byte[taille];
        tampon.readBytes(octets);
        return new String(octets, StandardCharsets.UTF_8);
    }
}
