// Stand-in for Minecraft (not the real game): key codes, which are GLFW's.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_O = GLFW.GLFW_KEY_O;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    public enum Type { KEYSYM }
}
