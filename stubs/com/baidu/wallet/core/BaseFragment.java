// Stand-in for the Baidu wallet SDK's base fragment.
package com.baidu.wallet.core;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
