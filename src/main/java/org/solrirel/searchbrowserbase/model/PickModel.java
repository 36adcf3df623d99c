/*
 * Empty marker type with no methods; PickLoadCallback.setCallback takes one per package.
 */
package org.solrirel.searchbrowserbase.model;

public interface PickModel {
}
