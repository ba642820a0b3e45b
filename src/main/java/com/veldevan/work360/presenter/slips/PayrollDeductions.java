/*
 * Holds the deduction lines of one pay slip, filled by Gson from JSON keys and passed between
 * Android components as a Parcelable. Some figures are kept as text and others as whole numbers,
 * so callers must read each one through its own getter type. writeToParcel and the Parcel
 * constructor use one layout: a presence byte per field, followed by the value only when the field
 * is non-null. Both methods must keep the same field order and the same int or string call for
 * each field.
 */
package com.veldevan.work360.presenter.slips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayrollDeductions implements Parcelable {

    /**
     * Android finds this field by name when unmarshaling. createFromParcel delegates to the
     * protected constructor, which reads fields in writeToParcel's order.
     */
    public static final Creator<PayrollDeductions> CREATOR = new Creator<PayrollDeductions>() {
        @Override
        public PayrollDeductions createFromParcel(Parcel in) {
            return new PayrollDeductions(in);
        }

        @Override
        public PayrollDeductions[] newArray(int size) {
            return new PayrollDeductions[size];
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
    @SerializedName("pf")
    @Expose
    private String pf;
    @SerializedName("pt")
    @Expose
    private String pt;
    @SerializedName("esi")
    @Expose
    private String esi;
    /**
     * it, loanRecovery and loanInstalmentNo are Integers, unlike pf, pt, esi and lossOfPay. Gson
     * reads them as int values, so their JSON value must be a whole number in int range, while the
     * String fields take their value as text.
     */
    @SerializedName("it")
    @Expose
    private Integer it;
    @SerializedName("loanRecovery")
    @Expose
    private Integer loanRecovery;
    @SerializedName("loanInstalmentNo")
    @Expose
    private Integer loanInstalmentNo;
    @SerializedName("lossOfPay")
    @Expose
    private String lossOfPay;

    /**
     * Reads in writeToParcel's order. A 0 byte leaves the field null and consumes nothing more;
     * any other byte is followed by the value. Example: with pf "250" and pt null, the parcel
     * holds 1, "250", 0. The reads give pf "250", then pt null, and esi then reads the next byte
     * as its own flag.
     */
    protected PayrollDeductions(Parcel in) {
        if (in.readByte() == 0) {
            createdTime = null;
        } else {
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
            pf = null;
        } else {
            pf = in.readString();
        }
        if (in.readByte() == 0) {
            pt = null;
        } else {
            pt = in.readString();
        }
        if (in.readByte() == 0) {
            esi = null;
        } else {
            esi = in.readString();
        }
        if (in.readByte() == 0) {
            it = null;
        } else {
            // This slot was written with writeInt, so it must be read with readInt. Reading a
            // string here would misalign every later field, which matters because types change
            // back and forth in this class.
            it = in.readInt();
        }
        if (in.readByte() == 0) {
            loanRecovery = null;
        } else {
            loanRecovery = in.readInt();
        }
        if (in.readByte() == 0) {
            loanInstalmentNo = null;
        } else {
            loanInstalmentNo = in.readInt();
        }
        if (in.readByte() == 0) {
            lossOfPay = null;
        } else {
            lossOfPay = in.readString();
        }
    }

    /**
     * The accessors below return or replace one field each, with no validation. Null is accepted
     * for every field and keeps its meaning through the parcel flag.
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

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getEsi() {
        return esi;
    }

    public void setEsi(String esi) {
        this.esi = esi;
    }

    public Integer getIt() {
        return it;
    }

    public void setIt(Integer it) {
        this.it = it;
    }

    public Integer getLoanRecovery() {
        return loanRecovery;
    }

    public void setLoanRecovery(Integer loanRecovery) {
        this.loanRecovery = loanRecovery;
    }

    public Integer getLoanInstalmentNo() {
        return loanInstalmentNo;
    }

    public void setLoanInstalmentNo(Integer loanInstalmentNo) {
        this.loanInstalmentNo = loanInstalmentNo;
    }

    public String getLossOfPay() {
        return lossOfPay;
    }

    public void setLossOfPay(String lossOfPay) {
        this.lossOfPay = lossOfPay;
    }

    /**
     * Mirrors the constructor. Each field writes 0 when null, or 1 and then its value, in
     * declaration order. Changing one method without the other shifts every later read. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (createdTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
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
        if (pf == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(pf);
        }
        if (pt == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(pt);
        }
        if (esi == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(esi);
        }
        if (it == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // Unboxing happens only when the field is non-null, so no NullPointerException arises
            // here.
            parcel.writeInt(it);
        }
        if (loanRecovery == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(loanRecovery);
        }
        if (loanInstalmentNo == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(loanInstalmentNo);
        }
        if (lossOfPay == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(lossOfPay);
        }
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
