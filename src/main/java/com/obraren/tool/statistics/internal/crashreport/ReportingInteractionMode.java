/*
 * Read by CrashReporter on each crash; only NOTIFICATION changes its behavior, adding a
 * notification after the send attempt.
 */
package com.obraren.tool.statistics.internal.crashreport;

/**
 * How the user hears of a crash report: not at all, or through a notification.
 */
public enum ReportingInteractionMode {
    SILENT,
    NOTIFICATION
}
