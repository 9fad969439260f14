/*
 * Holds the single Style instance, which the first getInstance call creates.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

/**
 * 应用的样式。
 */
public class Style {

    private static Style style;

    public static Style getInstance() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }
}
