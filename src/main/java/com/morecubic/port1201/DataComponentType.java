package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Un composant de pile : sur 1.20.1 il vit dans l'étiquette NBT de la pile, sous sa clé, écrit par
 * son codec.
 */
public final class DataComponentType<T> {

    private final ResourceLocation id;
    private final String cle;
    @Nullable
    private final Codec<T> codec;

    /**
     * Package-level, so DataComponents can give a key other than the id string.
     */
    DataComponentType(ResourceLocation id, String cle, @Nullable Codec<T> codec) {
        this.id = id;
        this.cle = cle;
        this.codec = codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public ResourceLocation id() {
        return id;
    }

    /** La clé de l'étiquette de la pile qui porte la valeur. */
    public String cle() {
        return cle;
    }

    /**
     * Null when the builder never called persistent; callers must handle a type with no codec.
     */
    @Nullable
    public Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public static final class Builder<T> {
        @Nullable
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** Rien à faire : l'étiquette de la pile voyage déjà avec elle. */
        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> flux) {
            return this;
        }

        /**
         * The tag key is the id's full string, for example id "mymod:fluid" gives key
         * "mymod:fluid".
         */
        public DataComponentType<T> build(ResourceLocation id) {
            return new DataComponentType<>(id, id.toString(), codec);
        }
    }
}
