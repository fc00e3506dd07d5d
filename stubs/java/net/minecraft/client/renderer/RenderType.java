// Stand-in for Minecraft's RenderType: a render type identified by its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a texture; Minecraft's also carries vertex format and state.
 */
public final class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && texture.equals(other.texture);
    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }

    @Override
    public String toString() {
        return "RenderType[" + texture + "]";
    }
}
