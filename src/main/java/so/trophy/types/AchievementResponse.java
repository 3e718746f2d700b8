/*
 * Tagged union holding one of three achievement shapes: metric, streak or API. The of factories
 * store an int tag (0, 1 or 2) alongside the value, and visit uses that tag to call the matching
 * Visitor overload. JSON input goes through Deserializer, which tries each shape in turn, while
 * output writes only the wrapped value via @JsonValue.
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

@JsonDeserialize(
    using = AchievementResponse.Deserializer.class
)
public final class AchievementResponse {
  private final Object value;

  /**
   * Set only by the of factories: 0 is metric, 1 is streak, 2 is API. It must agree with the
   * runtime class of value for the casts in visit.
   */
  private final int type;

  private AchievementResponse(Object value, int type) {
    this.value = value;
    this.type = type;
  }

  @JsonValue
  public Object get() {
    return this.value;
  }

  /**
   * Dispatches on the tag; for example, of(streak) stores tag 1, so visit casts to
   * StreakAchievementResponse and calls that overload. The final throw needs a tag outside 0 to 2,
   * which the private constructor and the factories never produce.
   */
  public <T> T visit(Visitor<T> visitor) {
    if (this.type == 0) {
      return visitor.visit((MetricAchievementResponse) this.value);
    } else if (this.type == 1) {
      return visitor.visit((StreakAchievementResponse) this.value);
    } else if (this.type == 2) {
      return visitor.visit((ApiAchievementResponse) this.value);
    }
    throw new IllegalStateException("Failed to visit value. This should never happen.");
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof AchievementResponse && equalTo((AchievementResponse) other);
  }

  /**
   * Compares only the wrapped values; the tag plays no part.
   */
  private boolean equalTo(AchievementResponse other) {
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

  public static AchievementResponse of(MetricAchievementResponse value) {
    return new AchievementResponse(value, 0);
  }

  public static AchievementResponse of(StreakAchievementResponse value) {
    return new AchievementResponse(value, 1);
  }

  public static AchievementResponse of(ApiAchievementResponse value) {
    return new AchievementResponse(value, 2);
  }

  static final class Deserializer extends StdDeserializer<AchievementResponse> {
    Deserializer() {
      super(AchievementResponse.class);
    }

    @java.lang.Override
    public AchievementResponse deserialize(JsonParser p, DeserializationContext context) throws IOException {
      // Reads the input once into a generic object so it can be converted against each candidate
      // in turn. A mismatch surfaces as IllegalArgumentException, which moves on to the next try.
      // When the JSON fits more than one shape, the first conversion that succeeds sets the tag.
      Object value = p.readValueAs(Object.class);
      try {
        return AchievementResponse.of(ObjectMappers.JSON_MAPPER.convertValue(value, MetricAchievementResponse.class));
      } catch (IllegalArgumentException e) {
      }
      try {
        return AchievementResponse.of(ObjectMappers.JSON_MAPPER.convertValue(value, StreakAchievementResponse.class));
      } catch (IllegalArgumentException e) {
      }
      try {
        return AchievementResponse.of(ObjectMappers.JSON_MAPPER.convertValue(value, ApiAchievementResponse.class));
      } catch (IllegalArgumentException e) {
      }
      // Reached only when none of the three conversions succeeds.
      throw new JsonParseException(p, "Failed to deserialize");
    }
  }

  public interface Visitor<T> {
    T visit(MetricAchievementResponse value);

    T visit(StreakAchievementResponse value);

    T visit(ApiAchievementResponse value);
  }
}
