package com.baidu.finance.model;

/**
 * Value and enable flag for each of three form fields.
 */
public class CertificationStatusInBfb$FormCls {
		public CertificationStatusInBfb$FormDetail certificate_code;
		public CertificationStatusInBfb$FormDetail question1;
		public CertificationStatusInBfb$FormDetail true_name;
		final CertificationStatusInBfb owner;

		public CertificationStatusInBfb$FormCls(CertificationStatusInBfb owner) {
			this.owner = owner;
		}
	}
