/*
 * Logging contract with plain, error-with-throwable and debug message methods.
 */
package unnamed;

public interface Logger {
    void log(String message);
    void logError(String message, Throwable throwable);
    void logDebug(String message);
}
