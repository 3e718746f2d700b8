/*
 * Immutable achievement record with required id and name and optional badge URL, key and
 * achievement time, implementing IBaseAchievementResponse. It has the same fields and JSON names
 * as ApiAchievementResponse, minus trigger. Jackson builds it through the nested Builder, whose
 * stages require id and then name; after that, build() and the optional setters can be called in
 * any order. Optional fields start empty: a JSON null is skipped, and the plain-value overloads
 * map null to empty. Unknown JSON keys are gathered into additionalProperties and echoed back by
 * @JsonAnyGetter.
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
 * Serialization omits nulls and empty Optionals, so optional fields that were never set produce no
 * JSON key.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
    builder = BaseAchievementResponse.Builder.class
)
public final class BaseAchievementResponse implements IBaseAchievementResponse {
  private final String id;

  private final String name;

  private final Optional<String> badgeUrl;

  private final Optional<String> key;

  private final Optional<OffsetDateTime> achievedAt;

  /**
   * JSON keys outside the five named fields; not part of equality.
   */
  private final Map<String, Object> additionalProperties;

  private BaseAchievementResponse(String id, String name, Optional<String> badgeUrl,
      Optional<String> key, Optional<OffsetDateTime> achievedAt,
      Map<String, Object> additionalProperties) {
    this.id = id;
    this.name = name;
    this.badgeUrl = badgeUrl;
    this.key = key;
    this.achievedAt = achievedAt;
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

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof BaseAchievementResponse && equalTo((BaseAchievementResponse) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * Compares the five named values one by one; two records that differ only in
   * additionalProperties are equal, consistent with hashCode.
   */
  private boolean equalTo(BaseAchievementResponse other) {
    return id.equals(other.id) && name.equals(other.name) && badgeUrl.equals(other.badgeUrl) && key.equals(other.key) && achievedAt.equals(other.achievedAt);
  }

  @java.lang.Override
  public int hashCode() {
    return Objects.hash(this.id, this.name, this.badgeUrl, this.key, this.achievedAt);
  }

  @java.lang.Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  /**
   * Returns the IdStage view so id must come first, then name.
   */
  public static IdStage builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder implements IdStage, NameStage, _FinalStage {
    private String id;

    private String name;

    /**
     * Defaults that remain when a key is absent from the JSON or its setter is never called.
     */
    private Optional<OffsetDateTime> achievedAt = Optional.empty();

    private Optional<String> key = Optional.empty();

    private Optional<String> badgeUrl = Optional.empty();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    @java.lang.Override
    public Builder from(BaseAchievementResponse other) {
      id(other.getId());
      name(other.getName());
      badgeUrl(other.getBadgeUrl());
      key(other.getKey());
      achievedAt(other.getAchievedAt());
      return this;
    }

    /**
     * <p>The identifier of the achievement.</p>
     */
    @java.lang.Override
    @JsonSetter("id")
    public NameStage id(@NotNull String id) {
      this.id = Objects.requireNonNull(id, "id must not be null");
      return this;
    }

    /**
     * <p>The name of the achievement.</p>
     */
    @java.lang.Override
    @JsonSetter("name")
    public _FinalStage name(@NotNull String name) {
      // Second and last required stage; returning _FinalStage is what exposes build().
      this.name = Objects.requireNonNull(name, "name must not be null");
      return this;
    }

    /**
     * <p>The date and time when the achievement was achieved.</p>
     */
    @java.lang.Override
    public _FinalStage achievedAt(OffsetDateTime achievedAt) {
      // Null becomes Optional.empty() via ofNullable, so a caller can clear the field with a plain
      // null.
      this.achievedAt = Optional.ofNullable(achievedAt);
      return this;
    }

    /**
     * With Nulls.SKIP, a JSON null never reaches this method and the empty default stays; any
     * other Optional is stored without checks.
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
      // badgeUrl follows the same two-overload pattern: the plain overload maps null to empty, and
      // the Optional overload, which Jackson uses, stores whatever it receives.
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

    @java.lang.Override
    public BaseAchievementResponse build() {
      // The builder's map is passed by reference, so entries added to it after build() also appear
      // in the built instance.
      return new BaseAchievementResponse(id, name, badgeUrl, key, achievedAt, additionalProperties);
    }
  }

  public interface IdStage {
    /**
     * <p>The identifier of the achievement.</p>
     */
    NameStage id(@NotNull String id);

    Builder from(BaseAchievementResponse other);
  }

  public interface NameStage {
    /**
     * <p>The name of the achievement.</p>
     */
    _FinalStage name(@NotNull String name);
  }

  /**
   * Each optional setter returns _FinalStage, so they chain freely before build().
   */
  public interface _FinalStage {
    BaseAchievementResponse build();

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
