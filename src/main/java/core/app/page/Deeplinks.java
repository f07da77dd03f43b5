/*
 * Defines one public constant, SCHEME, whose value is the string garden.
 */
package core.app.page;

public class Deeplinks {
    public static final String SCHEME = "garden";
}
