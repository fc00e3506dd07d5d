/*
 * render filters out wearers that are not players, players for which m_20145_() is true and models
 * that are not HumanoidModel. For the rest it moves the pose to follow humanoid.f_102810_, shifts
 * and scales it, and hands off to renderBelt. renderBelt builds four textured quads through face,
 * and face builds each quad from four calls to vertex.
 */
package com.nx.nxtrinkets.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.nx.nxtrinkets.NXTrinkets;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Curio renderer that draws the speed belt as a simple textured band around a visible player's body.
 */
@OnlyIn(Dist.CLIENT)
public final class TrinketRenderer implements ICurioRenderer
{
    /**
     * The class keeps no state and its constructor is private, so this is the only instance and it
     * is shared by every registration.
     */
    public static final TrinketRenderer INSTANCE = new TrinketRenderer();
    private static final ResourceLocation BELT_TEXTURE = new ResourceLocation(NXTrinkets.MOD_ID, "textures/models/armor/speed_belt_entities.png");
    /**
     * Built once from the fixed texture and reused for every frame and every wearer.
     */
    private static final RenderType BELT_RENDER_TYPE = RenderType.m_110458_(BELT_TEXTURE);

    private TrinketRenderer()
    {
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
        ItemStack stack,
        SlotContext slotContext,
        PoseStack poseStack,
        RenderLayerParent<T, M> renderLayerParent,
        MultiBufferSource buffer,
        int light,
        float limbSwing,
        float limbSwingAmount,
        float partialTicks,
        float ageInTicks,
        float netHeadYaw,
        float headPitch
    )
    {
        LivingEntity entity = slotContext.entity();
        // Returns before the pose stack is touched, so nothing is drawn for these wearers.
        if (!(entity instanceof Player player) || player.m_20145_())
        {
            return;
        }

        M model = renderLayerParent.m_7200_();
        // The band is anchored to humanoid.f_102810_, so a model of any other type has nothing to
        // attach it to and is skipped.
        if (!(model instanceof HumanoidModel<?> humanoid))
        {
            return;
        }

        poseStack.m_85836_();
        humanoid.f_102810_.m_104299_(poseStack);
        // Offsets the band by 0.5 on Y from the anchor, then scales it by 1.030: the half-width
        // 0.28125 becomes about 0.290, so the band is about 0.579 wide instead of 0.5625.
        poseStack.m_85837_(0.0, 0.5, 0.0);
        poseStack.m_85841_(1.030f, 1.030f, 1.030f);
        renderBelt(poseStack, buffer, light);
        poseStack.m_85849_();
    }

    private static void renderBelt(PoseStack poseStack, MultiBufferSource buffer, int light)
    {
        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer vc = buffer.m_6299_(BELT_RENDER_TYPE);

        // Half-extents of the band give a size of 0.5625 wide, 0.25 tall and 0.3125 deep before
        // scaling. No top or bottom face is drawn, so the band is open above and below.
        float x0 = -0.281250f;
        float x1 = 0.281250f;
        float y0 = -0.125000f;
        float y1 = 0.125000f;
        float z0 = -0.156250f;
        float z1 = 0.156250f;

        // Simple 3D band; each of the four faces uses a quarter of the texture's U range.
        face(vc, pose, light, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0.00f, 0.25f, 0.0f, 0.0f, -1.0f); // front
        face(vc, pose, light, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0.25f, 0.50f, 0.0f, 0.0f, 1.0f); // back
        face(vc, pose, light, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, 0.50f, 0.75f, -1.0f, 0.0f, 0.0f); // -X side
        face(vc, pose, light, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 0.75f, 1.00f, 1.0f, 0.0f, 0.0f); // +X side
    }

    private static void face(
        VertexConsumer vc,
        PoseStack.Pose pose,
        int light,
        float x0,
        float y0,
        float z0,
        float x1,
        float y1,
        float z1,
        float x2,
        float y2,
        float z2,
        float x3,
        float y3,
        float z3,
        float uStart,
        float uEnd,
        float nx,
        float ny,
        float nz
    )
    {
        // Corners are used in the order given: the first two get v=1 and the last two v=0, with
        // uStart on the first and fourth. On the front face, (x1,y0,z0) gets (0.00,1) and
        // (x0,y1,z0) gets (0.25,0).
        vertex(vc, pose, light, x0, y0, z0, uStart, 1.0f, nx, ny, nz);
        vertex(vc, pose, light, x1, y1, z1, uEnd, 1.0f, nx, ny, nz);
        vertex(vc, pose, light, x2, y2, z2, uEnd, 0.0f, nx, ny, nz);
        vertex(vc, pose, light, x3, y3, z3, uStart, 0.0f, nx, ny, nz);
    }

    private static void vertex(
        VertexConsumer vc,
        PoseStack.Pose pose,
        int light,
        float x,
        float y,
        float z,
        float u,
        float v,
        float nx,
        float ny,
        float nz
    )
    {
        // Colour is fixed at 255 on all four channels, so only the texture sets the look. Light is
        // the value passed into render, and position and normal both go through the current pose.
        vc.m_252986_(pose.m_252922_(), x, y, z)
            .m_6122_(255, 255, 255, 255)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light)
            .m_252939_(pose.m_252943_(), nx, ny, nz)
            .m_5752_();
    }
}
