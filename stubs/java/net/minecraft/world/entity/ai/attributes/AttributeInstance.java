// Stand-in for Minecraft's AttributeInstance: a base value plus modifiers by UUID, and the computed value.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public Collection<AttributeModifier> getModifiers() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** Adds the modifier, replacing any with the same UUID. */
    public void m_22118_(AttributeModifier modifier) {
        // Minecraft throws IllegalArgumentException when a modifier with that UUID is already
        // applied; this stub replaces it.
        modifiers.put(modifier.getId(), modifier);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /** (base + all ADDITION) x (1 + all MULTIPLY_BASE) x product of (1 + each MULTIPLY_TOTAL). */
    public double m_22135_() {
        double sum = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) {
                sum += m.m_22218_();
            }
        }
        double multiplyBase = 1.0;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) {
                multiplyBase += m.m_22218_();
            }
        }
        double value = sum * multiplyBase;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0 + m.m_22218_();
            }
        }
        // No clamp here; Minecraft passes the result through the attribute's sanitizeValue range.
        return value;
    }
}
