// Stand-in for Minecraft's LivingEntity: an entity with an attribute map and health.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import org.jetbrains.annotations.Nullable;

public class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Every living entity gets all attributes listed in Attributes plus Forge's two reach
        // attributes; in Minecraft the set comes from the type's default attributes.
        for (Attribute attribute : Attributes.all()) {
            attributes.add(attribute);
        }
        attributes.add(ForgeMod.ENTITY_REACH.get());
        attributes.add(ForgeMod.BLOCK_REACH.get());
        health = m_21233_();
    }

    /** Sets an attribute's base value (for subclasses' defaults) and refills health. */
    protected void setBaseAndHeal(Attribute attribute, double base) {
        attributes.m_22146_(attribute).setBaseValue(base);
        health = m_21233_();
    }

    public AttributeMap m_21204_() {
        return attributes;
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public float m_21233_() {
        return (float) attributes.m_22146_(Attributes.f_22276_).m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    /** Sets health, clamped to [0, max health]. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }
}
