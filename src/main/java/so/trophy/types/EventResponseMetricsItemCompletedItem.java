/*
 * Wraps one completed achievement that is either a metric achievement or a streak achievement.
 * Jackson writes the wrapped object directly through get(), and reads it through the nested
 * Deserializer, which converts the raw JSON to each variant in turn. Code that needs the concrete
 * type calls visit() with a Visitor, which is dispatched on the stored tag.
 */
package so.trophy.types;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.Objects;

import so.trophy.core.ObjectMappers;

/**
 * Holds exactly one of two achievement shapes, either a metric achievement or a streak
 * achievement. The private constructor and the two of() factories keep the type tag at 0 (metric) or
 * 1 (streak).
 */
@JsonDeserialize(
        using = EventResponseMetricsItemCompletedItem.Deserializer.class
)
public final class EventResponseMetricsItemCompletedItem {
    private final Object value;

    private final int type;

    private EventResponseMetricsItemCompletedItem(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    @JsonValue
    public Object get() {
        return this.value;
    }

    /**
     * The cast matches the tag set by of(), so each Visitor overload receives the variant it was
     * built with. The overload is picked by the cast's static type.
     */
    public <T> T visit(Visitor<T> visitor) {
        if (this.type == 0) {
            return visitor.visit((MetricAchievementResponse) this.value);
        } else if (this.type == 1) {
            return visitor.visit((StreakAchievementResponse) this.value);
        }
        throw new IllegalStateException("Failed to visit value. This should never happen.");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof EventResponseMetricsItemCompletedItem && equalTo((EventResponseMetricsItemCompletedItem) other);
    }

    /**
     * Only the wrapped values are compared, not the tag. Variants still stay apart because each
     * response class's equals requires its own class.
     */
    private boolean equalTo(EventResponseMetricsItemCompletedItem other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.value);
    }

    @Override
    public String toString() {
        return this.value.toString();
    }

    public static EventResponseMetricsItemCompletedItem of(MetricAchievementResponse value) {
        return new EventResponseMetricsItemCompletedItem(value, 0);
    }

    public static EventResponseMetricsItemCompletedItem of(StreakAchievementResponse value) {
        return new EventResponseMetricsItemCompletedItem(value, 1);
    }

    public interface Visitor<T> {
        T visit(MetricAchievementResponse metricAchievement);

        T visit(StreakAchievementResponse streakAchievement);
    }

    static final class Deserializer extends StdDeserializer<EventResponseMetricsItemCompletedItem> {
        Deserializer() {
            super(EventResponseMetricsItemCompletedItem.class);
        }

        @Override
        public EventResponseMetricsItemCompletedItem deserialize(JsonParser p, DeserializationContext context) throws IOException {
            // Reads the input into plain maps, lists and scalars so the same value can be
            // converted more than once. Example:
            // {"id":"a","name":"n","trigger":"t","streakLength":3} fails the metric build for lack
            // of metricId and becomes a streak with tag 1.
            Object value = p.readValueAs(Object.class);
            // Try each variant in turn; the first that converts wins
            try {
                return of(ObjectMappers.JSON_MAPPER.convertValue(value, MetricAchievementResponse.class));
            } catch (IllegalArgumentException e) {
            }
            try {
                return of(ObjectMappers.JSON_MAPPER.convertValue(value, StreakAchievementResponse.class));
            } catch (IllegalArgumentException e) {
            }
            // Reached only when both conversions threw.
            throw new JsonParseException(p, "Failed to deserialize");
        }
    }
}
