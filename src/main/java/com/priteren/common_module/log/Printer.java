package com.priteren.common_module.log;

/**
 *
 * 作 用:打印类接口
 */
public interface Printer {
    /**
     * Sets the tag and method count to use and returns a Printer, so a log call can be chained
     * onto it.
     */
    Printer t(String tag, int methodCount);

    Settings init(String tag);

    Settings getSettings();

    void d(String message, Object... args);

    void e(String message, Object... args);

    /**
     * Logs the throwable together with the formatted message.
     */
    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);
    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);
}
