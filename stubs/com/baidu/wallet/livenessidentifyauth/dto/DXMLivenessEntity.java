// Stand-in for the Baidu wallet liveness SDK: the data a liveness flow carries between its screens.
package com.baidu.wallet.livenessidentifyauth.dto;

import java.io.Serializable;

public class DXMLivenessEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
