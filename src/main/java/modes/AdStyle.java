/*
 * Ways ads can be presented; only CLASSIC is defined.
 */
package modes;

public enum AdStyle {
    CLASSIC
}
