package com.pelvomex.tapis;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.pelvomex.block.BlocMulticase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Le tapis à monstre : une bête enfermée sur le tapis, attirée par une carotte
 * posée ou une chair pendue au crochet.
 */
public class TapisAMonstreBlock extends BlocMulticase {

    /** Positions locales : le monstre, la carotte, le crochet et l'entrée du tapis. */
    public static final Vec3 MONSTRE = new Vec3(0.5D, 0.225D, 1.2D);
    public static final Vec3 CAROTTE = new Vec3(0.5D, 0.225D, 0.55D);
    public static final Vec3 CROCHET = new Vec3(0.5D, 1.875D, 0.375D);
    public static final Vec3 ENTREE = new Vec3(0.5D, 0D, -0.8D);
    /** La borne, en position locale. */
    public static final Vec3[] BORNE = {new Vec3(1.5D, 0.7D, 0.8125D)};

    public TapisAMonstreBlock(BlockBehaviour.Properties proprietes) {
        // The cells listed by cases() are occupied in addition to the anchor.
        super(proprietes, cases());
    }

    /** Les cases occupées hors de l'ancrage : une colonne de trois de haut sur deux de long, plus une case à côté de chaque rangée. */
    private static int[][] cases() {
        List<int[]> cases = new ArrayList<>();
        for (int dz = 0; dz <= 1; dz++) {
            for (int dy = 0; dy <= 2; dy++) {
                if (dz != 0 || dy != 0) {   // l'ancrage reste en case 0
                    cases.add(new int[]{0, dy, dz});
                }
            }
            // For each row, one side cell at x=1, y=0.
            cases.add(new int[]{1, 0, dz});
        }
        return cases.toArray(new int[0][]);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new TapisAMonstreBlockEntity(pos, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        return Tapis.MONSTRE_BE.get();
    }

    @Override
    public void tick(Level level, BlockPos pos, BlockState etat, BlockEntity machine) {
        ((TapisAMonstreBlockEntity) machine).tourner(level, pos, etat);
    }

    @Override
    public ItemInteractionResult utiliserEn(ItemStack item, Level level, BlockPos ancrage, Player joueur, InteractionHand main) {
        // Interactions always go through the anchor's block entity. Any other block entity falls
        // through to the default interaction.
        BlockEntity be = level.m_7702_(ancrage);
        if (!(be instanceof TapisAMonstreBlockEntity tapis)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // Œuf d'apparition : la bête naît directement enfermée sur le tapis.
        if (item.m_41720_() instanceof SpawnEggItem) {
            if (level instanceof ServerLevel serveur) {
                // Spawning is attempted only when the treadmill is empty. The mob must pass
                // convient and be enclosed. If either step fails, the player sees the treadmill's
                // status.
                boolean pose = !tapis.aUnMonstre() && TapisBlock.depuisLOeuf(serveur, ancrage, item,
                        bete -> TapisAMonstreBlockEntity.convient(bete)
                                && tapis.enfermerDirectement(bete));
                if (!pose) joueur.m_5661_(tapis.message(), true);
                else Objets.consume(item, 1, joueur);
            }
            // The egg is consumed only on the server and only after a successful placement. Both
            // sides report success.
            return ItemInteractionResult.sidedSuccess(level.m_5776_());
        }

        // L'appât : l'un se pose comme carotte, l'autre se pend comme chair.
        if (!item.m_150930_(Items.f_42677_) && !item.m_150930_(Items.f_42583_))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.m_5776_()) {
            // The carrot item becomes the carrot and the other accepted item is hung on the hook.
            // Null means no bait can be placed now.
            ItemStack rendu = item.m_150930_(Items.f_42677_) ? tapis.poserLaCarotte() : tapis.pendreLaChair();
            if (rendu == null) {
                // pas d'appât possible : on affiche l'état du tapis
                joueur.m_5661_(tapis.message(), true);
            } else {
                // One bait item is taken from the hand.
                Objets.consume(item, 1, joueur);
                // The stack handed back by the treadmill goes to the player.
                rendre(joueur, rendu);
                level.m_5594_(null, ancrage, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.8F, 0.9F);
            }
        }
        return ItemInteractionResult.sidedSuccess(level.m_5776_());
    }

    @Override
    public InteractionResult ouvrirEn(Level level, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        BlockEntity be = level.m_7702_(ancrage);
        if (!(be instanceof TapisAMonstreBlockEntity tapis)) return InteractionResult.PASS;
        if (!level.m_5776_()) {
            // Sneaking only acts when there is a monster or a bait. Otherwise the status message
            // is shown.
            if (joueur.m_6144_() && (tapis.aUnMonstre() || tapis.aUnAppat())) {
                // Accroupi : le monstre est libéré à l'entrée du tapis, sinon l'appât est rendu.
                if (tapis.aUnMonstre()) {
                    // ENTREE is a local offset. versMonde turns it into a world position using the
                    // anchor and its block state, so the monster is released at the treadmill's
                    // entrance.
                    tapis.liberer(level, versMonde(ancrage, level.m_8055_(ancrage),
                            ENTREE.f_82479_, ENTREE.f_82480_, ENTREE.f_82481_));
                    level.m_5594_(null, ancrage, SoundEvents.f_12056_, SoundSource.BLOCKS, 1.0F, 0.8F);
                } else {
                    // Without a monster, sneaking gives back the bait instead.
                    rendre(joueur, tapis.reprendreLAppat());
                }
            } else {
                // Affiche l'état courant.
                joueur.m_5661_(tapis.message(), true);
            }
        }
        // State changes happen only on the server, while both sides return the matching side-aware
        // result.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
