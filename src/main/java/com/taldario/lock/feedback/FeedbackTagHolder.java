/*
 * Holds one shared, mutable set of tags that SystemInfo.getTagList prefers over the resource tags.
 */
package com.taldario.lock.feedback;

import java.util.HashSet;
import java.util.Set;

public class FeedbackTagHolder {
    public static Set<String> feedbackTags = new HashSet<String>();
}
