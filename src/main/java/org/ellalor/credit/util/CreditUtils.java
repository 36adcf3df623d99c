/*
 * Helpers for credit UI and requests: totals of task credit, drawing text tags into bitmaps and
 * inlining them in HTML text, formatting amounts, prices and second-based timestamps, dumping
 * OkHttp request bodies, and small preference and configuration lookups. buildImageText draws each
 * tag once with createTagDrawable and stores it in DrawableCache, where the Html.fromHtml image
 * getter reads it back by name. The formatting methods share one rule: exchange type 0 means a
 * credit count, and any other type means a money amount. State lives only in the DrawableCache
 * entries and the two shared scale holders.
 */
package org.ellalor.credit.util;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.credit.sdk.res.CreditRes;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.entity.ActivityModel;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditUtils {
    /**
     * Keyframes for a soft pulse: grow 3%, return, shrink 3%, return. X and Y use the same values,
     * so the view keeps its proportions.
     */
    static final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.03f, 1f, 0.97f, 1f);
    static final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.03f, 1f, 0.97f, 1f);
    /**
     * Maximum credit from the two invite tasks, each task's credit × limitNum summed; for example,
     * 50×10 + 20×5 = 600. Returns 0 if either task id has no stored model.
     */
    public static long getTotalTaskCredit(Context context) {
        int inviteInstallId = CreditConfig.getInstance(context).getInviteInstallTaskId();
        int inviteId = CreditConfig.getInstance(context).getInviteTaskId();
        CreditTaskModel inviteInstallModel = CreditTaskModel.loadTaskById(context, inviteInstallId);
        CreditTaskModel inviteModel = CreditTaskModel.loadTaskById(context, inviteId);
        if (inviteInstallModel != null && inviteModel != null) {
            return inviteInstallModel.credit * inviteInstallModel.limitNum + inviteModel.credit * inviteModel.limitNum;
        }
        return 0;
    }

    /**
     * Draws text centered on a rounded rectangle in color and returns it as a drawable whose
     * bounds match the bitmap. Returns null for empty text. Height is always 13dp; width comes
     * from the estimate below.
     */
    public static BitmapDrawable createTagDrawable(Resources resources, String text, int color, int textColor, float textSize) {
        if (TextUtils.isEmpty(text))
            return null;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        TextPaint textPaint = new TextPaint(paint);
        int spaceCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                spaceCount = spaceCount + 1;
            }
        }
        // Two width estimates, both padded by 20%: the measured text width, and the count of
        // non-space characters × textSize. Example: "VIP" at textSize 20 gives 3×20×1.2 = 72. If
        // measureText returns 30, measured is 36, the ratio 2 exceeds 1.5, and width becomes
        // 36×1.2 = 43.2.
        float measuredWidth = textPaint.measureText(text) * 1.2f;
        float width = (text.length() - spaceCount) * textSize * 1.2f;
        // limit the per-character estimate when it is much wider than the measured text
        if (width / measuredWidth > 1.5f) {
            width = measuredWidth * 1.2f;
        }
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 43.2 becomes 43.
        Bitmap bitmap = Bitmap.createBitmap((int) (width + 0.5), (int) (height + 0.5),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color);
        float roundRadius = resources.getDimension(CreditRes.DimenRes.credit_default_corners);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        // textColor 0 means white text.
        if (textColor != 0)
            paint.setColor(textColor);
        else
            paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Align.CENTER makes x the text's center. fontMetrics.top is negative, so (height − bottom
        // − top)/2 places the baseline where the glyph box is vertically centered.
        canvas.drawText(text, width / 2, (height - fontMetrics.bottom - fontMetrics.top) / 2, paint);
        canvas.save();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }

    public static Drawable getDrawableByName(Context context, String name) {
        // An unknown name gives id 0, for which getDrawable throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(resId);
    }

    /**
     * Prefixes text with one tag image per comma-separated entry in srcImages. For example,
     * "new,hot" with "Cup" builds the HTML "<img src='new'> <img src='hot'> Cup". Empty or "null"
     * srcImages, or any exception, returns text unchanged. text also passes through Html.fromHtml,
     * so markup inside it is interpreted.
     */
    public static CharSequence buildImageText(Resources resources, String srcImages, String text) {
        if (TextUtils.isEmpty(srcImages))
            return text;
        if ("null".equalsIgnoreCase(srcImages))
            return text;
        try {
            String[] datas = srcImages.split(",");
            int color = Color.parseColor("#FF8E00");
            // The tag color defaults to #FF8E00. A positive resource id from the hub overrides it,
            // and a failed lookup keeps the default.
            int colorRes = CreditCallbackHub.getInstance().getColor(20);
            if (colorRes > 0) {
                try {
                    color = resources.getColor(colorRes);
                } catch (Exception e) {
                }
            }
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, resources.getDisplayMetrics());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < datas.length; i++) {
                String data = datas[i];
                // Tags are cached by their text, so a tag already in DrawableCache keeps the color
                // and size it was first drawn with.
                if (DrawableCache.getInstance().getDrawable(data) == null) {
                    BitmapDrawable mBitmapDrawable = CreditUtils.createTagDrawable(resources, data, color, 0, textSize);
                    DrawableCache.getInstance().putDrawable(data, mBitmapDrawable);
                }
                sb.append("<img src='").append(data).append("'> ");
            }
            sb.append(text);
            // The image getter maps each src back to its cached drawable by name.
            CharSequence html = Html.fromHtml(sb.toString(), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String name) {
                    return DrawableCache.getInstance().getDrawable(name);
                }
            }, null);
            return html;
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Type 0 shows the raw credit count, such as "120"; any other type shows the money amount.
     */
    public static String formatAmountOrCount(int type, float exAmount, String concat, long credit) {
        if (isZeroValue(type)) {
            return String.valueOf(credit);
        }
        return formatMoneyWithLabel(type, concat, exAmount);
    }
    /**
     * A non-empty label replaces the currency sign: ("USD", 3.5) gives "USD 3.50". Without a
     * label, type 2 gives "￥ 3.50" and every other type "$ 3.50". Amounts always have two
     * decimals, and Locale.US keeps the separator a dot.
     */
    public static String formatMoneyWithLabel(int exType, String exLabel, float exAmount) {
        String amount = null;
        if (!TextUtils.isEmpty(exLabel)) {
            return TextUtils.concat(exLabel, " ", String.format(Locale.US, "%.2f", exAmount)).toString();
        }
        switch (exType) {
            case 1:
                amount = "$ " + String.format(Locale.US, "%.2f", exAmount);
                break;
            case 2:
                amount = "￥ " + String.format(Locale.US, "%.2f", exAmount);
                break;
            default:
                amount = "$ " + String.format(Locale.US, "%.2f", exAmount);
                break;
        }
        return amount;
    }

    /**
     * The argument is in seconds and is multiplied up to milliseconds. Output uses the default
     * time zone.
     */
    public static String formatDateTime(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds * 1000);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return format.format(date);
    }

    /**
     * Type 0 fills the credit_score string resource; other types use the spaced money format.
     */
    public static String formatCreditLabel(Context context, int exType, float exAmount, String label, long creditAmount) {
        if (isZeroValue(exType)) {
            return context.getString(CreditRes.StringRes.credit_score, creditAmount);
        }
        return formatMoneyWithLabel(exType, label, exAmount);
    }

    /**
     * Non-zero types show the price, then the credits, joined by a comma and two spaces.
     */
    public static final String formatCreditWithPrice(Context context, int exType, String exlabel, float exPrice, long credit) {
        if (isZeroValue(exType)) {
            return context.getResources().getString(CreditRes.StringRes.credit_score, credit);
        }
        String credits = context.getResources().getString(CreditRes.StringRes.credit_score, credit);
        String price = formatMoneyWithLabel(exType, exlabel, exPrice);
        return TextUtils.concat(price,",  ", credits).toString();
    }

    public static final boolean isZeroValue(int exType) {
        return exType == 0;
    }
    /**
     * Serializes the body into an okio Buffer and decodes it with the content type's charset, or
     * UTF-8 when none is given. A null body or any failure while writing yields null.
     */
    public static String readResponseBody(RequestBody response) {
        if (response == null)
            return null;
        else {
            Buffer buffer = new Buffer();
            try {
                response.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = response.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                return buffer.readString(charset);
            } catch (Exception e) {
            }
        }
        return null;
    }
    /**
     * The form fields of a request body as "name=value&..." text, the form a list layout sends.
     */
    public static String wrapParams(RequestBody body) {
        StringBuilder sb = new StringBuilder();
        // Only a FormBody yields text; any other body, null included, gives "". Names and values
        // stay in their encoded form. For example, fields a=1 and b=2 give "a=1&b=2".
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(form.encodedName(i)).append('=').append(form.encodedValue(i));
            }
        }
        return sb.toString();
    }

    /**
     * channelId must not be null, because a switch on a null String throws NullPointerException.
     * Maps a fixed set of app package names, plus "sms", to short channel labels; anything else is
     * "other".
     */
    public static String getShareChannelName(String channelId) {
        switch (channelId) {
            case "com.facebook.katana":
                return "facebook";
            case "com.facebook.orca":
                return "messenger";
            case "com.whatsapp":
                return "whatsapp";
            case "sms":
                return "sms";
            case "com.snapchat.android":
                return "snapchat";
            case "com.twitter.android":
                return "twitter";
            case "com.google.android.apps.plus":
                return "google+";
            default:
                return "other";
        }
    }

    /**
     * Changes and returns the given list, or a new list when activities is null. Each entry is
     * added only when its config flag is on: the slot entry (id 0) goes first and the other game
     * entry (id 1) goes last.
     */
    public static List<ActivityModel> addSpecialItems(Context context, List<ActivityModel> activities) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        if (CreditConfig.getInstance(context).isSlotGameEnabled()) {
            ActivityModel slotModel = new ActivityModel();
            slotModel.nameResId = CreditRes.StringRes.credit_slot;
            slotModel.iconResId = CreditRes.DrawableRes.slot_launch_icon;
            slotModel.id = 0;
            activities.add(0, slotModel);
        }
        if (CreditConfig.getInstance(context).isWdysGameEnabled()) {
            ActivityModel wdysModel = new ActivityModel();
            wdysModel.nameResId = CreditRes.StringRes.game_fcys;
            wdysModel.url = "http://h5.example/yswd-jf";
            wdysModel.iconResId = CreditRes.DrawableRes.game_h5_hero;
            wdysModel.id = 1;
            activities.add(wdysModel);
        }
        return activities;
    }

    public static List<GoodsModel> filterGoods(Context context, List<GoodsModel> goodsModels, boolean isVip) {
        return goodsModels;
    }

    /**
     * Adds to the current top padding, so repeated calls accumulate. Null views are ignored.
     */
    public static void setViewTopPadding(Context context, View contentView, int padding) {
        if (contentView == null)
            return;
        try {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + padding, contentView.getPaddingRight(),
                    contentView.getPaddingBottom());
        } catch (Exception e) {

        }
    }

    /**
     * Stored under slid + "_slink". An empty slid stores nothing, and getSlinkUrl returns null for
     * it.
     */
    public static void saveSlinkUrl(Context context, String slid, String data) {
        if (TextUtils.isEmpty(slid)) {
            return;
        }
        String key = slid + "_slink";
        CreditPreferences.putString(context, key, data);
    }

    public static String getSlinkUrl(Context context, String slid) {
        if (TextUtils.isEmpty(slid)) {
            return null;
        }
        String key = slid + "_slink";
        return CreditPreferences.getString(context, key);
    }

    /**
     * True only on API 19 and later when the default locale's layout direction is 1, which is
     * right-to-left in TextUtilsCompat's values.
     */
    public static boolean isRtlLocale() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1);
    }

    /**
     * seconds to months (30 days each)
     */
    public static int toMonths(long startDate) {
        // One 30-day month is 2,592,000 seconds, and integer division truncates, so 5,000,000
        // gives 1. Zero or negative input gives 0.
        if (startDate <= 0)
            return 0;
        return (int) (startDate / (60 * 60 * 24 * 30));
    }

    /**
     * Same rules as formatMoneyWithLabel but without the space: ("USD", 3.5) gives "USD3.50", and
     * type 1 gives "$3.50".
     */
    public static String formatMoneyCompact(int exType, String exLabel, float exAmount) {
        String amount = null;
        if (!TextUtils.isEmpty(exLabel)) {
            return TextUtils.concat(exLabel, String.format(Locale.US, "%.2f", exAmount)).toString();
        }
        switch (exType) {
            case 1:
                amount = "$" + String.format(Locale.US, "%.2f", exAmount);
                break;
            case 2:
                amount = "￥" + String.format(Locale.US, "%.2f", exAmount);
                break;
            default:
                amount = "$" + String.format(Locale.US, "%.2f", exAmount);
                break;
        }
        return amount;
    }

    /**
     * Rounds half up at precision decimals through BigDecimal, which holds the double's exact
     * binary value; (1.25, 1) gives 1.3. NaN or infinity makes BigDecimal throw, and the value is
     * then returned as a plain cast.
     */
    public static float roundToFloat(double value, int precision) {
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            return bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return (float) value;
        }
    }

    /**
     * Same seconds-based conversion and pattern as formatDateTime.
     */
    public static String formatTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        Date time = calendar.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return fmt.format(time);
    }

    /**
     * "completed" is added only for a non-null what, so receivers can tell a missing flag from
     * false. credit carries add, and currentCredit carries left.
     */
    public static void sendCreditToast(Context context, Boolean what, long add, long left) {
        Intent intent = new Intent(context.getPackageName() + ".ellalor.credit.toast");
        if (what != null) {
            intent.putExtra("completed", what);
        }
        intent.putExtra("credit", add);
        intent.putExtra("currentCredit", left);

        AccountHelper.sendBroadcast(context, intent, true);
    }

    /**
     * Both checks must pass, and isBnEnabled is not consulted when loadAsset returns false.
     */
    public static boolean isCreditEnabled(Context context) {
        return RedpackConfig.getInstance(context).loadAsset()
                && CreditPreferences.isBnEnabled(context);
    }
}
