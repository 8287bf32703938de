// Stand-in for Minecraft (not the real game): a frame's drawing, alpha-blended onto an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public final class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;

    /** Host side: a black frame of the GUI-scaled size. */
    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        this.graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** y is the top of the text. The shadow is the colour at a quarter brightness, 1 px down-right. */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        graphics.setFont(font.awtFont);
        int baseline = y + graphics.getFontMetrics().getAscent();
        if (shadow) {
            graphics.setColor(new Color((argb & 0xFF000000) | ((argb >> 2) & 0x3F3F3F), true));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, baseline);
    }

    /** Host side: what was drawn, e.g. to save as PNG. */
    public BufferedImage image() {
        return image;
    }
}
