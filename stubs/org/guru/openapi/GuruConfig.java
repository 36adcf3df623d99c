// Stand-in for the maker's guru SDK: settings of the keep-alive operator (none are read by the app).
package org.guru.openapi;

public class GuruConfig {
}
