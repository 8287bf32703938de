// Stand-in for Minecraft (not the real game): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** The text is cut to the max length, then handed to the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected String shownText() {
        return value;
    }

    /** Focus is the screen's, so a click does nothing more. */
    @Override
    public void onClick(double mouseX, double mouseY) {}

    /** Host side: a typed character is added at the end. */
    public void charTyped(char c) {
        setValue(value + c);
    }
}
