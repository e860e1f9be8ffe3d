/*
 * Maps one row of the ORMLite table "refs" to a refrigerant record, with column names kept as
 * constants so queries and annotations share them. Getters and setters expose every field, and
 * equality and hashing rest on the name alone, which the table also keeps unique.
 */
package com.priteren.ai.hvacr.refs.model;

import com.google.gson.annotations.Expose;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功能描述：制冷剂表
 */
@DatabaseTable(tableName = "refs")
public class RefrigerantModel {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FAVORITE = "favorite";
    public static final String COLUMN_HAVEDATA = "havedata";
    public static final String COLUMN_ISSHOW = "isshow";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_BUBBLE = "bubble";
    public static final String COLUMN_TYPECODE = "typeCode";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TOXICITY = "toxicity";

    /**
     * The database generates this key on create, and ORMLite writes it back into this field.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true )
    @Expose
    public int _id;

    /**
     * Unique and indexed, so inserting a second row with the same name fails in the database;
     * equals and hashCode also compare the name only.
     */
    @DatabaseField(columnName = COLUMN_NAME, index = true ,unique = true)
    @Expose
    public String name;

    @DatabaseField(columnName = COLUMN_BUBBLE)
    @Expose
    public int bubble;

    @DatabaseField(columnName = COLUMN_FAVORITE)
    @Expose
    public int favorite;

    @DatabaseField(columnName = COLUMN_HAVEDATA)
    @Expose
    public int havedata;

    @DatabaseField(columnName = COLUMN_ISSHOW)
    @Expose
    public int isshow;

    @DatabaseField(columnName = COLUMN_COLOR)
    @Expose
    public String color;

    @DatabaseField(columnName = COLUMN_TOXICITY)
    @Expose
    public String toxicity;

    /**
     * A boxed Integer, so unlike the int columns it can hold null when the column is empty.
     */
    @DatabaseField(columnName = COLUMN_TYPECODE)
    @Expose
    public Integer typeCode ;

    public int getBubble() {
        return bubble;
    }

    public String getColor() {
        return color;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getHavedata() {
        return havedata;
    }

    public int getIsshow() {
        return isshow;
    }

    public String getName() {
        return name;
    }

    public String getToxicity() {
        return toxicity;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public int get_id() {
        return _id;
    }

    public void setBubble(int bubble) {
        this.bubble = bubble;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setHavedata(int havedata) {
        this.havedata = havedata;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToxicity(String toxicity) {
        this.toxicity = toxicity;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    /**
     * Two models are equal when their names match, whatever their id or other columns; a null name
     * here throws NullPointerException, while a null name in obj just gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RefrigerantModel) {
           return this.name.equals(((RefrigerantModel) obj).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it hashes only the name, so it also throws for a null
        // name.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "RefrigerantModel{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", bubble=" + bubble +
                ", favorite=" + favorite +
                ", havedata=" + havedata +
                ", isshow=" + isshow +
                ", color=" + color +
                ", toxicity=" + toxicity +
                ", typeCode=" + typeCode +
                '}';
    }
}
