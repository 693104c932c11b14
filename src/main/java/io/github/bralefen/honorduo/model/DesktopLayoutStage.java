/*
 * Enumerates the stages of a layout operation, including the two final outcomes, COMPLETE and
 * FAILED.
 */
package io.github.bralefen.honorduo.model;

/**
 * Stages of a desktop layout operation, reported through
 * {@link DesktopLayoutProgressReporter}.
 */
public enum DesktopLayoutStage {
    CHECKING, READING, ROLLBACK, SAVING, RESTORING, FINALIZING, COMPLETE, FAILED
}
