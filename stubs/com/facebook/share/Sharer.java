// Stand-in for the Facebook SDK's Sharer: the outcome of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
