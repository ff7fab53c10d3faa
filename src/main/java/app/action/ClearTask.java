/*
 * A final BaseTask subtype that adds no members of its own.
 */
package app.action;

import app.api.BaseTask;

public final class ClearTask extends BaseTask {
}
