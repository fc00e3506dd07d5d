// Stand-in for Minecraft's ModelPart: a model part whose offset (in pixels, 1/16 block) moves the pose.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelPart {
    public float x;
    public float y;
    public float z;

    public ModelPart() {
    }

    public ModelPart(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only translates the pose; Minecraft also rotates it by the part's rotation angles.
     */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_85837_(x / 16.0f, y / 16.0f, z / 16.0f);
    }
}
