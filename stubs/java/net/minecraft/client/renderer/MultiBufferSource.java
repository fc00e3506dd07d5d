// Stand-in for Minecraft's MultiBufferSource: gives the vertex buffer for a render type; the renderer host implements it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);
}
