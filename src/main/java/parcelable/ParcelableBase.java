package parcelable;

import android.os.Parcelable;

/**
 * A Parcelable whose contents flags are given when it is built.
 */
public abstract class ParcelableBase implements Parcelable {
    private final int contentsFlags;

    protected ParcelableBase(int contentsFlags) {
        this.contentsFlags = contentsFlags;
    }

    @Override
    public int describeContents() {
        return contentsFlags;
    }
}
