// Stand-in for the Baidu apollon base SDK: makes server requests ("beans") by id.
package com.baidu.apollon.beans;

import android.content.Context;

public interface IBeanFactory {

    ApollonBean getBean(Context context, int id, String owner);
}
