package com.pelvomex.foudre;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.pelvomex.Atelier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Les registres de la foudre : le condensateur, la fusée d'orage et son entité.
 */
public final class Foudre {

    /**
     * Holds only static registrations; never instantiated.
     */
    private Foudre() {
    }

    /** Le registre des types d'entités. */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.f_256939_, "moreindustry_workshop");

    /** Le condensateur : un bloc multicase qui attend un paratonnerre posé dessus. */
    public static final DeferredBlock<CondensateurBlock> CONDENSATEUR = Atelier.BLOCS.registerBlock(
            "condensateur_de_foudre",
            CondensateurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60978_(3.0F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_()
                    .m_60953_(etat -> etat.m_61143_(CondensateurBlock.EN_MARCHE) ? 6 : 0));

    /** Le condensateur en objet. */
    public static final DeferredItem<BlockItem> CONDENSATEUR_OBJET = Atelier.OBJETS.registerSimpleBlockItem(CONDENSATEUR);

    /** Le type de machine du condensateur. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CondensateurBlockEntity>> CONDENSATEUR_BE =
            Atelier.BLOCS_ENTITES.register("condensateur_de_foudre",
                    () -> BlockEntityType.Builder.m_155273_(CondensateurBlockEntity::new, CONDENSATEUR.get()).m_58966_(null));

    /** La fusée d'orage : un objet qu'on lance, et qui fait tonner. */
    public static final DeferredItem<FuseeDOrageItem> FUSEE = Atelier.OBJETS.registerItem(
            "fusee_d_orage", FuseeDOrageItem::new, new Item.Properties());

    /** Son corps d'entité : une mini-fusée qui vole puis éclate en tempête. */
    public static final DeferredHolder<EntityType<?>, EntityType<FuseeDOrage>> FUSEE_ENTITE = ENTITES.register(
            "fusee_d_orage",
            () -> EntityType.Builder.<FuseeDOrage>m_20704_(FuseeDOrage::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("moreindustry_workshop:fusee_d_orage"));

    /** Attache le registre d'entités au bus. */
    public static void charger(IEventBus bus) {
        // Only this entity register is attached here; blocks, items and block entities belong to
        // Atelier's registers.
        ENTITES.register(bus);
    }
}
