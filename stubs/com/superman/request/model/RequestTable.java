// Stand-in for the maker's request SDK schema: the request table (header, module name).
package com.superman.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public class RequestTable {
    public static int create(FlatBufferBuilder builder, int header, int moduleName) {
        builder.startTable(2);
        builder.addOffset(1, moduleName, 0);
        builder.addOffset(0, header, 0);
        return builder.endTable();
    }
}
