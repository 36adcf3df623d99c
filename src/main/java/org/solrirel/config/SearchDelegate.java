package org.solrirel.config;

import org.solrirel.base.SearchSdkDelegate;

/**
 * The host's receiver of the search SDK's events; the SDK holds it as its SearchSdkDelegate.
 */
public interface SearchDelegate extends SearchSdkDelegate {
}
