// Stand-in for Minecraft's HumanoidModel: a model with a body part that renderers follow.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102810_;

    public HumanoidModel() {
        this(new ModelPart());
    }

    public HumanoidModel(ModelPart body) {
        this.f_102810_ = body;
    }
}
