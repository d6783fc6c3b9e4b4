/*
 * Asks HOLIDAY_URL through CommonUtil.httpGet for the kind of day a date is.
 */
package anti.addiction.tool;

/**
 * Asks the holiday service what kind of day a date is.
 */
public class HolidayUtil {
    /**
     * The holiday service: answers "0" workday, "1" weekend, "2" holiday for ?date=yyyyMMdd.
     */
    public static String HOLIDAY_URL = "http://127.0.0.1:18230/holiday";

    /**
     * @param date yyyyMMdd
     * @return "0", "1" or "2", or null when the service can't be had
     */
    public static String request(String date) {
        try {
            // The date is appended without encoding. Every failure, including a non-200 status,
            // becomes null, which means unknown and not a workday.
            return CommonUtil.httpGet(HOLIDAY_URL + "?date=" + date);
        } catch (Exception e) {
            return null;
        }
    }
}
