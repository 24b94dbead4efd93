/*
 * Sends the server's whole cable list and the subset that is currently wet in one packet. The
 * stream codec writes both lists with the same cable codec, in field order. On receipt, the
 * handler declared in Electricite.Paquets replaces the client's stored lists with these.
 */
package com.pelvomex.electricite;

import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.CustomPacketPayload;
import com.morecubic.port1201.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Ce que le serveur dit au client : les câbles accrochés, et lesquels prennent
 * la pluie.
 */
public record LiensPayload(List<Lien> liens, List<Lien> mouilles) implements CustomPacketPayload {

    /**
     * The registrar pairs this identifier with the codec below, so sender and receiver must use
     * the same one.
     */
    public static final CustomPacketPayload.Type<LiensPayload> TYPE = new CustomPacketPayload.Type<>(
            new ResourceLocation("moreindustry_workshop", "liens"));

    /**
     * On the wire, every cable comes first and the wet ones follow; decoding reads them back in
     * that order.
     */
    public static final StreamCodec<ByteBuf, LiensPayload> STREAM_CODEC = StreamCodec.composite(
            Lien.STREAM_CODEC.apply(ByteBufCodecs.list()), LiensPayload::liens,
            Lien.STREAM_CODEC.apply(ByteBufCodecs.list()), LiensPayload::mouilles,
            LiensPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
