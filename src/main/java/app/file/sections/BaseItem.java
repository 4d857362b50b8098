/*
 * Abstract base that gives each subclass a public address string.
 */
package app.file.sections;

public abstract class BaseItem {
    public String address;
}
