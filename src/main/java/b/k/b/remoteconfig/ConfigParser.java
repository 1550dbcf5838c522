/*
 * Declares an empty class with no fields or methods.
 */
package b.k.b.remoteconfig;

public class ConfigParser {
}
