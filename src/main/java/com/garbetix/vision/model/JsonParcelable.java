package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.reflect.Array;

/**
 * Parcelable for the JSON beans: a bean travels as the fastjson text of its fields (field based,
 * so fields without a setter survive too) and comes back as a new instance of the same class.
 */
public abstract class JsonParcelable implements Parcelable {
	private static final SerializeConfig WRITE = new SerializeConfig(true);
	private static final ParserConfig READ = new ParserConfig(true);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JSON.toJSONString(this, WRITE));
	}

	static <T> Creator<T> creator(final Class<T> type) {
		return new Creator<T>() {
			@Override
			public T createFromParcel(Parcel source) {
				return JSON.parseObject(source.readString(), type, READ);
			}

			@SuppressWarnings("unchecked")
			@Override
			public T[] newArray(int size) {
				return (T[]) Array.newInstance(type, size);
			}
		};
	}
}
