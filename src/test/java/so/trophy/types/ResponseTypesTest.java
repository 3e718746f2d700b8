/*
 * Checks that the response types round-trip through the shared mapper. Builder copies must equal
 * their sources in equals and hashCode, toString output must read back to an equal object, and
 * unknown JSON fields are kept as additional properties that equality ignores. Null or missing
 * optional fields read as empty, and missing required fields or unknown status values fail the
 * read. The two union types are checked by reading each JSON shape and seeing, through a visitor,
 * which variant it became. The JSON strings, built objects and visitor are shared fixtures that
 * several tests reuse.
 */
package so.trophy.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Test;
import so.trophy.core.ObjectMappers;

class ResponseTypesTest {
    /**
     * The offset is not UTC, so the tests show that the mapper keeps the offset from the text
     * instead of shifting it.
     */
    private static final OffsetDateTime AT = OffsetDateTime.parse("2026-03-14T09:30:00+01:00");

    /**
     * Holds the same fields as metric(), so reading it must give an equal object. metricValue is
     * written as 1000.0 to match the builder's metricValue(1000).
     */
    private static final String METRIC = "{\"id\":\"a-1\",\"name\":\"First\",\"achievedAt\":\"2026-03-14T09:30:00+01:00\","
            + "\"trigger\":\"metric\",\"metricId\":\"m-1\",\"metricValue\":1000.0,\"metricName\":\"Words\"}";

    /**
     * Has no achievedAt or badgeUrl, so both read as empty and the result equals streak().
     */
    private static final String STREAK = "{\"id\":\"s-1\",\"name\":\"Week\",\"trigger\":\"streak\",\"streakLength\":7}";

    /**
     * Lacks the key that api() sets, so the single-type read test adds one before comparing; the
     * union test only checks the id.
     */
    private static final String API = "{\"id\":\"p-1\",\"name\":\"Api\",\"trigger\":\"api\"}";

    /**
     * Returns the variant name with the id, so a test can tell which branch a union value took.
     */
    private static final AchievementResponse.Visitor<String> KIND = new AchievementResponse.Visitor<>() {
        public String visit(MetricAchievementResponse value) {
            return "metric " + value.getId();
        }

        public String visit(StreakAchievementResponse value) {
            return "streak " + value.getId();
        }

        public String visit(ApiAchievementResponse value) {
            return "api " + value.getId();
        }
    };

    /**
     * Reads with the same mapper that toString writes with, so every round trip uses one
     * configuration.
     */
    private static <T> T read(String json, Class<T> type) throws JsonProcessingException {
        return ObjectMappers.JSON_MAPPER.readValue(json, type);
    }

    private static MetricAchievementResponse metric() {
        return MetricAchievementResponse.builder().id("a-1").name("First").trigger("metric").metricId("m-1")
                .metricValue(1000).metricName("Words").achievedAt(AT).build();
    }

    private static StreakAchievementResponse streak() {
        return StreakAchievementResponse.builder().id("s-1").name("Week").trigger("streak").streakLength(7).build();
    }

    private static ApiAchievementResponse api() {
        return ApiAchievementResponse.builder().id("p-1").name("Api").trigger("api").key("k").build();
    }

    /**
     * Holds one fully set instance of each listed response type. builtResponsesEqualTheirCopies
     * casts by index, so the order matters.
     */
    private static List<Object> built() {
        return List.of(
                BaseAchievementResponse.builder().id("b-1").name("Base").badgeUrl("u").achievedAt(AT).build(),
                api(), metric(), streak(),
                MetricResponse.builder().id("m-1").key("words").name("Words").status(MetricStatus.ACTIVE).current(1200)
                        .addAchievements(metric()).build(),
                EventResponseMetricsItem.builder().trigger("metric").metricId("m-1")
                        .addCompleted(EventResponseMetricsItemCompletedItem.of(metric())).build(),
                AchievementCompletionResponse.builder().completionId("c-1").achievement(api()).build());
    }

    @Test
    void builtResponsesEqualTheirCopies() {
        List<Object> built = built();
        // Each copy is rebuilt through builder().from(original), so any field that from fails to
        // carry over makes the lists differ.
        List<Object> copies = List.of(
                BaseAchievementResponse.builder().from((BaseAchievementResponse) built.get(0)).build(),
                ApiAchievementResponse.builder().from((ApiAchievementResponse) built.get(1)).build(),
                MetricAchievementResponse.builder().from((MetricAchievementResponse) built.get(2)).build(),
                StreakAchievementResponse.builder().from((StreakAchievementResponse) built.get(3)).build(),
                MetricResponse.builder().from((MetricResponse) built.get(4)).build(),
                EventResponseMetricsItem.builder().from((EventResponseMetricsItem) built.get(5)).build(),
                AchievementCompletionResponse.builder().from((AchievementCompletionResponse) built.get(6)).build());
        assertEquals(built, copies);
        // Hashes are checked one by one because equal objects must also hash alike.
        for (int i = 0; i < built.size(); i++) {
            assertEquals(built.get(i).hashCode(), copies.get(i).hashCode());
        }
        // Changing only metricValue, from 1000 to 1, must break equality, which shows that field
        // takes part in equals.
        assertFalse(metric().equals(MetricAchievementResponse.builder().from(metric()).metricValue(1).metricName("Words").build()));
    }

    @Test
    void writtenJsonReadsBackEqualWithOrWithoutUnknownFields() throws Exception {
        for (Object response : built()) {
            String json = response.toString();
            assertEquals(response, read(json, response.getClass()));
            // Splices an unknown field in after the opening brace, turning {"id":... into
            // {"extra":[1,2],"id":.... The read must keep it, equality and hash must ignore it,
            // and toString must write it back.
            Object withExtra = read("{\"extra\":[1,2]," + json.substring(1), response.getClass());
            assertEquals(response, withExtra);
            assertEquals(response.hashCode(), withExtra.hashCode());
            assertTrue(withExtra.toString().contains("\"extra\":[1,2]"), withExtra.toString());
        }
        String json = metric().toString();
        // The timestamp is written as text that keeps its +01:00 offset, not as a number, because
        // date timestamps are disabled on the mapper.
        assertTrue(json.contains("\"achievedAt\":\"2026-03-14T09:30:00+01:00\""), json);
        // badgeUrl was never set on metric(), and it is left out of the JSON rather than written
        // as null.
        assertFalse(json.contains("badgeUrl") || json.contains("\"key\""), json);
    }

    @Test
    void toStringNeverThrows() {
        MetricAchievementResponse response = metric();
        // Jackson cannot serialize a plain Object with no properties, so writing fails and
        // toString falls back to the class name and identity hash. The put also shows that the
        // additional-properties map is mutable.
        response.getAdditionalProperties().put("unwritable", new Object());
        assertTrue(response.toString().startsWith(MetricAchievementResponse.class.getName()));
    }

    @Test
    void readsEachAchievementKindWithEmptyOptionalsAndUnknownFields() throws Exception {
        assertEquals(metric(), read(METRIC, MetricAchievementResponse.class));
        assertEquals(streak(), read(STREAK, StreakAchievementResponse.class));
        // Adds a key, a null badgeUrl and a string streakLength. The null reads as empty, and the
        // undeclared streakLength lands in the additional properties.
        ApiAchievementResponse api = read(API.replace("\"trigger\"", "\"key\":\"k\",\"badgeUrl\":null,\"streakLength\":\"many\",\"trigger\""),
                ApiAchievementResponse.class);
        assertEquals(api(), api);
        assertEquals(Optional.empty(), api.getBadgeUrl());
        assertEquals(Optional.empty(), api.getAchievedAt());
        assertEquals("many", api.getAdditionalProperties().get("streakLength"));
        // The null fields read as empty, so the result equals a builder that never set them.
        BaseAchievementResponse base = read("{\"id\":\"b\",\"name\":\"B\",\"key\":null,\"achievedAt\":null}", BaseAchievementResponse.class);
        assertEquals(BaseAchievementResponse.builder().id("b").name("B").build(), base);
        // A null required id fails the read instead of building an object with a null id.
        assertThrows(JsonProcessingException.class, () -> read("{\"id\":null,\"name\":\"B\"}", BaseAchievementResponse.class));
        // The replace hits only metricId, the one "m-1" in METRIC, and nulling it must fail the
        // read.
        assertThrows(JsonProcessingException.class, () -> read(METRIC.replace("\"m-1\"", "null"), MetricAchievementResponse.class));
    }

    @Test
    void achievementResponseTakesFirstVariantThatConverts() throws Exception {
        AchievementResponse metric = read(METRIC, AchievementResponse.class);
        assertEquals("metric a-1", metric.visit(KIND));
        assertEquals(AchievementResponse.of(metric()), metric);
        assertEquals("streak s-1", read(STREAK, AchievementResponse.class).visit(KIND));
        assertEquals("api p-1", read(API, AchievementResponse.class).visit(KIND));
        // A bare JSON string matches no variant, so the read fails.
        assertThrows(JsonProcessingException.class, () -> read("\"bare\"", AchievementResponse.class));
        // Writing the union gives exactly the wrapped value's JSON, with no wrapper object around
        // it.
        assertEquals(metric().toString(), ObjectMappers.JSON_MAPPER.writeValueAsString(metric));
    }

    @Test
    void eventMetricsItemReadsCompletedAchievementsAndBuildsItsList() throws Exception {
        // The completed array holds two achievement kinds and no trigger field.
        EventResponseMetricsItem item = read("{\"metricId\":\"m-1\",\"completed\":[" + METRIC + "," + STREAK + "]}",
                EventResponseMetricsItem.class);
        EventResponseMetricsItemCompletedItem.Visitor<String> kind = new EventResponseMetricsItemCompletedItem.Visitor<>() {
            public String visit(MetricAchievementResponse metricAchievement) {
                return "metric " + metricAchievement.getId();
            }

            public String visit(StreakAchievementResponse streakAchievement) {
                return "streak " + streakAchievement.getStreakLength();
            }
        };
        assertEquals("metric a-1", item.getCompleted().get(0).visit(kind));
        assertEquals("streak 7", item.getCompleted().get(1).visit(kind));
        assertEquals(Optional.empty(), item.getTrigger());
        // An api achievement is not one of the completed-item variants, so the read fails.
        assertThrows(JsonProcessingException.class, () -> read("{\"completed\":[" + API + "]}", EventResponseMetricsItem.class));

        EventResponseMetricsItemCompletedItem first = EventResponseMetricsItemCompletedItem.of(metric());
        EventResponseMetricsItemCompletedItem second = EventResponseMetricsItemCompletedItem.of(streak());
        // addCompleted and addAllCompleted append to the list in call order.
        EventResponseMetricsItem.Builder builder = EventResponseMetricsItem.builder().addCompleted(first).addAllCompleted(List.of(second));
        assertEquals(List.of(first, second), builder.build().getCompleted());
        // completed(list) replaces the items added earlier instead of appending to them.
        assertEquals(List.of(second), builder.completed(List.of(second)).build().getCompleted());
    }

    @Test
    void metricResponseReadsAndWritesItsStatus() throws Exception {
        // current is 3.5, a fractional value. The fields are in the order the type writes them, so
        // toString can be compared with this string exactly.
        String json = "{\"id\":\"m-1\",\"key\":\"words\",\"name\":\"Words\",\"status\":\"archived\",\"current\":3.5,\"achievements\":[" + METRIC + "]}";
        MetricResponse archived = read(json, MetricResponse.class);
        assertEquals(MetricStatus.ARCHIVED, archived.getStatus());
        assertEquals(List.of(metric()), archived.getAchievements());
        assertEquals(json, archived.toString());
        MetricResponse active = read(json.replace("archived", "active"), MetricResponse.class);
        assertEquals(MetricStatus.ACTIVE, active.getStatus());
        assertTrue(active.toString().contains("\"status\":\"active\""));
        // Any status other than active or archived fails to read.
        assertThrows(JsonProcessingException.class, () -> read(json.replace("archived", "paused"), MetricResponse.class));
    }

    @Test
    void completionResponseReadsAndWritesItsApiAchievement() throws Exception {
        String json = "{\"completionId\":\"c-1\",\"achievement\":{\"id\":\"p-1\",\"name\":\"Api\",\"key\":\"k\",\"trigger\":\"api\"}}";
        AchievementCompletionResponse completion = read(json, AchievementCompletionResponse.class);
        assertEquals(AchievementCompletionResponse.builder().completionId("c-1").achievement(api()).build(), completion);
        // The written JSON has exactly the input's fields in the same order, so unset Optionals
        // such as badgeUrl and achievedAt are not written.
        assertEquals(json, completion.toString());
    }
}
