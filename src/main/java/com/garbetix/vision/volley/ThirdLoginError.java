/*
 * Adds a userProfile to the shared error body, filled from a sign-in response that asks for
 * registration. UserProfile is Parcelable so it can travel in an Intent or Bundle to the
 * registration screen. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order and types (String, int, String, String, String), or values shift into the wrong
 * fields.
 */
package com.garbetix.vision.volley;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error body of a third-party sign-in whose account is not registered yet (HTTP 422): besides the
 * message it carries the platform's profile, used to prefill the registration screen.
 */
public class ThirdLoginError extends ErrorMessage {
    public UserProfile userProfile;

    public static class UserProfile implements Parcelable {
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String imageHref;

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getImageHref() {
            return imageHref;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeInt(sex);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(imageHref);
        }

        public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
            @Override
            public UserProfile createFromParcel(Parcel in) {
                UserProfile p = new UserProfile();
                p.nickname = in.readString();
                p.sex = in.readInt();
                p.province = in.readString();
                p.city = in.readString();
                p.imageHref = in.readString();
                return p;
            }

            @Override
            public UserProfile[] newArray(int size) {
                // Parcel uses this to create typed arrays; the entries start as null and are
                // filled by the caller.
                return new UserProfile[size];
            }
        };
    }
}
