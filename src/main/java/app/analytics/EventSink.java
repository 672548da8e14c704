/*
 * Contract through which EventTracker hands each report to every backend it holds.
 */
package app.analytics;

public interface EventSink {
	public void reportEvent(String event);
	public void reportView(String view);
	public void reportValueEvent(String category, String action, String label, long value);
}
