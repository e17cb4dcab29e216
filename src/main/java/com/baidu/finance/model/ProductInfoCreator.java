/*
 * Rebuilds AllProduct.ProductInfo objects from a Parcel through their Parcel constructor, and
 * makes typed arrays for them.
 */
package com.baidu.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductInfoCreator implements Parcelable.Creator<AllProduct.ProductInfo> {

		@Override
		public AllProduct.ProductInfo createFromParcel(Parcel o) {
			return new AllProduct.ProductInfo(o);
		}

		@Override
		public AllProduct.ProductInfo[] newArray(int size) {
			return new AllProduct.ProductInfo[size];
		}

	}
