package com.baidu.finance.model;

/**
 * Post settings; all values, max_length included, are strings.
 */
public class CertificationStatusInBfb$Post {
		public String index;
		public String max_length;
		public String noise_values;
		public String mode;
		public String sign;
		final CertificationStatusInBfb owner;

		public CertificationStatusInBfb$Post(CertificationStatusInBfb owner) {
			this.owner = owner;
		}
	}
