package so.trophy.types;

import java.time.OffsetDateTime;
import java.util.Optional;

/**
 * Fields common to every achievement response. The three optional fields may be empty.
 */
public interface IBaseAchievementResponse {
    String getId();

    String getName();

    Optional<String> getBadgeUrl();

    Optional<String> getKey();

    Optional<OffsetDateTime> getAchievedAt();
}
