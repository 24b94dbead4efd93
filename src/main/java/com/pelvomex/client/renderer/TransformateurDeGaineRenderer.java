package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.LiensClient;
import com.pelvomex.gaine.TransformateurDeGaineBlock;
import com.pelvomex.gaine.TransformateurDeGaineBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rend le transformateur de gaine : face avant orientée, un voyant qui
 * clignote et la puissance débitée écrite sur la face.
 *
 * <p>Le voyant est <b>vert</b> quand le transformateur est touché par un lien
 * (cf. {@link LiensClient}), <b>rouge</b> sinon. La puissance s'affiche en
 * {@code FE/t}, en vert vif quand il débite, en vert sombre sinon.
 */
public class TransformateurDeGaineRenderer implements BlockEntityRenderer<TransformateurDeGaineBlockEntity> {

    public static final ResourceLocation VOYANT_VERT =
            Pieces.autonome("transformateur_de_gaine_voyant_vert");
    public static final ResourceLocation VOYANT_ROUGE =
            Pieces.autonome("transformateur_de_gaine_voyant_rouge");
    /** Les modèles autonomes utilisés par ce renderer. */
    public static final ResourceLocation[] PIECES = { VOYANT_VERT, VOYANT_ROUGE };

    /**
     * Packed light value passed where the voyant must ignore the surrounding light level; it is
     * used only for the voyant, not for the text.
     */
    private static final int PLEINE_LUMIERE = 15728880;

    private static final int VERT_VIF = 0x66FF88;
    private static final int VERT_SOMBRE = 0x2C6A3C;

    public TransformateurDeGaineRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(TransformateurDeGaineBlockEntity transfo, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level there is no game time for the blink, so nothing is drawn.
        if (transfo.m_58904_() == null) {
            return;
        }
        BlockState etat = transfo.m_58900_();
        // Every transform below is undone by the matching pop at the end; an early return between
        // push and pop would leave the stack unbalanced.
        pose.m_85836_();
        orienter(pose, etat);

        // Le voyant clignote une fois par seconde — vert s’il est raccordé à
        // un câble, rouge sinon.
        boolean allume = transfo.m_58904_().m_46467_() % 20 < 10;
        if (allume) {
            // Linear scan over every client link, each frame, for every transformer drawn.
            ResourceLocation voyant = cable(transfo.m_58899_()) ? VOYANT_VERT : VOYANT_ROUGE;
            // Pleine lumière : le voyant reste lisible aussi sous terre.
            Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, voyant);
        }

        // La puissance débitée en ce moment, écrite sur la face.
        int debit = transfo.debit();
        // Number and unit go out as two lines in the debit colour; the numeric arguments are
        // placement values passed to Pieces.ecrire.
        Pieces.ecrire(pose, tampons, 12.0, 7.0, 1.9, 8.0, 4.0,
                debit > 0 ? VERT_VIF : VERT_SOMBRE,
                Component.m_237113_(chiffre(debit)),
                Component.m_237113_("FE/t"));

        pose.m_85849_();
    }

    private static void orienter(PoseStack pose, BlockState etat) {
        // Rotations turn about the block centre, so the origin moves to the centre first and back
        // after.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        switch (etat.m_61143_(TransformateurDeGaineBlock.FACING)) {
            case SOUTH -> pose.m_252781_(Axis.f_252436_.m_252977_(180));
            case EAST -> pose.m_252781_(Axis.f_252436_.m_252977_(-90));
            case WEST -> pose.m_252781_(Axis.f_252436_.m_252977_(90));
            case UP -> pose.m_252781_(Axis.f_252529_.m_252977_(90));
            case DOWN -> pose.m_252781_(Axis.f_252529_.m_252977_(-90));
            // NORTH, the model's own orientation, needs no rotation.
            default -> { }
        }
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
    }

    private static boolean cable(BlockPos ou) {
        for (Lien lien : LiensClient.liens()) {
            if (lien.touche(ou)) {
                return true;
            }
        }
        return false;
    }

    /** Une puissance ne se lit pas au chiffre près : elle se lit par grandeur. */
    private static String chiffre(int fe) {
        // Below 10,000 the exact value; 9999 shows as "9999".
        if (fe < 10_000) {
            return Integer.toString(fe);
        }
        if (fe < 1_000_000) {
            // Integer division truncates: 15,999 shows as "15k", 999,999 as "999k".
            return (fe / 1_000) + "k";
        }
        // 2,500,000 shows as "2M"; values are never rounded up.
        return (fe / 1_000_000) + "M";
    }
}
