// Stand-in for Minecraft (not the real game): the game window, a real GLFW window with no client
// API, so nothing is rendered into it. GLFW needs an X display (Xvfb will do).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long handle;
    private final int width, height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: it needs an X display");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW cannot open a window");
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long handle() {
        return handle;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }
}
