/*
 * Describes a selectable cover and, being Parcelable, can be passed between Android components.
 * writeToParcel writes absId and then absImage, and CREATOR reads them back in that same order, so
 * the two have to change together.
 */
package com.sina.sinaraider.returnmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cover the user may choose: its id and its image.
 */
public class CoverImageModel extends BaseModel implements Parcelable {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String absImage;

    public String getAbsId() {
        return absId;
    }

    public String getAbsImage() {
        return absImage;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absId);
        dest.writeString(absImage);
    }

    public static final Creator<CoverImageModel> CREATOR = new Creator<CoverImageModel>() {
        @Override
        public CoverImageModel createFromParcel(Parcel source) {
            // The fields are set directly because the class has no setters.
            CoverImageModel model = new CoverImageModel();
            model.absId = source.readString();
            model.absImage = source.readString();
            return model;
        }

        @Override
        public CoverImageModel[] newArray(int size) {
            return new CoverImageModel[size];
        }
    };
}
