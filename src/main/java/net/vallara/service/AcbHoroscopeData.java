/*
 * Holds one day's horoscope result for a sign: the date, the sign, the signs it matches for love,
 * career and friendship, five integer ratings and a tip. It implements AcbResult so request code
 * can return it as a parse result. Only toString reads the fields here. It formats the date as
 * yyyyMMdd through a format object that all instances share.
 */
package net.vallara.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.vallara.internal.service.AcbResult;

/**
 * 返回的的星座运势数据
 */
public class AcbHoroscopeData implements AcbResult {
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance must lock on it,
     * as toString does.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * 星座类型
     */
    public enum HoroscopeType {
        /**
         * 白羊座
         */
        ARIES(0),
        TAURUS(1),
        GEMINI(2),
        CANCER(3),
        LEO(4),
        VIRGO(5),
        LIBRA(6),
        SCORPIO(7),
        SAGITTARIUS(8),
        CAPRICORN(9),
        AQUARIUS(10),
        PISCES(11);

        /**
         * The index stored for each constant; valueOf(int) is its inverse.
         */
        private int index;

        HoroscopeType(int index) {
            this.index = index;
        }

        /**
         * Get the enum value corresponding to index.
         *
         * @param index index
         * @return the corresponding enum value
         */
        public static HoroscopeType valueOf(int index) {
            // Overloads the inherited valueOf(String). It maps 0 to ARIES through 11 to PISCES,
            // matching each constant's index, and returns null for any other value, so callers
            // must check the result.
            switch (index) {
                case 0:
                    return ARIES;
                case 1:
                    return TAURUS;
                case 2:
                    return GEMINI;
                case 3:
                    return CANCER;
                case 4:
                    return LEO;
                case 5:
                    return VIRGO;
                case 6:
                    return LIBRA;
                case 7:
                    return SCORPIO;
                case 8:
                    return SAGITTARIUS;
                case 9:
                    return CAPRICORN;
                case 10:
                    return AQUARIUS;
                case 11:
                    return PISCES;
                default:
                    return null;
            }
        }

        public int getIndex() {
            return index;
        }
    }

    private Date date;
    private HoroscopeType type;
    private HoroscopeType loveMatches;
    private HoroscopeType careerMatches;
    private HoroscopeType friendshipMatches;
    private String tip;

    private int loveRatings;
    private int healthRatings;
    private int moneyRatings;
    private int careerRatings;
    private int overallRatings;

    @Override
    public String toString() {
        String dateText;
        // A null date prints as null rather than throwing.
        synchronized (dateFormat) {
            dateText = date == null ? null : dateFormat.format(date);
        }
        return "AcbHoroscopeData: {type=" + type + ", date=" + dateText + ", careerRatings=" + careerRatings +
                ", healthRatings=" + healthRatings + ", loveRatings=" + loveRatings + ", moneyRatings=" + moneyRatings + ", overallRatings=" + overallRatings +
                ", careerMatches=" + careerMatches + ", friendshipMatches=" + friendshipMatches + ", loveMatches=" + loveMatches + ", tip=" + tip + "}";
    }
}
