/*
 * Immutable API-triggered achievement record implementing IBaseAchievementResponse, with required
 * id, name and trigger plus optional badge URL, key and achievement time. Jackson builds it
 * through the nested Builder, whose stage interfaces require id, then name, then trigger before
 * the optional setters and build() appear. Optional fields start empty in the builder. Their JSON
 * setters skip explicit nulls, and the plain-value overloads turn null into empty. Unmatched JSON
 * keys are kept in additionalProperties and written back out by @JsonAnyGetter.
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
 * NON_ABSENT omits null fields and empty Optionals when serializing, so an unset badgeUrl, key or
 * achievedAt produces no key rather than a JSON null.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
    builder = ApiAchievementResponse.Builder.class
)
public final class ApiAchievementResponse implements IBaseAchievementResponse {
  private final String id;

  private final String name;

  private final Optional<String> badgeUrl;

  private final Optional<String> key;

  private final Optional<OffsetDateTime> achievedAt;

  private final String trigger;

  /**
   * Leftover JSON keys; excluded from equalTo and hashCode.
   */
  private final Map<String, Object> additionalProperties;

  private ApiAchievementResponse(String id, String name, Optional<String> badgeUrl,
      Optional<String> key, Optional<OffsetDateTime> achievedAt, String trigger,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.name = name;
    this.badgeUrl = badgeUrl;
    this.key = key;
    this.achievedAt = achievedAt;
    this.trigger = trigger;
    this.additionalProperties = additionalProperties;
  }

  /**
   * @return The identifier of the achievement.
   */
  @java.lang.Override
  @JsonProperty("id")
  public String getId() {
    return id;
  }

  /**
   * @return The name of the achievement.
   */
  @java.lang.Override
  @JsonProperty("name")
  public String getName() {
    return name;
  }

  /**
   * @return The URL of the badge for this achievement.
   */
  @java.lang.Override
  @JsonProperty("badgeUrl")
  public Optional<String> getBadgeUrl() {
    return badgeUrl;
  }

  /**
   * @return The key associated with the achievement.
   */
  @java.lang.Override
  @JsonProperty("key")
  public Optional<String> getKey() {
    return key;
  }

  /**
   * @return The date and time when the achievement was achieved.
   */
  @java.lang.Override
  @JsonProperty("achievedAt")
  public Optional<OffsetDateTime> getAchievedAt() {
    return achievedAt;
  }

  /**
   * @return The trigger of this achievement.
   */
  @JsonProperty("trigger")
  public String getTrigger() {
    return trigger;
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof ApiAchievementResponse && equalTo((ApiAchievementResponse) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the six named fields with equals, Optionals included, so an empty key and a present
   * key differ. additionalProperties plays no part, which keeps equals in line with hashCode.
   */
  private boolean equalTo(ApiAchievementResponse other) {
    return id.equals(other.id) && name.equals(other.name) && badgeUrl.equals(other.badgeUrl) && key.equals(other.key) && achievedAt.equals(other.achievedAt) && trigger.equals(other.trigger);
  }

  @java.lang.Override
  public int hashCode() {
    return Objects.hash(this.id, this.name, this.badgeUrl, this.key, this.achievedAt, this.trigger);
  }

  @java.lang.Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  /**
   * Starting at the IdStage view enforces the order id, name, trigger at compile time.
   */
  public static IdStage builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder implements IdStage, NameStage, TriggerStage, _FinalStage {
    private String id;

    private String name;

    private String trigger;

    /**
     * Optional fields default to empty, so an instance built without them, or from JSON lacking
     * those keys, holds Optional.empty() rather than null.
     */
    private Optional<OffsetDateTime> achievedAt = Optional.empty();

    private Optional<String> key = Optional.empty();

    private Optional<String> badgeUrl = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    @java.lang.Override
    public Builder from(ApiAchievementResponse other) {
      id(other.getId());
      name(other.getName());
      badgeUrl(other.getBadgeUrl());
      key(other.getKey());
      achievedAt(other.getAchievedAt());
      trigger(other.getTrigger());
      return this;
    }

    /**
     * <p>The identifier of the achievement.</p>
     */
    @java.lang.Override
    @JsonSetter("id")
    public NameStage id(@NotNull String id) {
      // Null fails here, at the setter, so the exception names the field that was missing instead
      // of surfacing later in equals.
      this.id = Objects.requireNonNull(id, "id must not be null");
      return this;
    }

    /**
     * <p>The name of the achievement.</p>
     */
    @java.lang.Override
    @JsonSetter("name")
    public TriggerStage name(@NotNull String name) {
      this.name = Objects.requireNonNull(name, "name must not be null");
      return this;
    }

    /**
     * <p>The trigger of this achievement.</p>
     */
    @java.lang.Override
    @JsonSetter("trigger")
    public _FinalStage trigger(@NotNull String trigger) {
      this.trigger = Objects.requireNonNull(trigger, "trigger must not be null");
      return this;
    }

    /**
     * <p>The date and time when the achievement was achieved.</p>
     */
    @java.lang.Override
    public _FinalStage achievedAt(OffsetDateTime achievedAt) {
      // Wraps the raw value with ofNullable, so passing null clears the field; for example,
      // achievedAt((OffsetDateTime) null) leaves Optional.empty().
      this.achievedAt = Optional.ofNullable(achievedAt);
      return this;
    }

    /**
     * Nulls.SKIP makes Jackson skip this setter for a JSON null, keeping the empty default; any
     * other Optional passed in is stored as given, without checks.
     */
    @java.lang.Override
    @JsonSetter(
        value = "achievedAt",
        nulls = Nulls.SKIP
    )
    public _FinalStage achievedAt(Optional<OffsetDateTime> achievedAt) {
      this.achievedAt = achievedAt;
      return this;
    }

    /**
     * <p>The key associated with the achievement.</p>
     */
    @java.lang.Override
    public _FinalStage key(String key) {
      this.key = Optional.ofNullable(key);
      return this;
    }

    @java.lang.Override
    @JsonSetter(
        value = "key",
        nulls = Nulls.SKIP
    )
    public _FinalStage key(Optional<String> key) {
      this.key = key;
      return this;
    }

    /**
     * <p>The URL of the badge for this achievement.</p>
     */
    @java.lang.Override
    public _FinalStage badgeUrl(String badgeUrl) {
      this.badgeUrl = Optional.ofNullable(badgeUrl);
      return this;
    }

    @java.lang.Override
    @JsonSetter(
        value = "badgeUrl",
        nulls = Nulls.SKIP
    )
    public _FinalStage badgeUrl(Optional<String> badgeUrl) {
      this.badgeUrl = badgeUrl;
      return this;
    }

    /**
     * Passes the builder's own additionalProperties map, not a copy, so the instance and the
     * builder share it.
     */
    @java.lang.Override
    public ApiAchievementResponse build() {
      return new ApiAchievementResponse(id, name, badgeUrl, key, achievedAt, trigger, additionalProperties);
    }
  }

  public interface IdStage {
    /**
     * <p>The identifier of the achievement.</p>
     */
    NameStage id(@NotNull String id);

    Builder from(ApiAchievementResponse other);
  }

  public interface NameStage {
    /**
     * <p>The name of the achievement.</p>
     */
    TriggerStage name(@NotNull String name);
  }

  public interface TriggerStage {
    /**
     * <p>The trigger of this achievement.</p>
     */
    _FinalStage trigger(@NotNull String trigger);
  }

  /**
   * Exposes build() together with the optional setters, which may be called in any order,
   * repeatedly or not at all; each returns the same stage.
   */
  public interface _FinalStage {
    ApiAchievementResponse build();

    /**
     * <p>The URL of the badge for this achievement.</p>
     */
    _FinalStage badgeUrl(Optional<String> badgeUrl);

    _FinalStage badgeUrl(String badgeUrl);

    /**
     * <p>The key associated with the achievement.</p>
     */
    _FinalStage key(Optional<String> key);

    _FinalStage key(String key);

    /**
     * <p>The date and time when the achievement was achieved.</p>
     */
    _FinalStage achievedAt(Optional<OffsetDateTime> achievedAt);

    _FinalStage achievedAt(OffsetDateTime achievedAt);
  }
}
