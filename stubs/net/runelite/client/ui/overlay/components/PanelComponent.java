// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds data only, and OverlayPanel draws it, while RuneLite's component renders itself.
 */
@Getter
@Setter
public class PanelComponent
{
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension();
    private final List<Object> children = new ArrayList<>();
}
