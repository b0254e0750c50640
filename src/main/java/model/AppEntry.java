/*
 * Plain holder for an app's display label, with no behaviour.
 */
package model;

public class AppEntry {

    public String label;
}
