/*
 * Immutable model of a metric-based achievement: the shared achievement fields plus trigger,
 * metric id, value and name, with unrecognised JSON properties kept in a map. Jackson reads it
 * through the nested Builder, calling the @JsonSetter methods by property name and then build().
 * Java callers reach the same Builder through builder(), whose stage interfaces force id, name,
 * trigger, metricId, metricValue and metricName in that order before the optional fields and
 * build() become available. Serialization uses the annotated getters plus the extras map, and
 * toString() prints the same JSON.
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

import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import so.trophy.core.ObjectMappers;

/**
 * NON_ABSENT drops nulls and empty Optionals from output, so an unset badgeUrl, key or achievedAt
 * is omitted rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
        builder = MetricAchievementResponse.Builder.class
)
public final class MetricAchievementResponse implements IBaseAchievementResponse {
    private final String id;

    private final String name;

    private final Optional<String> badgeUrl;

    private final Optional<String> key;

    private final Optional<OffsetDateTime> achievedAt;

    private final String trigger;

    private final String metricId;

    private final double metricValue;

    private final String metricName;

    /**
     * Holds JSON properties the builder had no setter for. The any-getter on
     * getAdditionalProperties() writes them back out flat, beside the named fields.
     */
    private final Map<String, Object> additionalProperties;

    private MetricAchievementResponse(
            String id,
            String name,
            Optional<String> badgeUrl,
            Optional<String> key,
            Optional<OffsetDateTime> achievedAt,
            String trigger,
            String metricId,
            double metricValue,
            String metricName,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.name = name;
        this.badgeUrl = badgeUrl;
        this.key = key;
        this.achievedAt = achievedAt;
        this.trigger = trigger;
        this.metricId = metricId;
        this.metricValue = metricValue;
        this.metricName = metricName;
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("id")
    @Override
    public String getId() {
        return id;
    }

    @JsonProperty("name")
    @Override
    public String getName() {
        return name;
    }

    @JsonProperty("badgeUrl")
    @Override
    public Optional<String> getBadgeUrl() {
        return badgeUrl;
    }

    @JsonProperty("key")
    @Override
    public Optional<String> getKey() {
        return key;
    }

    @JsonProperty("achievedAt")
    @Override
    public Optional<OffsetDateTime> getAchievedAt() {
        return achievedAt;
    }

    @JsonProperty("trigger")
    public String getTrigger() {
        return trigger;
    }

    @JsonProperty("metricId")
    public String getMetricId() {
        return metricId;
    }

    @JsonProperty("metricValue")
    public double getMetricValue() {
        return metricValue;
    }

    @JsonProperty("metricName")
    public String getMetricName() {
        return metricName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MetricAchievementResponse && equalTo((MetricAchievementResponse) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Compares every named field but not additionalProperties, so two responses that differ only
     * in unknown JSON properties are equal. hashCode below uses the same field set to stay
     * consistent.
     */
    private boolean equalTo(MetricAchievementResponse other) {
        return id.equals(other.id) && name.equals(other.name) && badgeUrl.equals(other.badgeUrl) && key.equals(other.key) && achievedAt.equals(other.achievedAt) && trigger.equals(other.trigger) && metricId.equals(other.metricId) && metricValue == other.metricValue && metricName.equals(other.metricName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.name, this.badgeUrl, this.key, this.achievedAt, this.trigger, this.metricId, this.metricValue, this.metricName);
    }

    @Override
    public String toString() {
        // Renders through the shared JSON mapper, so the output follows the serialization
        // annotations above.
        return ObjectMappers.stringify(this);
    }

    /**
     * Returns the builder typed as its first stage, so the compiler allows only id() or from() as
     * the next call.
     */
    public static IdStage builder() {
        return new Builder();
    }

    public interface IdStage {
        NameStage id(@NotNull String id);

        Builder from(MetricAchievementResponse other);
    }

    public interface NameStage {
        TriggerStage name(@NotNull String name);
    }

    public interface TriggerStage {
        MetricIdStage trigger(@NotNull String trigger);
    }

    public interface MetricIdStage {
        MetricValueStage metricId(@NotNull String metricId);
    }

    public interface MetricValueStage {
        MetricNameStage metricValue(double metricValue);
    }

    public interface MetricNameStage {
        _FinalStage metricName(@NotNull String metricName);
    }

    /**
     * Reached only after all six required values are set. The optional fields may be set in any
     * order and any number of times, and the last call wins.
     */
    public interface _FinalStage {
        MetricAchievementResponse build();

        _FinalStage badgeUrl(Optional<String> badgeUrl);

        _FinalStage badgeUrl(String badgeUrl);

        _FinalStage key(Optional<String> key);

        _FinalStage key(String key);

        _FinalStage achievedAt(Optional<OffsetDateTime> achievedAt);

        _FinalStage achievedAt(OffsetDateTime achievedAt);
    }

    /**
     * Implements every stage interface, so one mutable object carries the state through the chain.
     * Jackson sees the concrete class and can call its setters in whatever order the JSON lists
     * them, while the any-setter field collects properties that have no named setter.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder implements IdStage, NameStage, TriggerStage, MetricIdStage, MetricValueStage, MetricNameStage, _FinalStage {
        private String id;

        private String name;

        private String trigger;

        private String metricId;

        private double metricValue;

        private String metricName;

        /**
         * Optional fields start empty, so a property absent from the JSON builds as
         * Optional.empty() rather than null.
         */
        private Optional<OffsetDateTime> achievedAt = Optional.empty();

        private Optional<String> key = Optional.empty();

        private Optional<String> badgeUrl = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {
        }

        /**
         * Copies the named fields through the regular setters, so the non-null checks run again.
         * additionalProperties is not copied, and the new builder starts with an empty map.
         */
        @Override
        public Builder from(MetricAchievementResponse other) {
            id(other.getId());
            name(other.getName());
            badgeUrl(other.getBadgeUrl());
            key(other.getKey());
            achievedAt(other.getAchievedAt());
            trigger(other.getTrigger());
            metricId(other.getMetricId());
            metricValue(other.getMetricValue());
            metricName(other.getMetricName());
            // Returned as the concrete Builder rather than a stage, so any setter, required or
            // optional, can be called next to change single fields.
            return this;
        }

        @Override
        @JsonSetter("id")
        public NameStage id(@NotNull String id) {
            // A JSON null or a null argument throws NullPointerException here, before build() is
            // reached.
            this.id = Objects.requireNonNull(id, "id must not be null");
            return this;
        }

        @Override
        @JsonSetter("name")
        public TriggerStage name(@NotNull String name) {
            this.name = Objects.requireNonNull(name, "name must not be null");
            return this;
        }

        @Override
        @JsonSetter("trigger")
        public MetricIdStage trigger(@NotNull String trigger) {
            this.trigger = Objects.requireNonNull(trigger, "trigger must not be null");
            return this;
        }

        @Override
        @JsonSetter("metricId")
        public MetricValueStage metricId(@NotNull String metricId) {
            this.metricId = Objects.requireNonNull(metricId, "metricId must not be null");
            return this;
        }

        @Override
        @JsonSetter("metricValue")
        public MetricNameStage metricValue(double metricValue) {
            // No range check; any double, negative values included, is stored as given.
            this.metricValue = metricValue;
            return this;
        }

        @Override
        @JsonSetter("metricName")
        public _FinalStage metricName(@NotNull String metricName) {
            this.metricName = Objects.requireNonNull(metricName, "metricName must not be null");
            return this;
        }

        @Override
        public _FinalStage achievedAt(OffsetDateTime achievedAt) {
            // ofNullable turns a null argument into an empty Optional, so this overload never
            // stores null.
            this.achievedAt = Optional.ofNullable(achievedAt);
            return this;
        }

        /**
         * Jackson binds achievedAt through this Optional overload. Under Nulls.SKIP an explicit
         * JSON null skips the call, leaving the field at its empty default.
         */
        @Override
        @JsonSetter(
                value = "achievedAt",
                nulls = Nulls.SKIP
        )
        public _FinalStage achievedAt(Optional<OffsetDateTime> achievedAt) {
            this.achievedAt = achievedAt;
            return this;
        }

        @Override
        public _FinalStage key(String key) {
            // Same null-to-empty conversion as the other plain-value optional setters.
            this.key = Optional.ofNullable(key);
            return this;
        }

        @Override
        @JsonSetter(
                value = "key",
                nulls = Nulls.SKIP
        )
        public _FinalStage key(Optional<String> key) {
            this.key = key;
            return this;
        }

        @Override
        public _FinalStage badgeUrl(String badgeUrl) {
            this.badgeUrl = Optional.ofNullable(badgeUrl);
            return this;
        }

        @Override
        @JsonSetter(
                value = "badgeUrl",
                nulls = Nulls.SKIP
        )
        public _FinalStage badgeUrl(Optional<String> badgeUrl) {
            this.badgeUrl = badgeUrl;
            return this;
        }

        /**
         * JSON without metricId or metricName fails here, so the unions try their next variant. An
         * omitted metricValue stays 0.0.
         */
        @Override
        public MetricAchievementResponse build() {
            return new MetricAchievementResponse(id, name, badgeUrl, key, achievedAt, trigger, Objects.requireNonNull(metricId, "metricId must not be null"), metricValue, Objects.requireNonNull(metricName, "metricName must not be null"), additionalProperties);
        }
    }
}
