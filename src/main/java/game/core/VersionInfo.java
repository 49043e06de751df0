/*
 * Plain holder for a name, an integer version code and a description.
 */
package game.core;

public class VersionInfo {
    public String name;
    public int versionCode;
    public String description;
}
