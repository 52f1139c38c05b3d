/*
 * Holds an ordered list of crumb strings that can be pushed, popped, copied, shown as one string
 * and sent through a Parcel.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * パンくずを表す型。
 */
public class Breadcrumbs implements Parcelable {

	private List<String> crumbs = new ArrayList<String>();

	public Breadcrumbs() {
		// nop
	}

	/**
	 * readStringList fills the list made by the field initializer, which has already run before
	 * this body; the read order matches writeToParcel.
	 */
	private Breadcrumbs(final Parcel in) {
		in.readStringList(this.crumbs);
	}

	/**
	 * The list is copied, so a later push or pop on either instance does not change the other.
	 */
	public Breadcrumbs(final Breadcrumbs that) {
		this.crumbs = new ArrayList<String>(that.crumbs);
	}

	/**
	 * 末尾の要素を取り除きます。
	 * 要素が無い場合は何もしません。
	 */
	public void pop() {
		if (!this.crumbs.isEmpty()) {
			this.crumbs.remove(this.crumbs.size() - 1);
		}
	}

	/**
	 * 末尾に要素を追加します。
	 * @param crumb 追加するパンくず
	 */
	public void push(final String crumb) {
		this.crumbs.add(crumb);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// StringUtil.joinWith builds the display string from the crumbs in push order, with " > "
		// as the separator.
		return StringUtil.joinWith(this.crumbs, " > ");
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeStringList(this.crumbs);
	}

	public static final Parcelable.Creator<Breadcrumbs> CREATOR = new Creator<Breadcrumbs>() {

		@Override
		public Breadcrumbs createFromParcel(final Parcel source) {
			return new Breadcrumbs(source);
		}

		@Override
		public Breadcrumbs[] newArray(final int size) {
			return new Breadcrumbs[size];
		}

	};

}
