// Stand-in for Mojang's blaze3d PoseStack: a stack of pose and normal matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85837_(double x, double y, double z) {
        poses.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    // The normal matrix takes the inverse scale, rescaled to a determinant of 1, so it keeps
    // directions only (a uniform scale leaves it unchanged).
    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        last.normal.scale(1.0f / x, 1.0f / y, 1.0f / z);
        float f = (float) Math.cbrt(last.normal.determinant());
        last.normal.scale(1.0f / f);
    }

    /**
     * Popping the last pose throws here; Mojang's PoseStack has no such check.
     */
    public void m_85849_() {
        if (poses.size() == 1) {
            throw new IllegalStateException("PoseStack popped more than pushed");
        }
        poses.removeLast();
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    public boolean isClear() {
        return poses.size() == 1;
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
