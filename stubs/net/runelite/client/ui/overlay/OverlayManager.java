// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import lombok.Getter;

@Singleton
public class OverlayManager
{
    @Getter
    private final List<OverlayPanel> overlays = new ArrayList<>();

    public boolean add(OverlayPanel overlay)
    {
        return overlays.add(overlay);
    }

    public boolean remove(OverlayPanel overlay)
    {
        return overlays.remove(overlay);
    }
}
