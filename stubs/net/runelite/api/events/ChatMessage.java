// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ChatMessageType;

/**
 * Holds only the type and message; RuneLite's event also carries the sender and name.
 */
@Value
public class ChatMessage
{
    ChatMessageType type;
    String message;
}
