package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Types de rendu propres au Workshop : la vitre translucide sans écriture de
 * profondeur.
 */
public final class TypesDeRendu extends RenderStateShard {

    // RenderStateShard impose un constructeur ; la classe n'est jamais instanciée.
    private TypesDeRendu(boolean jetable) {
        // This constructor is never called from the shown code; both constructors exist only to
        // satisfy the superclass signature with empty setup and teardown actions.
        super("", () -> { }, () -> { });
    }

    /**
     * Same empty shard as the other constructor; no instance is ever created, so the name and the
     * two actions are never used.
     */
    private TypesDeRendu() {
        super("", () -> { }, () -> { });
    }

    /** Vitre translucide mise en cache, indexée sur sa texture. */
    public static final Function<ResourceLocation, RenderType> VITRE = Util.m_143827_(textureVitre ->
            RenderType.m_173215_("moreindustry_workshop_vitre",
                    DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                    1536, true, true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(RenderStateShard.f_173065_)
                            .m_173290_(new RenderStateShard.TextureStateShard(textureVitre, false, false))
                            .m_110685_(RenderStateShard.f_110139_) // translucide
                            .m_110671_(RenderStateShard.f_110152_)
                            .m_110677_(RenderStateShard.f_110154_)
                            .m_110687_(RenderStateShard.f_110115_) // pas d'écriture profondeur
                            .m_110691_(true)));
}
