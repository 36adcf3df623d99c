package org.ellalor.credit.entity;

/**
 * Base of the server entities: the row id the lists page by.
 */
public class BaseModel {
    public int id;
}
