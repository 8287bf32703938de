// Stand-in for Minecraft (not the real game): a screen with its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    /** Host side: this screen's own after-extract event (see ScreenEvents.afterExtract). */
    public Event<ScreenEvents.AfterExtract> afterExtractEvent;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host side: sizes the screen and initialises it, with its own events started empty. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = minecraft.font;
        this.afterExtractEvent = ScreenEvents.newAfterExtractEvent();
        init();
    }

    protected void init() {}

    public void tick() {}

    /** Draws the widgets. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : children) widget.extractRenderState(graphics, font);
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Closes the screen, leaving none open. */
    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    protected void clearWidgets() {
        children.clear();
        focused = null;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    /** Host side: the first widget under the point takes the click and the focus. */
    public boolean mouseClicked(double x, double y) {
        for (AbstractWidget widget : children) {
            if (widget.isMouseOver(x, y)) {
                // Returning at once: the click may rebuild the widget list.
                focused = widget;
                widget.onClick(x, y);
                return true;
            }
        }
        return false;
    }

    /** Host side: a typed character goes to the focused text field. */
    public boolean charTyped(char c) {
        if (!(focused instanceof EditBox box)) return false;
        box.charTyped(c);
        return true;
    }

    /** Host side: Escape closes the screen. */
    public boolean keyPressed(int key) {
        if (key != InputConstants.KEY_ESCAPE) return false;
        onClose();
        return true;
    }
}
