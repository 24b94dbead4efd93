/*
 * Holds the registry entries for the manege block, its block item and block entity type, the
 * saddled cow entity, and two items, plus the saddled cow's attributes. The block and items go
 * into Atelier's shared registers, while the entity type goes into ENTITES, which only charger
 * attaches to a bus. The remplir method puts the three items into a creative tab, and the nested
 * Attributs listener gives the entity its attribute set.
 */
package com.pelvomex.manege;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.pelvomex.Atelier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Le manège et la vache sellée : registres, objets de l'onglet créatif et
 * attributs de l'entité.
 */
public final class Manege {

    private Manege() {}

    /**
     * Entity types get their own register, under the moreindustry_workshop namespace, separate
     * from Atelier's blocks and items.
     */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.f_256939_, "moreindustry_workshop");

    /** Inscrit le registre des entités sur le bus donné. */
    public static void charger(IEventBus bus) {
        // Until this runs, VACHE_SELLEE is never registered and calling get on it has nothing to
        // return.
        ENTITES.register(bus);
    }

    /** Positions des bornes du manège. */
    public static final Vec3[] BORNE = {
            new Vec3(0.594D, 1.800D, 0.2375D),
    };

    /* ------------------------------------------------------------------ registre */

    public static final DeferredBlock<ManegeBlock> MANEGE = Atelier.BLOCS.registerBlock(
            "manege", ManegeBlock::new, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60978_(2.5F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_());

    public static final DeferredItem<BlockItem> MANEGE_OBJET = Atelier.OBJETS.registerSimpleBlockItem(MANEGE);

    /**
     * Only the MANEGE block can carry this block entity; the null passed to m_58966_ means there
     * is no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManegeBlockEntity>> MANEGE_BE =
            Atelier.BLOCS_ENTITES.register("manege", () -> BlockEntityType.Builder
                    .m_155273_(ManegeBlockEntity::new, MANEGE.get())
                    .m_58966_(null));

    /**
     * The hitbox is 0.9 wide by 1.4 tall, and the type's name string repeats the registry id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VacheSellee>> VACHE_SELLEE =
            ENTITES.register("vache_sellee", () -> EntityType.Builder
                    .m_20704_(VacheSellee::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 1.4F)
                    .m_20702_(10)
                    .m_20712_("moreindustry_workshop:vache_sellee"));

    public static final DeferredItem<SelleDeVacheItem> SELLE_DE_VACHE =
            Atelier.OBJETS.registerItem("selle_de_vache", SelleDeVacheItem::new,
                    new Item.Properties().m_41487_(1));

    /**
     * The cane has 25 durability; at the 7 wear per élan set in FoinSurCanneItem, three uses leave
     * 21 damage and the fourth reaches 28.
     */
    public static final DeferredItem<FoinSurCanneItem> FOIN_SUR_CANNE =
            Atelier.OBJETS.registerItem("foin_sur_canne", FoinSurCanneItem::new,
                    new Item.Properties().m_41503_(25));

    /** Ajoute les objets du manège à l'onglet créatif. */
    public static void remplir(CreativeModeTab.Output sortie) {
        // The items appear in the tab in the order they are added.
        sortie.m_246326_(MANEGE_OBJET.get());
        sortie.m_246326_(SELLE_DE_VACHE.get());
        sortie.m_246326_(FOIN_SUR_CANNE.get());
    }

    /* --------------------------------------------------------------- attributs */

    /** La vache sellée reprend les attributs d'une vache ordinaire. */
    public static final class Attributs {
        private Attributs() {}

        @SubscribeEvent
        static void creer(EntityAttributeCreationEvent evenement) {
            // Reuses the ordinary cow's builder, so changing cow attributes changes these as well.
            evenement.put(VACHE_SELLEE.get(), Cow.m_28307_().m_22265_());
        }
    }
}
