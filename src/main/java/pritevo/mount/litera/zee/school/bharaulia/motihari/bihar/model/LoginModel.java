/*
 * Holds one student's login record as six strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two must always be changed together.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable{

    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;

    public LoginModel(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding or reordering a field
     * on only one side shifts every later value into the wrong field.
     */
    protected LoginModel(Parcel in) {
        loginId = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        className = in.readString();
        sectionName = in.readString();
        institutionName = in.readString();
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(loginId);
        parcel.writeString(studentId);
        parcel.writeString(studentName);
        parcel.writeString(className);
        parcel.writeString(sectionName);
        parcel.writeString(institutionName);
    }
}
