/*
 * Section indexer backed by the platform android.icu.text.AlphabeticIndex, reached only through
 * reflection so nothing here links against that class directly. The constructor looks up the class
 * and its methods and builds an index for the configured locale, setting available only if every
 * step succeeds. Both overrides then delegate to ICU and fall back to the base digit and A–Z
 * buckets when ICU is unavailable or a reflective call throws.
 */
package com.taldario.allapps.index;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class IcuAlphabetIndexer extends AlphabetIndexer {

    private Object indexer;

    private Method addLabelsMethod;
    private Method setMaxLabelCountMethod;
    private Method getBucketIndexMethod;
    private Method getBucketLabelsMethod;

    private boolean available;


    // Uses ICU's AlphabeticIndex through reflection; falls back to the base buckets when it is unavailable
    @SuppressWarnings("JavaReflectionMemberAccess")
    public IcuAlphabetIndexer(Context context) {
        available = false;
        try {
            // Uses the locale from the resources' configuration rather than the JVM default.
            Locale systemLocale = context.getResources().getConfiguration().locale;

            Class<?> indexClass = Class.forName("android.icu.text.AlphabeticIndex");
            Constructor<?> constructor = indexClass.getConstructor(Locale.class);
            addLabelsMethod = indexClass.getDeclaredMethod("addLabels", Locale[].class);
            setMaxLabelCountMethod = indexClass.getDeclaredMethod("setMaxLabelCount", int.class);
            getBucketIndexMethod = indexClass.getDeclaredMethod("getBucketIndex", CharSequence.class);
            getBucketLabelsMethod = indexClass.getDeclaredMethod("getBucketLabels");

            indexer = constructor.newInstance(systemLocale);

            // Adding English labels is optional: a failure is only printed and does not stop the
            // indexer from becoming available.
            try {
                if (!systemLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
                    addLabelsMethod.invoke(indexer, new Object[] { new Locale[] { Locale.ENGLISH } });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // otherLabel is what getSectionName shows for a letter whose bucket label normalizes
            // to empty.
            if (systemLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
                otherLabel = "\u4ed6";
            else
                otherLabel = "\u2219";

            // Reached only after every lookup and the constructor call succeed; an earlier
            // exception leaves available false and otherLabel null.
            available = true;
        } catch (Exception e) {
        }
    }

    @Override
    public int bucketIndexOf(String normalizedTitle) {
        if (available) {
            try {
                // This index is a position in ICU's own label list, which bucketLabel reads back
                // through getBucketLabels.
                return ((Integer) getBucketIndexMethod.invoke(indexer, normalizedTitle)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.bucketIndexOf(normalizedTitle);
    }

    @Override
    protected String bucketLabel(int bucketIndex) {
        if (available) {
            try {
                List<String> labels = (List<String>) getBucketLabelsMethod.invoke(indexer);
                // Labels are fetched on every call; an index past ICU's list, e.g. 36 when ICU has
                // fewer labels, falls back to the base character.
                if (labels == null || labels.size() <= bucketIndex)
                    return super.bucketLabel(bucketIndex);
                return labels.get(bucketIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.bucketLabel(bucketIndex);
    }

}
