// Stand-in for the maker's nox update SDK: an action of an update notice; true when it was handled.
package com.nox;

public interface NoxCallback<T> {
    boolean handle(T t);
}
