/*
 * Immutable JSON value with an optional trigger, an optional metricId and a list of
 * EventResponseMetricsItemCompletedItem entries. Unlike the staged builders, its Builder has no
 * required fields, so build() may be called at once and yields empty Optionals and an empty list.
 * Jackson deserializes through the builder's JSON setters. Unmatched keys fall into
 * additionalProperties, which @JsonAnyGetter writes back.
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
import java.util.Optional;

import so.trophy.core.ObjectMappers;

@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
@JsonDeserialize(
    builder = EventResponseMetricsItem.Builder.class
)
public final class EventResponseMetricsItem {
  private final Optional<String> trigger;

  private final Optional<String> metricId;

  /**
   * Not null when built through the builder, which starts from an empty ArrayList; the list object
   * the builder filled is the one stored here.
   */
  private final List<EventResponseMetricsItemCompletedItem> completed;

  private final Map<String, Object> additionalProperties;

  private EventResponseMetricsItem(Optional<String> trigger, Optional<String> metricId,
      List<EventResponseMetricsItemCompletedItem> completed,
      Map<String, Object> additionalProperties) {
    this.trigger = trigger;
    this.metricId = metricId;
    this.completed = completed;
    this.additionalProperties = additionalProperties;
  }

  @JsonProperty("trigger")
  public Optional<String> getTrigger() {
    return trigger;
  }

  @JsonProperty("metricId")
  public Optional<String> getMetricId() {
    return metricId;
  }

  @JsonProperty("completed")
  public List<EventResponseMetricsItemCompletedItem> getCompleted() {
    return completed;
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    return other instanceof EventResponseMetricsItem && equalTo((EventResponseMetricsItem) other);
  }

  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  /**
   * List equality is element-wise and order-sensitive, so [a, b] and [b, a] differ;
   * additionalProperties is ignored here, as in hashCode.
   */
  private boolean equalTo(EventResponseMetricsItem other) {
    return trigger.equals(other.trigger) && metricId.equals(other.metricId) && completed.equals(other.completed);
  }

  @java.lang.Override
  public int hashCode() {
    return Objects.hash(this.trigger, this.metricId, this.completed);
  }

  @java.lang.Override
  public String toString() {
    return ObjectMappers.stringify(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private Optional<String> trigger = Optional.empty();

    private Optional<String> metricId = Optional.empty();

    private List<EventResponseMetricsItemCompletedItem> completed = new ArrayList<>();

    @JsonAnySetter
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Builder() {
    }

    /**
     * Copies trigger, metricId and completed; completed(...) replaces rather than appends, so
     * entries already in this builder are dropped.
     */
    public Builder from(EventResponseMetricsItem other) {
      trigger(other.getTrigger());
      metricId(other.getMetricId());
      completed(other.getCompleted());
      return this;
    }

    @JsonSetter(
        value = "trigger",
        nulls = Nulls.SKIP
    )
    public Builder trigger(Optional<String> trigger) {
      this.trigger = trigger;
      return this;
    }

    public Builder trigger(String trigger) {
      this.trigger = Optional.ofNullable(trigger);
      return this;
    }

    @JsonSetter(
        value = "metricId",
        nulls = Nulls.SKIP
    )
    public Builder metricId(Optional<String> metricId) {
      this.metricId = metricId;
      return this;
    }

    public Builder metricId(String metricId) {
      this.metricId = Optional.ofNullable(metricId);
      return this;
    }

    /**
     * Replaces the contents by calling clear() and then addAll(); for example, addCompleted(a)
     * followed by completed([b, c]) leaves [b, c]. A JSON null is skipped and keeps the current
     * list, while a null argument throws NullPointerException from addAll.
     */
    @JsonSetter(
        value = "completed",
        nulls = Nulls.SKIP
    )
    public Builder completed(List<EventResponseMetricsItemCompletedItem> completed) {
      this.completed.clear();
      this.completed.addAll(completed);
      return this;
    }

    /**
     * Appends one entry, whereas addAllCompleted appends a batch; after the example above,
     * addAllCompleted([d]) gives [b, c, d].
     */
    public Builder addCompleted(EventResponseMetricsItemCompletedItem completed) {
      this.completed.add(completed);
      return this;
    }

    public Builder addAllCompleted(List<EventResponseMetricsItemCompletedItem> completed) {
      this.completed.addAll(completed);
      return this;
    }

    public EventResponseMetricsItem build() {
      // Hands over the builder's own list and map, so later calls on this builder change the built
      // object's contents.
      return new EventResponseMetricsItem(trigger, metricId, completed, additionalProperties);
    }
  }
}
