// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.events;

import lombok.Value;
import net.runelite.api.Skill;

@Value
public class ExperienceGained
{
    Skill skill;
}
