// Stand-in for the maker's interlaken SDK: global switch; while it is set the activity guard steps aside.
package org.interlaken.common.f;

public class m {
    public static volatile boolean a;
}
