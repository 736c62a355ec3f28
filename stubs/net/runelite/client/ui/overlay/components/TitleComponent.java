// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

import lombok.Builder;
import lombok.Value;

/**
 * Color has no default here, so it is null unless set, while RuneLite's defaults to white.
 */
@Value
@Builder
public class TitleComponent
{
    String text;
    Color color;
}
