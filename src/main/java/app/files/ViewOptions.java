/*
 * Holds ten boolean display flags that can travel in a Parcel, for example inside an Intent or
 * Bundle. writeToParcel writes one byte per flag, 1 for true and 0 for false, and the Parcel
 * constructor reads them back in the same fixed order. CREATOR is what Android uses to rebuild the
 * object. The no-argument constructor leaves every flag false.
 */
package app.files;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewOptions implements Parcelable {
    public boolean date;
    public boolean time;
    public boolean others;
    public boolean extraJ;
    public boolean extraK;
    public boolean original;
    public boolean strips;
    public boolean tenByFifteen;
    public boolean gif;
    public boolean mp4;
    /**
     * The read order must match writeToParcel exactly: original, strips, tenByFifteen, gif, mp4,
     * time, date, others, extraJ, extraK. A new flag must be added at the same position in both.
     */
    public ViewOptions(final Parcel in){
        this.original=in.readByte() != 0;
        this.strips = in.readByte() != 0;
        this.tenByFifteen  = in.readByte() != 0;
        this.gif  = in.readByte() != 0;
        this.mp4  = in.readByte() != 0;
        this.time  = in.readByte() != 0;
        this.date  = in.readByte() != 0;
        this.others  = in.readByte() != 0;
        this.extraJ  = in.readByte() != 0;
        this.extraK  = in.readByte() != 0;

    }

    @Override
    public int describeContents(){
        return 0;
    }

    public static final Creator<ViewOptions> CREATOR = new Creator<ViewOptions>() {
        @Override
        public ViewOptions createFromParcel(final Parcel in) {
            return new ViewOptions(in);
        }

        @Override
        public ViewOptions[] newArray(final int size) {
            return new ViewOptions[size];
        }
    };

    public ViewOptions(){ }
    @Override
    public String toString() {
        // Uses Spanish labels, such as originales for original and tiras for strips, and prints
        // eight flags but not extraJ or extraK.
        return "OpcionesVisualizacion{" +
                "originales=" + original +
                ", tiras=" + strips +
                ", f10x15=" + tenByFifteen +
                ", gif=" + gif +
                ", mp4=" + mp4+
                ", hora=" + time+
                ", fecha=" + date +
                ", otros=" + others +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (this.original ? 1 : 0));
        dest.writeByte((byte) (this.strips ? 1 : 0));
        dest.writeByte((byte) (this.tenByFifteen ? 1 : 0));
        dest.writeByte((byte) (this.gif ? 1 : 0));
        dest.writeByte((byte) (this.mp4 ? 1 : 0));
        dest.writeByte((byte) (this.time ? 1 : 0));
        dest.writeByte((byte) (this.date ? 1 : 0));
        dest.writeByte((byte) (this.others ? 1 : 0));
        dest.writeByte((byte) (this.extraJ ? 1 : 0));
        dest.writeByte((byte) (this.extraK ? 1 : 0));

    }
}
