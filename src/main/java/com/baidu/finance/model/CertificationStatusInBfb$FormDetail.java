package com.baidu.finance.model;

/**
 * Value of one form field and its enable flag.
 */
public class CertificationStatusInBfb$FormDetail {
		public String val;
		public String enable;
		final CertificationStatusInBfb owner;

		public CertificationStatusInBfb$FormDetail(CertificationStatusInBfb owner) {
			this.owner = owner;
		}
	}
