/*
 * Plain holder for a process's label and package name.
 */
package model;

public class ProcessEntry {

    public String label;
    public String packageName;
}
