/*
 * Deserializes one metric response through the shared mapper, so Optional fields and offset
 * timestamps read the same way the response types write them. The last line prints toString, which
 * is the response's JSON.
 */
import so.trophy.core.ObjectMappers;
import so.trophy.types.MetricAchievementResponse;
import so.trophy.types.MetricResponse;

/**
 * Reads a MetricResponse's JSON from standard input and prints its achievements, then the response.
 */
public class PrintAchievements {
    public static void main(String[] args) throws Exception {
        MetricResponse metric = ObjectMappers.JSON_MAPPER.readValue(System.in, MetricResponse.class);
        for (MetricAchievementResponse achievement : metric.getAchievements()) {
            // An achievement that has not been reached has an empty achievedAt, so it prints "not
            // yet" instead of a timestamp.
            String achievedAt = achievement.getAchievedAt().map(Object::toString).orElse("not yet");
            System.out.println(achievement.getName() + ": " + achievement.getMetricValue() + ", " + achievedAt);
        }
        System.out.println(metric);
    }
}
