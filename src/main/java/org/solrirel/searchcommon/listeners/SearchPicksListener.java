/*
 * Empty marker interface; SearchBasePicksView accepts one through its setter.
 */
package org.solrirel.searchcommon.listeners;

public interface SearchPicksListener {
}
