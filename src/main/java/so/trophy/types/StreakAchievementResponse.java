/*
 * Immutable model of a streak-based achievement: the shared achievement fields, a trigger and the
 * streak length, with unrecognised JSON properties kept in a map. It is read by Jackson through
 * the nested Builder and built in Java through builder(). The builder's stages demand id, name,
 * trigger and streakLength in that order before the optional badge URL, key and achievement time
 * become available. In the completed-achievement union it is the second variant tried, after the
 * metric achievement.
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
 * Empty Optionals are left out when writing JSON, which matches absent fields on the way in.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
        builder = StreakAchievementResponse.Builder.class
)
public final class StreakAchievementResponse implements IBaseAchievementResponse {
    private final String id;

    private final String name;

    private final Optional<String> badgeUrl;

    private final Optional<String> key;

    private final Optional<OffsetDateTime> achievedAt;

    private final String trigger;

    /**
     * Primitive int in the model. The builder holds it as an Integer until build() unboxes it.
     */
    private final int streakLength;

    private final Map<String, Object> additionalProperties;

    private StreakAchievementResponse(
            String id,
            String name,
            Optional<String> badgeUrl,
            Optional<String> key,
            Optional<OffsetDateTime> achievedAt,
            String trigger,
            int streakLength,
            Map<String, Object> additionalProperties) {
        this.id = id;
        this.name = name;
        this.badgeUrl = badgeUrl;
        this.key = key;
        this.achievedAt = achievedAt;
        this.trigger = trigger;
        this.streakLength = streakLength;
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

    @JsonProperty("streakLength")
    public int getStreakLength() {
        return streakLength;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof StreakAchievementResponse && equalTo((StreakAchievementResponse) other);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Compares streakLength with == and leaves additionalProperties out, as hashCode does, so
     * extra JSON properties never affect equality.
     */
    private boolean equalTo(StreakAchievementResponse other) {
        return id.equals(other.id) && name.equals(other.name) && badgeUrl.equals(other.badgeUrl) && key.equals(other.key) && achievedAt.equals(other.achievedAt) && trigger.equals(other.trigger) && streakLength == other.streakLength;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.name, this.badgeUrl, this.key, this.achievedAt, this.trigger, this.streakLength);
    }

    @Override
    public String toString() {
        // Serialises through the shared mapper, so the string is this object's JSON form, with the
        // extras included.
        return ObjectMappers.stringify(this);
    }

    /**
     * Typed as IdStage, so the chain must start with id() or from().
     */
    public static IdStage builder() {
        return new Builder();
    }

    public interface IdStage {
        NameStage id(@NotNull String id);

        Builder from(StreakAchievementResponse other);
    }

    public interface NameStage {
        TriggerStage name(@NotNull String name);
    }

    public interface TriggerStage {
        StreakLengthStage trigger(@NotNull String trigger);
    }

    public interface StreakLengthStage {
        _FinalStage streakLength(int streakLength);
    }

    /**
     * Only optional members remain at this stage. Each has a plain overload that maps null to
     * empty and an Optional overload that stores its argument as given.
     */
    public interface _FinalStage {
        StreakAchievementResponse build();

        _FinalStage badgeUrl(Optional<String> badgeUrl);

        _FinalStage badgeUrl(String badgeUrl);

        _FinalStage key(Optional<String> key);

        _FinalStage key(String key);

        _FinalStage achievedAt(Optional<OffsetDateTime> achievedAt);

        _FinalStage achievedAt(OffsetDateTime achievedAt);
    }

    /**
     * Unknown properties go to the any-setter map instead of failing the read.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder implements IdStage, NameStage, TriggerStage, StreakLengthStage, _FinalStage {
        private String id;

        private String name;

        private String trigger;

        /**
         * Boxed, unlike the metric builder's metricValue, so an unset value is null rather than 0.
         */
        private Integer streakLength;

        private Optional<OffsetDateTime> achievedAt = Optional.empty();

        private Optional<String> key = Optional.empty();

        private Optional<String> badgeUrl = Optional.empty();

        @JsonAnySetter
        private Map<String, Object> additionalProperties = new HashMap<>();

        private Builder() {
        }

        /**
         * Routes each value through the normal setters, so any null required field throws at once.
         * Extras are not carried over.
         */
        @Override
        public Builder from(StreakAchievementResponse other) {
            id(other.getId());
            name(other.getName());
            badgeUrl(other.getBadgeUrl());
            key(other.getKey());
            achievedAt(other.getAchievedAt());
            trigger(other.getTrigger());
            // Auto-boxed into the Integer field, so a copied builder always has a streak length
            // and passes that check in build().
            streakLength(other.getStreakLength());
            return this;
        }

        @Override
        @JsonSetter("id")
        public NameStage id(@NotNull String id) {
            // Rejects null at once, so a JSON null for id fails the read at this property.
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
        public StreakLengthStage trigger(@NotNull String trigger) {
            this.trigger = Objects.requireNonNull(trigger, "trigger must not be null");
            return this;
        }

        @Override
        @JsonSetter("streakLength")
        public _FinalStage streakLength(int streakLength) {
            // No range check. If the JSON omits it, build() fails.
            this.streakLength = streakLength;
            return this;
        }

        @Override
        public _FinalStage achievedAt(OffsetDateTime achievedAt) {
            // ofNullable maps null to empty, so passing null here clears achievedAt.
            this.achievedAt = Optional.ofNullable(achievedAt);
            return this;
        }

        /**
         * Jackson binds the JSON property through this overload. Under Nulls.SKIP a JSON null is
         * skipped, and the field stays empty.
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
         * JSON without streakLength fails here, so the unions try their next variant.
         */
        @Override
        public StreakAchievementResponse build() {
            // Unboxes streakLength only after the null check, so a missing value fails with the
            // named message rather than a bare unboxing error.
            return new StreakAchievementResponse(id, name, badgeUrl, key, achievedAt, trigger, Objects.requireNonNull(streakLength, "streakLength must not be null"), additionalProperties);
        }
    }
}
