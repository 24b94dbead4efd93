/*
 * Describes a two-way codec for a network buffer and builds codecs from lambdas or from per-field
 * codecs. The composite overloads, for two to six fields, encode a value by pulling each field out
 * with its getter and writing the fields one after another, then decode by reading them back in
 * the same order and handing them to a constructor function. Nothing marks where one field ends,
 * so writer and reader stay in step only because both walk the fields in the order of the
 * arguments.
 */
package com.morecubic.port1201;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Lit et écrit une valeur dans un tampon réseau (ByteBuf ou FriendlyByteBuf).
 */
public interface StreamCodec<B, V> {

    V decode(B tampon);

    void encode(B tampon, V valeur);

    /**
     * The writer comes first and the reader second, the reverse of the order decode and encode are
     * declared; the returned codec only holds the two functions and calls them with the buffer as
     * first argument.
     */
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> ecrire, Function<B, V> lire) {
        return new StreamCodec<>() {
            @Override
            public V decode(B tampon) {
                return lire.apply(tampon);
            }

            @Override
            public void encode(B tampon, V valeur) {
                ecrire.accept(tampon, valeur);
            }
        };
    }

    /**
     * Lets a wrapping step be chained onto a codec; the result is whatever the operation returns,
     * with no other effect.
     */
    default <W> StreamCodec<B, W> apply(Function<StreamCodec<B, V>, StreamCodec<B, W>> operation) {
        return operation.apply(this);
    }

    /**
     * Field codecs may accept any supertype of B, so a codec written for ByteBuf can be combined
     * into one for FriendlyByteBuf.
     */
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> fabrique) {
        // Writes c1 then c2; in the reader Java evaluates the two decode arguments left to right,
        // so c1 also reads first and the two orders match.
        return of((tampon, valeur) -> {
            c1.encode(tampon, g1.apply(valeur));
            c2.encode(tampon, g2.apply(valeur));
        }, tampon -> fabrique.apply(c1.decode(tampon), c2.decode(tampon)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> fabrique) {
        return of((tampon, valeur) -> {
            c1.encode(tampon, g1.apply(valeur));
            c2.encode(tampon, g2.apply(valeur));
            c3.encode(tampon, g3.apply(valeur));
        }, tampon -> {
            // Reading into locals one at a time fixes the order explicitly: for fields a, b, c the
            // buffer holds a then b then c, and v1 to v3 take them in that order.
            T1 v1 = c1.decode(tampon);
            T2 v2 = c2.decode(tampon);
            T3 v3 = c3.decode(tampon);
            return fabrique.apply(v1, v2, v3);
        });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> fabrique) {
        return of((tampon, valeur) -> {
            c1.encode(tampon, g1.apply(valeur));
            c2.encode(tampon, g2.apply(valeur));
            c3.encode(tampon, g3.apply(valeur));
            c4.encode(tampon, g4.apply(valeur));
        }, tampon -> {
            T1 v1 = c1.decode(tampon);
            T2 v2 = c2.decode(tampon);
            T3 v3 = c3.decode(tampon);
            T4 v4 = c4.decode(tampon);
            return fabrique.apply(v1, v2, v3, v4);
        });
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> fabrique) {
        return of((tampon, valeur) -> {
            c1.encode(tampon, g1.apply(valeur));
            c2.encode(tampon, g2.apply(valeur));
            c3.encode(tampon, g3.apply(valeur));
            c4.encode(tampon, g4.apply(valeur));
            c5.encode(tampon, g5.apply(valeur));
        }, tampon -> {
            T1 v1 = c1.decode(tampon);
            T2 v2 = c2.decode(tampon);
            T3 v3 = c3.decode(tampon);
            T4 v4 = c4.decode(tampon);
            T5 v5 = c5.decode(tampon);
            return fabrique.apply(v1, v2, v3, v4, v5);
        });
    }

    /**
     * Six is the most fields any composite overload accepts.
     */
    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> fabrique) {
        return of((tampon, valeur) -> {
            c1.encode(tampon, g1.apply(valeur));
            c2.encode(tampon, g2.apply(valeur));
            c3.encode(tampon, g3.apply(valeur));
            c4.encode(tampon, g4.apply(valeur));
            c5.encode(tampon, g5.apply(valeur));
            c6.encode(tampon, g6.apply(valeur));
        }, tampon -> {
            T1 v1 = c1.decode(tampon);
            T2 v2 = c2.decode(tampon);
            T3 v3 = c3.decode(tampon);
            T4 v4 = c4.decode(tampon);
            T5 v5 = c5.decode(tampon);
            T6 v6 = c6.decode(tampon);
            return fabrique.apply(v1, v2, v3, v4, v5, v6);
        });
    }

    /**
     * java.util.function stops at two-argument functions, so Function3 to Function6 give the
     * composite constructors their shapes for three to six arguments.
     */
    @FunctionalInterface
    interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    @FunctionalInterface
    interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    @FunctionalInterface
    interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    @FunctionalInterface
    interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }
}
