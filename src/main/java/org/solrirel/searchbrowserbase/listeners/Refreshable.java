/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package org.solrirel.searchbrowserbase.listeners;

public interface Refreshable {
    void refresh();
}
