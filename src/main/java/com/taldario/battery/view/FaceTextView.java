/*
 * Shows text in which tags like [f:name] become inline drawable images. setText first drops tags
 * whose name is not in the display-name array. It then finds the remaining tags again and lays an
 * ImageSpan over each, loading the drawable by its mapped file name. getText returns the raw text
 * as passed in, tags included, not the spanned version.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceTextView extends TextView {
	private CharSequence rawText;
	private static final String facePrefix = "[f:";

	public FaceTextView(Context context) {
		super(context);
	}

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public CharSequence getText() {
		return rawText == null ? "" : rawText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Stored before filtering so getText returns the caller's text; null becomes the empty
		// string.
		rawText = text;
		String str = getText().toString();
		if (TextUtils.isEmpty(str)) {
			super.setText(rawText, type);
			return;
		}

		// Only lowercase ASCII letters count as a name, so a tag with capitals or digits stays as
		// literal text.
		final Pattern pattern = Pattern.compile("\\[f:([a-z]+)\\]");
		Matcher matcher = pattern.matcher(str);
		StringBuffer sb = null;
		HashMap<String, String> map = null;
		// filter non existed tags
		while (matcher.find()) {
			// The name map is built lazily on the first tag found, so text without tags never
			// reads the arrays.
			if (sb == null) {
				sb = new StringBuffer();
				map = new HashMap<>();
				// build display name to file name map
				String[] displays = getResources().getStringArray(R.array.display_face_names);
				String[] files = getResources().getStringArray(R.array.file_face_names);
				// The two arrays are paired by index, so files must be at least as long as
				// displays.
				for (int i = 0; i < displays.length; ++i) {
					map.put(displays[i], files[i]);
				}
			}
			String group = matcher.group();
			// Strips "[f:" and "]" to get the name. Unknown names are replaced by nothing. Known
			// tags are not replaced, so the next appendReplacement or appendTail copies them
			// unchanged. Example: "a[f:zz]b" with zz unknown becomes "ab".
			if (TextUtils.isEmpty(map.get(group.substring(facePrefix.length(), group.length() - 1)))) {
				matcher.appendReplacement(sb, "");// skip
			}
		}

		if (sb != null) {
			matcher.appendTail(sb);
			SpannableString builder = null;
			// build spannable
			if (sb.length() > 0) {
				str = sb.toString();
				matcher = pattern.matcher(str);
				ArrayList<int[]> positions = null;
				ArrayList<String> faceNames = null;
				while (matcher.find()) {
					if (positions == null) {
						positions = new ArrayList<>();
						faceNames = new ArrayList<>();
					}
					String group = matcher.group();
					String name = map.get(group.substring(facePrefix.length(), group.length() - 1));
					faceNames.add(name);
					positions.add(new int[]{matcher.start(), matcher.end()});
				}

				if (faceNames != null) {
					builder = new SpannableString(str);
					for (int i = 0; i < faceNames.size(); ++i) {
						String name = faceNames.get(i);
						Drawable drawable = null;
						try {
							// getIdentifier gives 0 for an unknown name, getDrawable then throws,
							// and the catch leaves that tag as plain text.
							drawable = getResources().getDrawable(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
						} catch (Exception ignored) {
						}
						if (drawable != null) {
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							// The image covers the whole tag range, start inclusive and end
							// exclusive, sized to the drawable's intrinsic bounds.
							builder.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), positions.get(i)[0], positions.get(i)[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
			if (builder != null) {
				super.setText(builder, type);
			} else {
				super.setText(sb.toString(), type);
			}

		} else {
			super.setText(rawText, type);
		}
	}
}
