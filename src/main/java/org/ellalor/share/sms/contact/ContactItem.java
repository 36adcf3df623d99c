package org.ellalor.share.sms.contact;

/**
 * One row of the contact picker: a contact with a phone number (type 0) or a letter header (type 1).
 */
public class ContactItem {
    public long contactId;
    public String displayName;
    public String phone;
    public String indexKey;
    public int type;
    public boolean selected;
}
