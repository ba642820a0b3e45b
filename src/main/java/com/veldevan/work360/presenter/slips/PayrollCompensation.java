/*
 * Holds one earnings record of a pay slip: Gson maps it from JSON by the keys in @SerializedName,
 * and Android passes it between components as a Parcelable. The getters and setters only read and
 * replace fields, with no checks or conversion, so the amounts stay the text they arrived as.
 * writeToParcel and the Parcel constructor share one layout. For each field, in declaration order,
 * there is a presence byte, then the value only when the field is non-null. CREATOR rebuilds
 * instances from that layout, so both methods must list the fields in the same order with matching
 * read and write calls.
 */
package com.veldevan.work360.presenter.slips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayrollCompensation implements Parcelable {

    /**
     * Android looks up this public static field by name when it unmarshals a PayrollCompensation.
     * createFromParcel hands the parcel to the protected constructor, whose reads must mirror
     * writeToParcel byte for byte.
     */
    public static final Creator<PayrollCompensation> CREATOR = new Creator<PayrollCompensation>() {
        @Override
        public PayrollCompensation createFromParcel(Parcel in) {
            return new PayrollCompensation(in);
        }

        @Override
        public PayrollCompensation[] newArray(int size) {
            // The platform asks for a typed array of the given length. Every slot starts as null
            // and is filled by the caller.
            return new PayrollCompensation[size];
        }
    };

    @SerializedName("createdTime")
    @Expose
    private Integer createdTime;
    @SerializedName("updatedTime")
    @Expose
    private Integer updatedTime;
    @SerializedName("createdBy")
    @Expose
    private Integer createdBy;
    @SerializedName("updatedBy")
    @Expose
    private Integer updatedBy;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("payRollId")
    @Expose
    private Integer payRollId;
    @SerializedName("noOfDays")
    @Expose
    private Integer noOfDays;
    /**
     * From here to conveyance the amounts are Strings, so they are stored and parceled exactly as
     * received. Any arithmetic on them needs the caller to parse them first.
     */
    @SerializedName("basic")
    @Expose
    private String basic;
    @SerializedName("hra")
    @Expose
    private String hra;
    @SerializedName("cca")
    @Expose
    private String cca;
    @SerializedName("wa")
    @Expose
    private String wa;
    @SerializedName("nfhs")
    @Expose
    private String nfhs;
    @SerializedName("rc")
    @Expose
    private String rc;
    @SerializedName("otRate")
    @Expose
    private String otRate;
    @SerializedName("da")
    @Expose
    private String da;
    @SerializedName("la")
    @Expose
    private String la;
    @SerializedName("bonus")
    @Expose
    private String bonus;
    @SerializedName("oa")
    @Expose
    private String oa;
    @SerializedName("splAllowance")
    @Expose
    private String splAllowance;
    @SerializedName("cs")
    @Expose
    private String cs;
    @SerializedName("nots")
    @Expose
    private String nots;
    @SerializedName("conveyance")
    @Expose
    private String conveyance;
    /**
     * Declared as Object, so Gson stores whatever the JSON holds. That is a String, a Double for
     * any number, a Boolean, a map or list for nested JSON, or null when absent.
     */
    @SerializedName("noOfDaysStr")
    @Expose
    private Object noOfDaysStr;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For each field, a byte of 0
     * means it was null and nothing else follows; any other byte means one int, string or value
     * follows. Example: if createdTime was 42 the parcel holds 1 then 42, and the field becomes
     * 42. If it was null only 0 was written, so the next byte read is updatedTime's flag.
     */
    protected PayrollCompensation(Parcel in) {
        if (in.readByte() == 0) {
            createdTime = null;
        } else {
            // readInt gives a primitive int that is boxed into the Integer field. The null case is
            // handled only by the flag byte above, never by the value itself.
            createdTime = in.readInt();
        }
        if (in.readByte() == 0) {
            updatedTime = null;
        } else {
            updatedTime = in.readInt();
        }
        if (in.readByte() == 0) {
            createdBy = null;
        } else {
            createdBy = in.readInt();
        }
        if (in.readByte() == 0) {
            updatedBy = null;
        } else {
            updatedBy = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            payRollId = null;
        } else {
            payRollId = in.readInt();
        }
        if (in.readByte() == 0) {
            noOfDays = null;
        } else {
            noOfDays = in.readInt();
        }
        // From this field onward the value is read with readString, matching the writeString calls
        // for the String fields. Swapping in readInt here would misread every later field.
        if (in.readByte() == 0) {
            basic = null;
        } else {
            basic = in.readString();
        }
        if (in.readByte() == 0) {
            hra = null;
        } else {
            hra = in.readString();
        }
        if (in.readByte() == 0) {
            cca = null;
        } else {
            cca = in.readString();
        }
        if (in.readByte() == 0) {
            wa = null;
        } else {
            wa = in.readString();
        }
        if (in.readByte() == 0) {
            nfhs = null;
        } else {
            nfhs = in.readString();
        }
        if (in.readByte() == 0) {
            rc = null;
        } else {
            rc = in.readString();
        }
        if (in.readByte() == 0) {
            otRate = null;
        } else {
            otRate = in.readString();
        }
        if (in.readByte() == 0) {
            da = null;
        } else {
            da = in.readString();
        }
        if (in.readByte() == 0) {
            la = null;
        } else {
            la = in.readString();
        }
        if (in.readByte() == 0) {
            bonus = null;
        } else {
            bonus = in.readString();
        }
        if (in.readByte() == 0) {
            oa = null;
        } else {
            oa = in.readString();
        }
        if (in.readByte() == 0) {
            splAllowance = null;
        } else {
            splAllowance = in.readString();
        }
        if (in.readByte() == 0) {
            cs = null;
        } else {
            cs = in.readString();
        }
        if (in.readByte() == 0) {
            nots = null;
        } else {
            nots = in.readString();
        }
        if (in.readByte() == 0) {
            conveyance = null;
        } else {
            conveyance = in.readString();
        }
        if (in.readByte() == 0) {
            noOfDaysStr = null;
        } else {
            // readValue first reads the type tag that writeValue stored, then rebuilds a value of
            // that type. It uses the loader of this class for any class it needs.
            noOfDaysStr = in.readValue(PayrollCompensation.class.getClassLoader());
        }
    }

    /**
     * The accessors that follow each return or replace one field with no validation. Null is
     * therefore a valid value for every field, and it survives a parcel round trip through its
     * presence flag.
     */
    public Integer getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Integer createdTime) {
        this.createdTime = createdTime;
    }

    public Integer getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Integer updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPayRollId() {
        return payRollId;
    }

    public void setPayRollId(Integer payRollId) {
        this.payRollId = payRollId;
    }

    public Integer getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(Integer noOfDays) {
        this.noOfDays = noOfDays;
    }

    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getHra() {
        return hra;
    }

    public void setHra(String hra) {
        this.hra = hra;
    }

    public String getCca() {
        return cca;
    }

    public void setCca(String cca) {
        this.cca = cca;
    }

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getNfhs() {
        return nfhs;
    }

    public void setNfhs(String nfhs) {
        this.nfhs = nfhs;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getOtRate() {
        return otRate;
    }

    public void setOtRate(String otRate) {
        this.otRate = otRate;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getOa() {
        return oa;
    }

    public void setOa(String oa) {
        this.oa = oa;
    }

    public String getSplAllowance() {
        return splAllowance;
    }

    public void setSplAllowance(String splAllowance) {
        this.splAllowance = splAllowance;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getNots() {
        return nots;
    }

    public void setNots(String nots) {
        this.nots = nots;
    }

    public String getConveyance() {
        return conveyance;
    }

    public void setConveyance(String conveyance) {
        this.conveyance = conveyance;
    }

    public Object getNoOfDaysStr() {
        return noOfDaysStr;
    }

    public void setNoOfDaysStr(Object noOfDaysStr) {
        this.noOfDaysStr = noOfDaysStr;
    }

    /**
     * Writes each field as a presence byte: 1 followed by the value when non-null, or 0 with
     * nothing after it when null. The order is the one the Parcel constructor reads. Adding,
     * removing or reordering a field means changing both methods together; otherwise every later
     * field is read from the wrong bytes. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (createdTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // Auto-unboxes the Integer. This line is reached only after the null check, so it
            // cannot throw NullPointerException.
            parcel.writeInt(createdTime);
        }
        if (updatedTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(updatedTime);
        }
        if (createdBy == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(createdBy);
        }
        if (updatedBy == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(updatedBy);
        }
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        if (payRollId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(payRollId);
        }
        if (noOfDays == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(noOfDays);
        }
        if (basic == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // Strings are written with writeString after the flag. Because null is already covered
            // by the 0 flag, the reader never has to tell a null string from an empty one.
            parcel.writeString(basic);
        }
        if (hra == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(hra);
        }
        if (cca == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(cca);
        }
        if (wa == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(wa);
        }
        if (nfhs == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(nfhs);
        }
        if (rc == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(rc);
        }
        if (otRate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(otRate);
        }
        if (da == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(da);
        }
        if (la == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(la);
        }
        if (bonus == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(bonus);
        }
        if (oa == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(oa);
        }
        if (splAllowance == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(splAllowance);
        }
        if (cs == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(cs);
        }
        if (nots == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(nots);
        }
        if (conveyance == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(conveyance);
        }
        if (noOfDaysStr == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // writeValue stores a type tag before the value so readValue can rebuild it. The
            // object must be a type Parcel can marshal, such as the String, Double, Boolean, Map
            // or List that Gson produces; otherwise the write throws at runtime.
            parcel.writeValue(noOfDaysStr);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
