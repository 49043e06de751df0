package app.ui;

/**
 * Base of the deferred menu actions (PendingAction).
 */
abstract class Task {
	Task() {
	}
}
