// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;

/**
 * Has no colors or fonts, unlike RuneLite's.
 */
@Value
@Builder
public class LineComponent
{
    String left;
    String right;
}
