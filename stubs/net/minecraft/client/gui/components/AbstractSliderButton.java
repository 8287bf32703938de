// Stand-in for Minecraft (not the real game): a slider holding a value from 0 to 1.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** The value becomes the click's place along the slider. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        value = Mth.clamp((mouseX - getX()) / getWidth(), 0.0, 1.0);
        applyValue();
        updateMessage();
    }
}
