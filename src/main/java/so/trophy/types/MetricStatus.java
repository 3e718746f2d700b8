package so.trophy.types;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status of a metric in MetricResponse, written and read in JSON as "active" or "archived".
 */
public enum MetricStatus {
    @JsonProperty("active")
    ACTIVE,

    @JsonProperty("archived")
    ARCHIVED
}
