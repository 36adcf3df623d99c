/*
 * Represents one goods item that moves between three forms: server JSON via parse, a
 * content-provider row via save and buildGoods, and an Android Parcel. getAllGoods and getVipGoods
 * query the same provider URI that save inserts into, rebuilding each row with buildGoods.
 * Identity is goodsId alone, so equals and hashCode treat two items with the same goodsId as equal
 * whatever their other fields. The amount boon is kept as a float but stored in the table as an
 * integer count of hundredths.
 */
package org.ellalor.credit.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.credit.dao.CreditDBProvider;
import org.ellalor.credit.util.CreditUtils;

public class GoodsModel extends BaseModel implements Parcelable {

    public int goodsId;

    public String type;

    //商品名称
    public String name;

    //分值
    public long credit;

    public long oriCredit;

    //商品描述
    public String desc;

    //标签
    public String tag;

    //已售
    public int sold;

    //剩余
    public int left;

    //商品图片
    public String img;

    //是否会员产品
    public boolean isVip;

    //会员商品有效期
    public long validity;

    public boolean isPreSale;

    public int status;

    public int complete;

    /**
     * Shared sentinel instance, given goodsId -17 by the static block below; since equals compares
     * only goodsId, any item with that goodsId equals it.
     */
    public static GoodsModel NOTICE_GOODS = new GoodsModel();

    //货币单位
    public int currency;
    /**
     * Parsed from the JSON key "cash" divided by 100, and read back from the _boon column the same
     * way.
     */
    public float boon;
    public String cashSymbol;
    /**
     * Filled from the JSON "imgs" array; only its first entry survives save, where it becomes
     * goods_img.
     */
    public List<String> imgs;

    static {
        NOTICE_GOODS.goodsId = -17;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsModel that = (GoodsModel) o;
        // Only goodsId counts; id, name and price fields are ignored, so contains, remove and
        // hash-based sets match items by goodsId.
        return goodsId == that.goodsId;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: an equal goodsId always gives an equal hash.
        return goodsId;
    }

    /**
     * Reads the cursor's current row, which the caller must already have positioned. The column
     * names mirror those written by save, and the JSON-only fields id, status, complete, isPreSale
     * and imgs stay at their defaults.
     */
    public static GoodsModel buildGoods(Cursor cursor) {
        GoodsModel model = new GoodsModel();
        model.goodsId = cursor.getInt(cursor.getColumnIndex("goods_id"));
        model.type = cursor.getString(cursor.getColumnIndex("goods_type"));
        model.name = cursor.getString(cursor.getColumnIndex("name"));
        model.credit = cursor.getLong(cursor.getColumnIndex("score"));
        model.oriCredit = cursor.getInt(cursor.getColumnIndex("ori_score"));
        model.desc = cursor.getString(cursor.getColumnIndex("goods_desc"));
        model.tag = cursor.getString(cursor.getColumnIndex("goods_tag"));
        model.sold = cursor.getInt(cursor.getColumnIndex("goods_sold"));
        model.left = cursor.getInt(cursor.getColumnIndex("left_num"));
        model.img = cursor.getString(cursor.getColumnIndex("goods_img"));
        model.isVip = cursor.getInt(cursor.getColumnIndex("is_vip")) == 1;
        model.validity = cursor.getLong(cursor.getColumnIndex("validity"));

        model.currency = cursor.getInt(cursor.getColumnIndex("_currency"));
        model.cashSymbol = cursor.getString(cursor.getColumnIndex("_cash_symbol"));
        // _boon holds hundredths, so a stored 1250 comes back as 12.5f.
        model.boon = cursor.getInt(cursor.getColumnIndex("_boon")) / 100f;

        return model;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows. An exception midway
     * is swallowed and the rows read so far are returned. The close in finally runs for every
     * non-null cursor.
     */
    public static List<GoodsModel> getAllGoods(Context context) {
        Cursor cursor = context.getContentResolver().query(CreditDBProvider.buildUri(context, 104), null, null, null, null);
        List<GoodsModel> infos = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    infos = new ArrayList<GoodsModel>();
                    do {
                        GoodsModel model = GoodsModel.buildGoods(cursor);
                        infos.add(model);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return infos;
    }

    /**
     * Same loop as getAllGoods with the selection is_vip=1, matching the 1 that save writes when
     * isVip is true; returns null when no row matches.
     */
    public static List<GoodsModel> getVipGoods(Context context) {
        Cursor cursor = context.getContentResolver().query(CreditDBProvider.buildUri(context, 104),
                null, "is_vip=1", null, null);
        List<GoodsModel> infos = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    infos = new ArrayList<GoodsModel>();
                    do {
                        GoodsModel model = GoodsModel.buildGoods(cursor);
                        infos.add(model);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return infos;
    }

    /**
     * JSON keys differ from the column names save uses: for example "tags" fills tag, which save
     * writes as goods_tag, and "score" fills credit.
     */
    public static GoodsModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        GoodsModel model = new GoodsModel();
        model.goodsId = object.optInt("goods_id");
        model.id = object.optInt("id");
        model.type = object.optString("type");
        model.name = object.optString("name");
        model.desc = object.optString("desc");
        model.credit = object.optLong("score");
        model.oriCredit = object.optLong("ori_score");
        model.tag = object.optString("tags");
        model.img = object.optString("img");
        model.sold = object.optInt("sold");
        model.left = object.optInt("left_num");
        // is_vip must be exactly 1; an absent key or any other number gives false.
        model.isVip = object.optInt("is_vip", 0) == 1;
        // validity defaults to 30 * 24 * 3600 = 2592000 when the key is absent.
        model.validity = object.optLong("validity", 30 * 24 * 3600);
        model.status = object.optInt("status");
        model.complete = object.optInt("complete", 0);

        model.currency = object.optInt("currency", 0);
        // The null fallback keeps a missing symbol null rather than an empty string.
        model.cashSymbol = object.optString("cashSymbol", null);
        // cash arrives in hundredths: 1999 becomes 19.99f before CreditUtils.roundToFloat(…, 2).
        model.boon = CreditUtils.roundToFloat(object.optInt("cash", 0) / 100f, 2);

        // imgs stays null without the key and is empty for an empty array.
        JSONArray array = object.optJSONArray("imgs");
        if (array != null) {
            model.imgs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                model.imgs.add(array.optString(i));
            }
        }

        return model;
    }

    /**
     * Writes the columns that buildGoods reads back; id, status, complete and isPreSale are not
     * stored. Returns false only when insert throws.
     */
    public boolean save(Context context) {
        ContentValues values = new ContentValues(9);
        values.put("goods_id", goodsId);
        values.put("goods_type", type);
        values.put("name", name);
        values.put("score", credit);
        values.put("ori_score", oriCredit);
        values.put("goods_desc", desc);
        values.put("goods_tag", tag);
        values.put("goods_sold", sold);
        values.put("left_num", left);
        values.put("is_vip", isVip ? 1 : 0);
        values.put("validity", validity);

        values.put("_currency", currency);
        values.put("_cash_symbol", cashSymbol);
        // boon is multiplied by 100 and cut to an int, e.g. 12.5f is stored as 1250, which
        // buildGoods divides back to 12.5f.
        values.put("_boon", (Float.valueOf(boon * 100).intValue()));

        // The first entry of imgs wins over img, so a reloaded row's img is that first image.
        if (imgs != null && imgs.size() > 0) {
            values.put("goods_img", imgs.get(0));
        } else {
            values.put("goods_img", img);
        }
        try {
            context.getContentResolver().insert(CreditDBProvider.buildUri(context, 104), values);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public GoodsModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored in the other or later fields receive the wrong values. isVip, validity, isPreSale
     * and imgs are not carried, so a rebuilt item has their defaults.
     */
    protected GoodsModel(Parcel in) {
        goodsId = in.readInt();
        name = in.readString();
        type = in.readString();
        desc = in.readString();
        tag = in.readString();
        credit = in.readLong();
        oriCredit = in.readLong();
        img = in.readString();
        sold = in.readInt();
        left = in.readInt();
        status = in.readInt();
        complete = in.readInt();
        id = in.readInt();
        currency = in.readInt();
        boon = in.readFloat();
        cashSymbol = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeString(tag);
        dest.writeLong(credit);
        dest.writeLong(oriCredit);
        dest.writeString(img);
        dest.writeInt(sold);
        dest.writeInt(left);
        dest.writeInt(status);
        dest.writeInt(complete);
        dest.writeInt(id);
        dest.writeInt(currency);
        dest.writeFloat(boon);
        dest.writeString(cashSymbol);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild items from a Parcel; VipModel relies on it through
     * readParcelable.
     */
    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel in) {
            return new GoodsModel(in);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };
}
