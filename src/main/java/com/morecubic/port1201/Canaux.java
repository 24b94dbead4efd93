/*
 * Carries custom payloads over Forge SimpleChannels. inscrire opens or reuses one channel per
 * namespace and version, then records the type's codec, handler and channel in TYPES under the
 * type id. envoyer wraps a payload in an Enveloppe and sends it on its type's channel. That
 * channel's single message writes the type id ahead of the body, and on receipt reads the id to
 * choose the codec and the handler. A type must be registered on the receiving side as well, or
 * inscrit throws during decoding.
 */
package com.morecubic.port1201;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Les canaux Forge qui portent les messages : un par espace de noms et version. Chaque canal n'a
 * qu'un message Forge, l'enveloppe, qui écrit l'id du type puis le contenu par son flux.
 */
final class Canaux {

    private static final Map<String, SimpleChannel> CANAUX = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Inscrit<?>> TYPES = new ConcurrentHashMap<>();

    private Canaux() {
    }

    /**
     * This is the only message class any channel registers, and it holds a payload of any
     * registered type.
     */
    record Enveloppe(CustomPacketPayload contenu) {
    }

    private record Inscrit<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> traitement, SimpleChannel canal) {

        @SuppressWarnings("unchecked")
        void ecrire(FriendlyByteBuf tampon, CustomPacketPayload contenu) {
            codec.encode(tampon, (T) contenu);
        }

        T lire(FriendlyByteBuf tampon) {
            return codec.decode(tampon);
        }

        @SuppressWarnings("unchecked")
        void traiter(CustomPacketPayload contenu, IPayloadContext contexte) {
            traitement.handle((T) contenu, contexte);
        }
    }

    static <T extends CustomPacketPayload> void inscrire(String version, CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> traitement) {
        // The key joins namespace and version so each version gets its own channel.
        // computeIfAbsent opens each channel at most once.
        SimpleChannel canal = CANAUX.computeIfAbsent(type.id().m_135827_() + "/" + version, cle -> ouvrir(type.id().m_135827_(), version));
        // putIfAbsent makes a second registration of the same id throw instead of replacing the
        // first. The channel is already open by then and stays open.
        if (TYPES.putIfAbsent(type.id(), new Inscrit<>(type, codec, traitement, canal)) != null) {
            throw new IllegalStateException("Message déjà inscrit : " + type.id());
        }
    }

    private static SimpleChannel ouvrir(String espace, String version) {
        // Lowercases the version and replaces chars outside a-z0-9._- with underscores. For
        // example, "V1.0 beta" becomes "port1201_v1.0_beta".
        String chemin = "port1201_" + version.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
        // A peer is accepted only when its version equals the raw version string exactly, not the
        // sanitized path.
        SimpleChannel canal = NetworkRegistry.newSimpleChannel(new ResourceLocation(espace, chemin), () -> version, version::equals, version::equals);
        // Discriminator 0 is the channel's sole message.
        canal.registerMessage(0, Enveloppe.class, Canaux::ecrire, Canaux::lire, Canaux::traiter);
        return canal;
    }

    static void envoyer(net.minecraftforge.network.PacketDistributor.PacketTarget cible, CustomPacketPayload contenu) {
        inscrit(contenu.type().id()).canal().send(cible, new Enveloppe(contenu));
    }

    private static Inscrit<?> inscrit(ResourceLocation id) {
        Inscrit<?> inscrit = TYPES.get(id);
        if (inscrit == null) {
            throw new IllegalStateException("Message non inscrit : " + id);
        }
        return inscrit;
    }

    private static void ecrire(Enveloppe enveloppe, FriendlyByteBuf tampon) {
        ResourceLocation id = enveloppe.contenu().type().id();
        // The id goes ahead of the body because lire reads it first to find the codec that decodes
        // the rest.
        tampon.m_130085_(id);
        inscrit(id).ecrire(tampon, enveloppe.contenu());
    }

    private static Enveloppe lire(FriendlyByteBuf tampon) {
        return new Enveloppe(inscrit(tampon.m_130281_()).lire(tampon));
    }

    private static void traiter(Enveloppe enveloppe, Supplier<NetworkEvent.Context> fournisseur) {
        NetworkEvent.Context contexte = fournisseur.get();
        inscrit(enveloppe.contenu().type().id()).traiter(enveloppe.contenu(), new Contexte(contexte));
        // The packet is marked handled once the handler returns, and work it passed to enqueueWork
        // may still run later.
        contexte.setPacketHandled(true);
    }

    /**
     * Adapts Forge's context to IPayloadContext by forwarding enqueueWork only.
     */
    private record Contexte(NetworkEvent.Context forge) implements IPayloadContext {

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable travail) {
            return forge.enqueueWork(travail);
        }
    }
}
