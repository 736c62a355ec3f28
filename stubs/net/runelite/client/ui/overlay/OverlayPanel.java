// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.PanelComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

/**
 * Here this is not a subclass of Overlay and draws plain text with no background, unlike
 * RuneLite's panel.
 */
public abstract class OverlayPanel
{
    protected final PanelComponent panelComponent = new PanelComponent();
    @Getter
    @Setter
    private OverlayPosition position;

    /** Draws the panel's title and lines as text, then clears them; returns the size drawn. */
    public Dimension render(Graphics2D graphics)
    {
        Rectangle border = panelComponent.getBorder();
        FontMetrics metrics = graphics.getFontMetrics();
        int width = panelComponent.getPreferredSize().width;
        int y = border.y;
        for (Object child : panelComponent.getChildren())
        {
            y += metrics.getHeight();
            if (child instanceof TitleComponent)
            {
                graphics.setColor(((TitleComponent) child).getColor());
                draw(graphics, ((TitleComponent) child).getText(), border.x, y);
                continue;
            }
            LineComponent line = (LineComponent) child;
            // Lines are always drawn white here, while RuneLite's line component carries its own
            // left and right colors.
            graphics.setColor(Color.WHITE);
            draw(graphics, line.getLeft(), border.x, y);
            if (line.getRight() != null)
            {
                draw(graphics, line.getRight(), width - border.width - metrics.stringWidth(line.getRight()), y);
            }
        }
        panelComponent.getChildren().clear();
        return new Dimension(width, Math.max(panelComponent.getPreferredSize().height, y + border.height));
    }

    private static void draw(Graphics2D graphics, String text, int x, int y)
    {
        if (text != null)
        {
            graphics.drawString(text, x, y);
        }
    }
}
