/*
 * Immutable model of one metric's state: its id, key, name, status, current value and the metric
 * achievements attached to it, plus any unrecognised JSON properties. Jackson builds it through
 * the nested Builder by property name. Java code goes through builder(), whose stages require id,
 * key, name, status and current in that order before achievements and build(). The list elements
 * are MetricAchievementResponse objects, each deserialized by that class's own builder.
 */
package so.trophy.types;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import so.trophy.core.ObjectMappers;

@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
        builder = MetricResponse.Builder.class
)
public final class MetricResponse {
    private final String id;

    private final String key;

    private final String name;

    private final MetricStatus status;

    private final double current;

    /**
     * Never null when built through the builder, which starts it as an empty list. A JSON response
     * without achievements therefore yields an empty list.
     */
    private final List<MetricAchievementResponse> achievements;

    private final Map<String, Object> additionalProperties;

    private MetricResponse(
            String id,
            String key,
            String name,
            MetricStatus status,
            double current,
            List<MetricAchievementResponse> achievements,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.status = status;
        this.current = current;
        this.achievements = achievements;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("status")
    public MetricStatus getStatus() {
        return status;
    }

    @JsonProperty("current")
    public double getCurrent() {
        return current;
    }

    @JsonProperty("achievements")
    public List<MetricAchievementResponse> getAchievements() {
        return achievements;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MetricResponse && equalTo((MetricResponse) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    private boolean equalTo(MetricResponse other) {
        // additionalProperties is left out, as in hashCode. List equality goes element by element
        // in order, so [a, b] and [b, a] are not equal even though they hold the same
        // achievements.
        return id.equals(other.id) && key.equals(other.key) && name.equals(other.name) && status.equals(other.status) && current == other.current && achievements.equals(other.achievements);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.key, this.name, this.status, this.current, this.achievements);
    }

    @Override
    public String toString() {
        return ObjectMappers.stringify(this);
    }

    /**
     * The first stage offers only id() or from(), so Java code cannot skip the required fields.
     */
    public static IdStage builder() {
        return new Builder();
    }

    public interface IdStage {
        KeyStage id(@NotNull String id);

        Builder from(MetricResponse other);
    }

    public interface KeyStage {
        NameStage key(@NotNull String key);
    }

    public interface NameStage {
        StatusStage name(@NotNull String name);
    }

    public interface StatusStage {
        CurrentStage status(@NotNull MetricStatus status);
    }

    public interface CurrentStage {
        _FinalStage current(double current);
    }

    /**
     * Reached after current(). Before build(), achievements may be replaced wholesale or appended
     * to.
     */
    public interface _FinalStage {
        MetricResponse build();

        _FinalStage achievements(List<MetricAchievementResponse> achievements);

        _FinalStage addAchievements(MetricAchievementResponse achievements);

        _FinalStage addAllAchievements(List<MetricAchievementResponse> achievements);
    }

    /**
     * Unknown properties are captured by the any-setter field instead of failing the read.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder implements IdStage, KeyStage, NameStage, StatusStage, CurrentStage, _FinalStage {
        private String id;

        private String key;

        private String name;

        private MetricStatus status;

        /**
         * Primitive, so a JSON response without current builds with 0.0.
         */
        private double current;

        private List<MetricAchievementResponse> achievements = new ArrayList<>();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {
        }

        @Override
        public Builder from(MetricResponse other) {
            id(other.getId());
            key(other.getKey());
            name(other.getName());
            status(other.getStatus());
            current(other.getCurrent());
            // Copies the other list's elements into this builder's own list rather than sharing
            // it. Extras are not copied.
            achievements(other.getAchievements());
            return this;
        }

        @Override
        @JsonSetter("id")
        public KeyStage id(@NotNull String id) {
            // Each required setter rejects null immediately, so a JSON null for id, key or name
            // fails the read at that property.
            this.id = Objects.requireNonNull(id, "id must not be null");
            return this;
        }

        @Override
        @JsonSetter("key")
        public NameStage key(@NotNull String key) {
            this.key = Objects.requireNonNull(key, "key must not be null");
            return this;
        }

        @Override
        @JsonSetter("name")
        public StatusStage name(@NotNull String name) {
            this.name = Objects.requireNonNull(name, "name must not be null");
            return this;
        }

        @Override
        @JsonSetter("status")
        public CurrentStage status(@NotNull MetricStatus status) {
            // A JSON null status throws here, in the same way as the string fields.
            this.status = Objects.requireNonNull(status, "status must not be null");
            return this;
        }

        @Override
        @JsonSetter("current")
        public _FinalStage current(double current) {
            this.current = current;
            return this;
        }

        @Override
        public _FinalStage addAllAchievements(List<MetricAchievementResponse> achievements) {
            this.achievements.addAll(achievements);
            return this;
        }

        @Override
        public _FinalStage addAchievements(MetricAchievementResponse achievements) {
            this.achievements.add(achievements);
            return this;
        }

        @Override
        @JsonSetter(
                value = "achievements",
                nulls = Nulls.SKIP
        )
        public _FinalStage achievements(List<MetricAchievementResponse> achievements) {
            // Clearing first makes this a replacement, so earlier addAchievements() calls are
            // discarded. Nulls.SKIP ignores a JSON null, which keeps the list empty.
            this.achievements.clear();
            this.achievements.addAll(achievements);
            return this;
        }

        @Override
        public MetricResponse build() {
            return new MetricResponse(id, key, name, status, current, achievements, additionalProperties);
        }
    }
}
