/*
 * Formats prices and normalises parking-space counts for display. showEmtyParkNumber uses the
 * empty-space count unless it is -1, otherwise the total, and both paths pass through
 * checkValidParkNumber, which turns null or negative into 0.
 */
package com.welnolin.smartpark.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SystemUtils {

    public static String getSingleFmtPrice(
            double fmtPrice) {
        // Truncates rather than rounds, e.g. 3.99 gives "3.9", and a whole value such as 5.0 gives
        // "5".
        DecimalFormat formater = new DecimalFormat();//1:将double转成保留1位小数的string（向下舍入）
        formater.setMaximumFractionDigits(1);
        formater.setRoundingMode(RoundingMode.DOWN);
        return formater.format(fmtPrice);
    }

    public static int showEmtyParkNumber(int emptyParkNumber,
            int totalParkNumber) {
        // For example empty 5, total 30 gives 5; empty -1 gives 30; empty -3 gives 0, not the
        // total.
        if (checkIsFmtEmtyParkNumber(emptyParkNumber)) {
            return checkValidParkNumber(emptyParkNumber);
        }
        return checkValidParkNumber(totalParkNumber)<0?0:checkValidParkNumber(totalParkNumber);
    }

    /* 空车位总数为-1，不显示 */
    public static Boolean checkIsFmtEmtyParkNumber(Integer emptyParkNumber) {
        if (null != emptyParkNumber && emptyParkNumber != -1) {
            return true;
        } else {
            return false;
        }
    }

    /* 车位数，为空或负数时返回0 */
    public static int checkValidParkNumber(Integer parkNumber) {
        if (null != parkNumber && parkNumber >= 0) {
            return parkNumber;
        } else {
            return 0;
        }

    }
}
