package woodcutting.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TreeType
{
    TEAK("Teak", "Teak tree", 6333),
    MAHOGANY("Mahogany", "Mahogany tree", 6332),
    REDWOOD("Redwood", "Redwood tree", 19669);

    private final String name;
    private final String objectName;
    private final int itemId;
}
