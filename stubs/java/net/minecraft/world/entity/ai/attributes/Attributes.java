// Stand-in for Minecraft's Attributes: the attribute constants the mod names.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0);
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0);
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0);
    public static final Attribute f_22286_ = new Attribute("attribute.name.generic.luck", 0.0);

    /**
     * Minecraft's Attributes has more constants, and its attributes carry min and max bounds;
     * these have none.
     */
    private static final List<Attribute> ALL = List.of(f_22276_, f_22278_, f_22279_, f_22281_, f_22283_,
            f_22284_, f_22286_);

    private Attributes() {
    }

    /** Every constant above, in order. */
    public static List<Attribute> all() {
        return ALL;
    }
}
