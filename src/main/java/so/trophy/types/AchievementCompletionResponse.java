/*
 * Immutable value pairing a completion identifier with an ApiAchievementResponse, read from and
 * written to JSON through Jackson. Deserialization runs through the nested Builder, whose stage
 * interfaces require completionId and then achievement before build() becomes reachable. JSON keys
 * with no matching setter go into the builder's any-setter map. build() passes that map to the
 * instance, and @JsonAnyGetter writes those keys back out beside the named fields.
 */
package so.trophy.types;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import so.trophy.core.ObjectMappers;

@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
    builder = AchievementCompletionResponse.Builder.class
)
public final class AchievementCompletionResponse {
  private final String completionId;

  private final ApiAchievementResponse achievement;

  /**
   * Extra JSON keys kept for round-tripping; equals and hashCode ignore them, so two responses
   * that differ only here compare equal.
   */
  private final Map<String, Object> additionalProperties;

  private AchievementCompletionResponse(String completionId,
      ApiAchievementResponse achievement, Map<String, Object> additionalProperties) {
    this.completionId = completionId;
    this.achievement = achievement;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("completionId")
  public String getCompletionId() {
    return completionId;
  }

  @JsonProperty("achievement")
  public ApiAchievementResponse getAchievement() {
    return achievement;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof AchievementCompletionResponse && equalTo((AchievementCompletionResponse) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  private boolean equalTo(AchievementCompletionResponse other) {
    return completionId.equals(other.completionId) && achievement.equals(other.achievement);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.completionId, this.achievement);
  }

  @Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  /**
   * Returns the builder typed as its first stage, so a caller must set completionId and then
   * achievement before build() is visible.
   */
  public static CompletionIdStage builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder implements CompletionIdStage, AchievementStage, _FinalStage {
    private String completionId;

    private ApiAchievementResponse achievement;

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    @java.lang.Override
    public Builder from(AchievementCompletionResponse other) {
      completionId(other.getCompletionId());
      achievement(other.getAchievement());
      return this;
    }

    @java.lang.Override
    @JsonSetter("completionId")
    public AchievementStage completionId(@NotNull String completionId) {
      // Null is rejected when the value is set, so an instance built through the stage chain never
      // holds a null completionId for equalTo to dereference.
      this.completionId = Objects.requireNonNull(completionId, "completionId must not be null");
      return this;
    }

    @java.lang.Override
    @JsonSetter("achievement")
    public _FinalStage achievement(@NotNull ApiAchievementResponse achievement) {
      this.achievement = Objects.requireNonNull(achievement, "achievement must not be null");
      return this;
    }

    @java.lang.Override
    public AchievementCompletionResponse build() {
      // Hands over the builder's own map instance rather than a copy, so later any-setter writes
      // to this builder also show up in the built object.
      return new AchievementCompletionResponse(completionId, achievement, additionalProperties);
    }
  }

  public interface CompletionIdStage {
    AchievementStage completionId(@NotNull String completionId);

    Builder from(AchievementCompletionResponse other);
  }

  public interface AchievementStage {
    _FinalStage achievement(@NotNull ApiAchievementResponse achievement);
  }

  public interface _FinalStage {
    AchievementCompletionResponse build();
  }
}
